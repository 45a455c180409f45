/*
 * Wraps two requests used when adjusting a plan: fetching the merchant-type names, and saving a
 * row's new amount and merchant type. Each builds a parameter map, sends it through ApiService and
 * hands the reply to the callback untouched. The class holds no state.
 */
package com.dorvonix.datacubeper.home.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class ExpenseAdjustLogic {

    /**
     * 商户类型列表: respData is an array of type names.
     */
    public void getMccList(Context context, String flag, SimpleCallBack<BaseBean> callBack) {
        // AdjustPlanActivity passes "y" here.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("flag", flag)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .getMccList(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 调整一条规划的金额和商户类型.
     */
    public void adjustPlan(Context context, String id, String amount, String businessName, SimpleCallBack<BaseBean> callBack) {
        // amount is sent as the string the user typed, and businessName may be the row's unchanged
        // type.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("ap_id", id)
                .addParams("amount", amount)
                .addParams("business_name", businessName)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .adjustPlan(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
