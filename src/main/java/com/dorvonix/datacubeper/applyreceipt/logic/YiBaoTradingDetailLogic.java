/*
 * Requests one page of YiBao trading records, sending page and pageSize as pageNum and pageSize
 * and delivering the typed result to the caller's callback.
 */
package com.dorvonix.datacubeper.applyreceipt.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.YiBaoTradingDetail;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class YiBaoTradingDetailLogic {
    /**
     * page and pageSize are passed straight through as ints; this method neither checks them nor
     * shifts them to another base.
     */
    public void loadYiBaoTradingDetailList(Context context, int page, int pageSize, SimpleCallBack<BaseBean<YiBaoTradingDetail>> callBack) {
        Map<String, String> param = RequestUtils.newParams(context)
                .addParams("pageNum", page)
                .addParams("pageSize", pageSize)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .loadYiBaoTradingDetailList(param)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
