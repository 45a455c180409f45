/*
 * Builds request parameters for the plan screens and sends them through HttpManager's ApiService,
 * passing each result to the caller's SimpleCallBack after the shared scheduler transform. Plan
 * lists can be filtered and sorted, a single plan is fetched through the same list endpoint, and
 * plans can be deleted and card information queried; each call is independent and keeps no state.
 */
package com.dorvonix.datacubeper.plan.logic;

import android.content.Context;
import android.text.TextUtils;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.bean.PlanList;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class PlanLogic {

    /**
     * This overload passes an empty sort, which the full version drops, so no order_by key is
     * sent.
     */
    public void loadPlanListData(Context context, int page, int pageSize,
                                 String posType, String dateType, String cardNumber,
                                 SimpleCallBack<BaseBean<PlanList>> simpleCallBack) {
        loadPlanListData(context, page, pageSize, posType, dateType, cardNumber, "", simpleCallBack);
    }

    public void loadPlanListData(Context context, int page, int pageSize,
                                 String posType, String dateType, String cardNumber, String sort,
                                 SimpleCallBack<BaseBean<PlanList>> simpleCallBack) {
        // pageNum and pageSize are always sent; each filter below is added only when non-empty, so
        // passing null or "" leaves that key out of the request rather than sending a blank value.
        RequestUtils.InnerParam params = RequestUtils.newParams(context)
                .addParams("pageNum", page)
                .addParams("pageSize", pageSize);

        if (!TextUtils.isEmpty(posType)) {
            params.addParams("pos_type", posType);
        }

        if (!TextUtils.isEmpty(dateType)) {
            params.addParams("date_type", dateType);
        }

        if (!TextUtils.isEmpty(cardNumber)) {
            params.addParams("bank_card_num", cardNumber);
        }

        if (!TextUtils.isEmpty(sort)) {
            params.addParams("order_by", sort);
        }

        // A service proxy is taken from HttpManager on each call, and applySchedulers is applied
        // before subscribing so the callback gets the result on the library's chosen threads.
        HttpManager.getInstance()
                .create(ApiService.class)
                .loadPlanListData(params.create())
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }

    /**
     * A single plan is read through the list endpoint with only ap_id set, so the answer comes
     * back wrapped in PlanList like a one-item list and carries no paging keys.
     */
    public void loadSinglePlanData(Context context, String planId, SimpleCallBack<BaseBean<PlanList>> simpleCallBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("ap_id", planId)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .loadPlanListData(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }

    /**
     * The int id is handed straight to addParams; the callback gets a plain BaseBean with no typed
     * payload.
     */
    public void deletePlan(Context context, int autoPlanningId, SimpleCallBack<BaseBean> simpleCallBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("auto_planning_id", autoPlanningId)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .deletePosPlan(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }

    /**
     * Card details come from the credit card list query narrowed by bank_card_id, so the result is
     * a BillCreditCard list object.
     */
    public void loadCurrentCardInfo(Context context, int cardId, SimpleCallBack<BaseBean<BillCreditCard>> simpleCallBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bank_card_id", cardId)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .queryCreditCardList(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }
}
