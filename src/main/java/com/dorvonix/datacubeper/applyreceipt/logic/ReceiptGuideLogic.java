/*
 * Wraps the server calls used while setting up a YiBao merchant: opening it, uploading basic and
 * settlement details, reading its review status and stored details, and looking up the bank a card
 * belongs to. Every method follows the same pattern. It builds a parameter map from RequestUtils
 * for the context, adds that call's fields, creates the ApiService through HttpManager, applies
 * HttpManager's schedulers transformer and subscribes the caller's callback. No state is kept
 * between calls, so one instance can serve any number of requests, and results reach the caller
 * only through the callback.
 */
package com.dorvonix.datacubeper.applyreceipt.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.YiBaoInfo;
import com.dorvonix.datacubeper.common.bean.YiBaoStatus;
import com.dorvonix.datacubeper.common.utils.RequestUtils;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.City;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.County;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.Province;

import java.util.Map;

public class ReceiptGuideLogic {
    /**
     * 开通易宝商户
     */
    public void openYiBao(Context context, SimpleCallBack<BaseBean> callBack) {
        // Only the base parameters from RequestUtils are sent; no call-specific fields are added.
        HttpManager.getInstance().create(ApiService.class)
                .openYiBao(RequestUtils.newParams(context).create())
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 上传给易宝的基本资料信息
     */
    public void uploadBaseInfo(Context context, String name, String phone, String idCard, String address, SimpleCallBack<BaseBean> callBack) {
        // Each argument maps to one server field: name to contact, phone to commTel, idCard to
        // identityNo and address to address.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("contact", name)
                .addParams("commTel", phone)
                .addParams("identityNo", idCard)
                .addParams("address", address)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .upLoadYiBaoBaseInfo(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 上传给易宝的结算信息
     */
    public void uploadSettleInfo(Context context, String bankName, String branchNumber, String branchName, String bankCardNumber, String account,
                                 Province province, City city, County county,
                                 SimpleCallBack<BaseBean> callBack) {
        // bankName is sent under the bankNo key and branchNumber under tuaCnaps. For each of
        // province, city and county both the stringId and the name go out, so all three must be
        // non-null or building the map throws a NullPointerException.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bankNo", bankName)
                .addParams("tuaCnaps", branchNumber)
                .addParams("depositBank", branchName)
                .addParams("settleAcct", bankCardNumber)
                .addParams("settleAcctNm", account)
                .addParams("provinceCode", province.stringId)
                .addParams("cityCode", city.stringId)
                .addParams("districtCode", county.stringId)
                .addParams("province", province.name)
                .addParams("city", city.name)
                .addParams("district", county.name)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .upLoadYiBaoSettlementInfo(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 获取易宝审核状态
     */
    public void loadMerchantStatus(Context context, SimpleCallBack<BaseBean<YiBaoStatus>> callBack) {
        // Status and info reads send no call-specific fields; the callback's BaseBean is typed
        // with YiBaoStatus so its respData can be read as that type.
        Map<String, String> params = RequestUtils.newParams(context).create();

        HttpManager.getInstance().create(ApiService.class)
                .loadMerchantStatus(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 获取易宝商户资料信息
     */
    public void loadMerchantInfo(Context context, SimpleCallBack<BaseBean<YiBaoInfo>> callBack) {
        Map<String, String> params = RequestUtils.newParams(context).create();

        HttpManager.getInstance().create(ApiService.class)
                .loadMerchantInfo(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 检测一个银行卡的所属银行
     */
    public void checkBankName(Context context, String cardNumber, SimpleCallBack<BaseBean> callBack) {
        // The card number is sent under bank_card_num, unlike the camelCase keys the other calls
        // use.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bank_card_num", cardNumber)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .checkBankCardName(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
