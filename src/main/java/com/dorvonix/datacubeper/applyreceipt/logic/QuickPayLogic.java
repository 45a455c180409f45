/*
 * Sends a request to create a YiBao order for a given amount, building the parameters from
 * RequestUtils and handing the response to the caller's callback, which is the only way the result
 * comes back.
 */
package com.dorvonix.datacubeper.applyreceipt.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class QuickPayLogic {
    /**
     * 创建易宝快捷支付订单
     */
    public void createYiBaoOrder(Context context, String money, SimpleCallBack<BaseBean> callBack) {
        // money goes out unchanged as the transAmt value; no format or range check happens here.
        Map<String, String> param = RequestUtils.newParams(context)
                .addParams("transAmt", money)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .createYiBaoOrder(param)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
