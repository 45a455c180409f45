/*
 * Loads the package list from the loadPackageTwoListData endpoint through HttpManager, applying
 * its schedulers and delivering the BaseBean list to the caller's callback.
 */
package com.dorvonix.datacubeper.upgradeJoin.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PackageTwo;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.List;
import java.util.Map;

/**
 * 二代套餐
 */

public class PackageTwoLogic {

    /**
     * Sends only the common request parameters, with no type filter.
     */
    public void loadPackageTwoData(Context context, SimpleCallBack<BaseBean<List<PackageTwo>>> callBack) {
        HttpManager.getInstance().create(ApiService.class)
                .loadPackageTwoListData(RequestUtils.newParams(context).create())
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    /**
     * Same endpoint, with a type parameter added to the common ones; the values it accepts are not
     * checked here.
     */
    public void loadPackageTwoData(Context context, String type, SimpleCallBack<BaseBean<List<PackageTwo>>> callBack){
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("type", type)
                .create();
        HttpManager.getInstance().create(ApiService.class)
                .loadPackageTwoListData(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

}
