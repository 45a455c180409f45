/*
 * Runs merchant search, merchant selection and selection-status requests for the LeShua flow
 * through HttpManager's ApiService. Searches keep the Disposable of the newest subscription in a
 * field, so starting a new search drops the previous one, while selection and status checks
 * subscribe the caller's callback directly. The yd_order_sn sent to selectLeShuaMerchants is the
 * same key checkLeShuaSelectMerchantsStatus uses to ask how that selection went.
 */
package com.dorvonix.datacubeper.plan.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.MerchantsLeShua;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class SelectMerchantsLogic {

    // 当前的商户查询请求, 新请求开始时先释放上一个.
    private Disposable mDisposable;

    /**
     * Type, page and keyword are always sent, even when the keyword is empty, unlike the optional
     * filters in PlanLogic.
     */
    public void loadLeShuaMerchantsData(Context context, String merchant_type, int page, String keyword,
                                        SimpleCallBack<BaseBean<List<MerchantsLeShua>>> simpleCallBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("type", merchant_type)
                .addParams("pageNum", page)
                .addParams("keyword", keyword)   //搜索关键字
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .loadLeShuaMerchants(params)
                .compose(HttpManager.<BaseBean<List<MerchantsLeShua>>>applySchedulers())
                .subscribe(new Observer<BaseBean<List<MerchantsLeShua>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // If the user searches "a" and then "ab" before the first reply, the "a"
                        // request is disposed here, so only the "ab" results reach the callback.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseBean<List<MerchantsLeShua>> listBaseBean) {
                        // Results and errors are forwarded by hand to the callback's onSuccess and
                        // onError.
                        simpleCallBack.onSuccess(listBaseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        simpleCallBack.onError(e);
                    }

                    // Completion is ignored, so the callback gets no signal after onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The chosen merchant's cupsId, type and name are posted with the order number so the server
     * ties the choice to that order.
     */
    public void selectLeShuaMerchants(Context context , String cupsId, String yd_order_sn,
                                      String merchant_type, String merchant_name,
                                      SimpleCallBack<BaseBean> simpleCallBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("cupsId", cupsId)
                .addParams("yd_order_sn", yd_order_sn)
                .addParams("merchant_type", merchant_type)
                .addParams("merchant_name", merchant_name)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .selectLeShuaMerchants(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }

    /**
     * Only the order number is sent; the callback receives a plain BaseBean describing the
     * selection status.
     */
    public void checkLeShuaSelectMerchantsStatus(Context context, String yd_order_sn, SimpleCallBack<BaseBean> simpleCallBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("yd_order_sn", yd_order_sn)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .checkLeShuaSelectMerchantsStatus(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }
}
