/*
 * Fetches the current application status of each POS channel. The request carries only the common
 * parameters from RequestUtils and runs through HttpManager's shared schedulers. It delivers a
 * list of PosStatus, wrapped in BaseBean, to the caller's callback.
 */
package com.dorvonix.datacubeper.applypos.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosStatus;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.List;
import java.util.Map;

public class ApplyPosV2Logic {

    public void loadPosApplyStatus(Context context, SimpleCallBack<BaseBean<List<PosStatus>>> callBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .loadPosApplyStatus(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

}
