/*
 * Builds each request the same way: a parameter map started by RequestUtils.newParams, then the
 * method's own fields, then the ApiService call composed with HttpManager.applySchedulers and
 * subscribed with the caller's callback. No state is kept between calls, so each result arrives
 * only through the callback passed with that call.
 */
package com.dorvonix.datacubeper.home.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.ActivatePlan;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.bean.UserInfo;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

/**
 * Requests for the user, the credit cards and their plans.
 */
public class HomeLogic {

    public void loadUserInfo(Context context, SimpleCallBack<BaseBean<UserInfo>> callBack) {
        // Sends only the parameters newParams starts with.
        HttpManager.getInstance().create(ApiService.class)
                .loadUserInfo(RequestUtils.newParams(context).create())
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * type "01" asks for the cards that can be planned; a null type asks for all cards.
     */
    public void queryCreditCardList(Context context, String type, SimpleCallBack<BaseBean<BillCreditCard>> callBack) {
        // type is passed to addParams even when it is null.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("type", type)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .queryCreditCardList(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    public void editCreditCard(Context context, int cardId, String billDay, String repayDay, SimpleCallBack<BaseBean> callBack) {
        // The card goes as bank_card_id, the same key loadBillDetail and createPlan use. billDay
        // and repayDay are sent as the given strings.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bank_card_id", cardId)
                .addParams("bill_day", billDay)
                .addParams("repay_day", repayDay)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .editCreditCard(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 账单明细: respData.list holds the card's plan rows.
     */
    public void loadBillDetail(Context context, int cardId, SimpleCallBack<BaseBean<ActivatePlan>> callBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bank_card_id", cardId)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .loadBillDetail(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * planKind is "POS" or "AUTO"; posChannel ("00" 中付, "01" 乐刷) only for POS, null otherwise.
     * On "0000" respData.id is the id of the new plan.
     */
    public void createPlan(Context context, int cardId, String amount, String planKind, String posChannel, SimpleCallBack<BaseBean> callBack) {
        // All four fields are added in every case, so an AUTO plan carries a null pos_channel.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bank_card_id", cardId)
                .addParams("amount", amount)
                .addParams("plan_kind", planKind)
                .addParams("pos_channel", posChannel)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .createPlan(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
