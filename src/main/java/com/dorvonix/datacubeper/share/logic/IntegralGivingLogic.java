/*
 * Builds the request parameters for the three server calls of a points gift and sends them. The
 * calls look up a recipient by user code, create a pending gift order, and confirm that order with
 * an SMS code. Each method starts from RequestUtils.newParams(context), adds its own fields, and
 * subscribes the given callback to an ApiService call wrapped with HttpManager.applySchedulers.
 * The methods share no state; the calling screen carries the order number from the create response
 * into the confirm call.
 */
package com.dorvonix.datacubeper.share.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

/**
 * 积分赠送逻辑
 */
public class IntegralGivingLogic {
    /**
     * 通过用户编号查询推荐人信息
     *
     * @param callBack 结果回调
     */
    public void loadRecommendNameByCode(Context context, String code, SimpleCallBack<BaseBean> callBack) {
        // The typed code goes out as user_unique_code; the gift screen only calls this once the
        // field holds six characters.
        Map<String, String> map = RequestUtils.newParams(context).addParams("user_unique_code", code).create();
        HttpManager.getInstance().create(ApiService.class)
                .loadRecommendNameByCode(map)
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 积分赠送创建订单
     *
     * @param context  上下文
     * @param integral 积分
     * @param name     被赠送人名称
     * @param toCode   被赠送人编号
     * @param callBack 结果回调
     */
    public void createGivingIntegralOrder(Context context, String integral, String name, String toCode, SimpleCallBack<BaseBean> callBack) {
        Map<String, String> map = RequestUtils.newParams(context)
                .addParams("points", integral)
                .addParams("true_name", name)
                .addParams("toUserCode", toCode)
                .create();
        // The amount and name go out as the strings the user typed, with no checks in this method;
        // the caller only makes sure neither is empty.
        HttpManager.getInstance().create(ApiService.class)
                .createGivingIntegralOrder(map)
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(callBack);
    }

    /**
     * 积分赠送确认订单
     *
     * @param context  上下文
     * @param ydNo     订单号
     * @param mobCode  手机验证码
     * @param callBack 结果回调
     */
    public void comfirmGivingIntegralOrder(Context context, String ydNo, String mobCode, SimpleCallBack<BaseBean> callBack) {
        // ydNo must be the yd_order_sn returned by the create call, paired with the code the user
        // entered.
        Map<String, String> map = RequestUtils.newParams(context)
                .addParams("yd_order_sn", ydNo)
                .addParams("user_mobile_code", mobCode)
                .create();
        HttpManager.getInstance().create(ApiService.class)
                .comfirmGivingIntegralOrder(map)
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(callBack);
    }
}
