/*
 * Sends one repayment-done request for a plan row and passes the reply straight to the caller's
 * callback. The class keeps no state, so one instance can serve any number of calls.
 */
package com.dorvonix.datacubeper.home.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class DesignSubLogic {

    /**
     * 标记还款成功: marks the repayment row with this ap_id as done.
     */
    public void signRepay(Context context, int id, SimpleCallBack<BaseBean> callBack) {
        // The row id travels as ap_id, added to the map newParams starts with.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("ap_id", id)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .signRepay(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
