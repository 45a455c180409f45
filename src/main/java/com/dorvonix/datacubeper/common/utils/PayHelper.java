/*
 * Runs the blocking Alipay PayTask.payV2 on the shared background pool and hands its result map to
 * an OnPayListener on the main thread. newPayEvnet creates a PayEvent; setOnPayListener and pay
 * may come in either order, provided the listener is set before the result is posted.
 */
package com.dorvonix.datacubeper.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payments. The result reaches the listener on the main thread, so the listener may be
 * set after pay.
 */
public class PayHelper {

    public static PayEvent newPayEvnet() {
        return new PayEvent();
    }

    public interface OnPayListener {
        void onSuccess(String data);

        void onFill(String error);
    }

    public static class PayEvent {

        /**
         * setOnPayListener writes this, and it is read on the main thread when the result arrives;
         * with a null listener the result is dropped.
         */
        private OnPayListener mListener;

        public void setOnPayListener(OnPayListener listener) {
            mListener = listener;
        }

        /**
         * resultStatus "9000" is paid; anything else is reported with the SDK's memo.
         */
        public void pay(final Activity activity, final String orderInfo) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener == null) return;
                            if ("9000".equals(result.get("resultStatus"))) {
                                mListener.onSuccess(result.get("result"));
                            } else {
                                String memo = result.get("memo");
                                // A missing or empty memo falls back to a fixed failure text.
                                mListener.onFill(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                            }
                        }
                    });
                }
            });
        }
    }
}
