/*
 * Loads the VIP package list from the loadPackageVipData endpoint with the common request
 * parameters, applying HttpManager's schedulers and passing the BaseBean of PackageTwo items to
 * the callback.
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

public class PackageVipLogic {

    /**
     * Results use the same PackageTwo type as the package-two list.
     */
    public void loadPackageVipData(Context context, SimpleCallBack<BaseBean<List<PackageTwo>>> callBack) {
        HttpManager.getInstance().create(ApiService.class).loadPackageVipData(RequestUtils.newParams(context).create())
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
