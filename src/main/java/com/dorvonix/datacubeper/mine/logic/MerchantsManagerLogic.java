/*
 * Sends the two merchant-type requests of the merchant settings screens through the shared
 * ApiService: one loads the list of types, one saves a single edited type. Each method builds a
 * parameter map with RequestUtils, passes it to the matching ApiService call, applies
 * HttpManager's scheduler transformer and subscribes the caller's callback. Neither method returns
 * a value, so results arrive only through that callback.
 */
package com.dorvonix.datacubeper.mine.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.MerchantsListItem;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.List;
import java.util.Map;

public class MerchantsManagerLogic {

    //加载商户列表数据
    public void loadMarchAntsManagerData(Context context, SimpleCallBack<BaseBean< List<MerchantsListItem> > > callBack){
        Map<String,String> param = RequestUtils.newParams(context).create();
        HttpManager.getInstance().create(ApiService.class).loadMarchAntsManagerData(param)
                .compose(HttpManager.<BaseBean<List<MerchantsListItem>>>applySchedulers())
                .subscribe(callBack);
    }

    //编辑商户数据
    public void editMerchantsData(Context context, String merchant_type_name, String money_min, String money_max,
                                  String money_rule, SimpleCallBack<BaseBean> callBack){
        // All four values are sent as strings; money_rule is the 1-based code the list adapter
        // reads, e.g. "2" for the second rule.
        Map<String ,String > param = RequestUtils.newParams(context)
                .addParams("merchant_type_name", merchant_type_name)
                .addParams("money_min", money_min)
                .addParams("money_max", money_max)
                .addParams("money_rule", money_rule)
                .create();

        HttpManager.getInstance().create(ApiService.class).editMarchAntsData(param)
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(callBack);
    }
}
