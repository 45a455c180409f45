/*
 * Fetches one package's detail. The common request parameters plus vp_id go to the
 * loadPackageTwoDetail endpoint, HttpManager's schedulers are applied, and the caller's callback
 * receives the BaseBean or the failure.
 */
package com.dorvonix.datacubeper.upgradeJoin.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PackageTwoDetail;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class PackageDetailLogic {

    public void loadPackageDetail(Context context, int vp_id,
                                  SimpleCallBack<BaseBean<PackageTwoDetail>> callBack) {
        // vp_id is passed as an int to addParams; the map returned by create holds string values.
        Map<String, String> param = RequestUtils.newParams(context)
                .addParams("vp_id", vp_id)
                .create();
        HttpManager.getInstance().create(ApiService.class)
                .loadPackageTwoDetail(param)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
