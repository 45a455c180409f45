/*
 * Sends the request that orders a membership package, adding the package id and the pay type to
 * the common request params.
 */
package com.dorvonix.datacubeper.upgradeJoin.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class UpgradeVipLogic {

    /**
     * Creates an order for the package. On "0000" respData.order_info is the order string for
     * the payment SDK.
     */
    public void payVip(Context context, String vipId, String payType, SimpleCallBack<BaseBean> callBack) {
        // vp_id and pay_type are the only fields added to the common params.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("vp_id", vipId)
                .addParams("pay_type", payType)
                .create();

        // The caller's callback is the subscriber, so it alone handles both the answer and any
        // failure.
        HttpManager.getInstance().create(ApiService.class)
                .payVip(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
