/*
 * Wraps the two POS-machine requests: loading the stored info for one machine type, and saving its
 * settlement account details. Both build a parameter map with RequestUtils, call the matching
 * ApiService method, apply HttpManager's scheduler transformer and hand the outcome to the
 * caller's SimpleCallBack. Neither returns a value or keeps state, so one instance can serve any
 * number of calls.
 */
package com.dorvonix.datacubeper.mine.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

//pos机管理信息及结算信息逻辑类
public class PosManagerDetailLogic {
    public void loadPosManagerInfo(Context context, String pos_machine_type,
          SimpleCallBack<BaseBean<PosUploadInfo.PosInfo>> callBack){
        // pos_machine_type is the only parameter added to the builder here.
        Map<String ,String > params = RequestUtils.newParams(context).addParams("pos_machine_type", pos_machine_type).create();
        HttpManager.getInstance().create(ApiService.class).loadPosManagerInfo(params)
                .compose(HttpManager.<BaseBean<PosUploadInfo.PosInfo> >applySchedulers())
                .subscribe(callBack);
    }

    public void editSettleInfo(Context context, String account_name, String bankCardNumber, String account_bank_name,
                               String deposit_province, String deposit_city, String deposit_bank,String tua_cnaps, String imgUrl,
                               String pos_machine_type, SimpleCallBack<BaseBean> callBack){
        // The bankCardNumber argument is sent under the key account_number; every other key
        // matches its parameter name.
        RequestUtils.InnerParam param = RequestUtils.newParams(context)
                .addParams("account_name", account_name)
                .addParams("account_number", bankCardNumber)
                .addParams("account_bank_name", account_bank_name)
                .addParams("deposit_bank", deposit_bank)
                .addParams("deposit_province", deposit_province)
                .addParams("deposit_city", deposit_city)
                .addParams("tua_cnaps", tua_cnaps)
                .addParams("pos_machine_type", pos_machine_type)
                .addParams("imgUrl", imgUrl);

        // create is called only here, after all nine values are added, to turn the builder into
        // the request map.
        HttpManager.getInstance().create(ApiService.class).editSettleInfo(param.create())
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(callBack);
    }
}
