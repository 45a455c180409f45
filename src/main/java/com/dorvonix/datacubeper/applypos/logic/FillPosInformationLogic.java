/*
 * Sends the POS application form to the server one channel at a time. It loads stored upload data,
 * posts the mailing, personal and settlement sections, changes the application status and calls
 * takeGoods. Every method builds its parameter map from RequestUtils' common parameters plus
 * pos_machine_type, so each call is scoped to one channel. Each then subscribes the given callback
 * to the ApiService call after composing HttpManager's schedulers. The class holds no state and
 * enforces no order between sections.
 */
package com.dorvonix.datacubeper.applypos.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class FillPosInformationLogic {

    /**
     * Returns the form data stored for the channel in type as a PosUploadInfo.
     */
    public void loadPosUploadInformation(Context context, String type, SimpleCallBack<BaseBean<PosUploadInfo>> callBack) {

        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("pos_machine_type", type)
                .create();

        // Nothing is sent until subscribe runs; compose applies HttpManager's shared scheduler
        // setup before the callback is attached.
        HttpManager.getInstance()
                .create(ApiService.class)
                .loadPosUploadData(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }


    /**
     * 收件人信息上传
     *
     * @param name
     * @param phone
     * @param address
     */
    public void upLoadPosMailInfoV2(Context context, String name, String phone, String address, String type, SimpleCallBack<BaseBean> callBack) {
        // Keys differ from the parameter names: name, phone and address go to receive_name,
        // receive_phone and receive_address, and type is the channel, as in the other uploads.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("receive_name", name)
                .addParams("receive_phone", phone)
                .addParams("receive_address", address)
                .addParams("pos_machine_type", type)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .upLoadMailInfoV2(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }


    /**
     * 个人信息上传
     *
     * @param name      正式名称
     * @param idCard    身份证号码
     * @param phone     手机号
     * @param area      所处地区
     * @param address   详细地址
     * @param type      pos机通道
     */
    public void upLoadPosTerminalInfoV2(Context context, String name, String idCard, String phone, String area, String address, String type, SimpleCallBack<BaseBean> callBack) {
        // The personal section uses faren_ keys for name, ID number and phone, while area and
        // address go to region and manage_addr; values are passed on without any checking here.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("faren_name", name)
                .addParams("faren_certificate_number", idCard)
                .addParams("faren_phone", phone)
                .addParams("region", area)
                .addParams("manage_addr", address)
                .addParams("pos_machine_type", type)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .upLoadTerminalInfoV2(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }


    /**
     * 结算信息上传
     *
     * @param name                   姓名
     * @param bankNumber             银行卡号
     * @param bank                   开户银行
     * @param accountOpeningProvince 开户省
     * @param accountOpeningCity     开户市
     * @param accountOpeningBank     开户行
     * @param cardCode               支付行号
     * @param typePosCh              pos通道
     */
    public void upLoadPosSettleInfoV2(Context context, String name, String bankNumber, String bank,
                                      String accountOpeningProvince, String accountOpeningCity,
                                      String accountOpeningBank, String cardCode, String typePosCh, SimpleCallBack<BaseBean> callBack) {
        // Argument order and key order differ: bank, the third argument, is sent as
        // account_bank_name, and accountOpeningBank, the seventh, as deposit_bank. Callers must
        // pass them in the declared positions.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("account_name", name)
                .addParams("account_number", bankNumber)
                .addParams("account_bank_name", bank)
                .addParams("deposit_bank", accountOpeningBank)
                .addParams("deposit_province", accountOpeningProvince)
                .addParams("deposit_city", accountOpeningCity)
                .addParams("tua_cnaps", cardCode)
                .addParams("pos_machine_type", typePosCh)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .upLoadSettleInfoV2(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 改变申请状态
     */
    public void changePosApplyStatus(Context context, String type, SimpleCallBack<BaseBean> callBack) {
        // Carries no form data, only the channel type besides the common parameters.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("pos_machine_type", type)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .changePosApplyStatusV2(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * Builds the same channel-only parameters as changePosApplyStatus and sends them to the
     * takeGoods endpoint.
     */
    public void takeGoods(Context context, String type, SimpleCallBack<BaseBean> callBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("pos_machine_type", type)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .takeGoods(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

}
