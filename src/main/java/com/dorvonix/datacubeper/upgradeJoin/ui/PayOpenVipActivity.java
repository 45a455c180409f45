/*
 * Takes the user through paying for a membership with Alipay. A tap on the submit button runs
 * payOrder, which asks the server for an order through UpgradeVipLogic. On "0000" the returned
 * order_info goes to payZFB, which hands it to PayHelper and waits for its listener. A paid result
 * sets RESULT_OK and closes the screen; every failure leaves the screen open with a toast, so the
 * user can tap again.
 */
package com.dorvonix.datacubeper.upgradeJoin.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.PayHelper;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.upgradeJoin.logic.UpgradeVipLogic;

/**
 * Pays for the package "vip_id" (price "money") with Alipay. Returns RESULT_OK only when paid.
 */
public class PayOpenVipActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private TextView mTextViewMoney;
    private String mVipId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_open_vip);
        super.onCreate(savedInstanceState);
        setTitle("开通会员");
    }

    @Override
    public void initView() {
        mTextViewMoney = findViewById(R.id.text_view_money);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both extras are read once here: the package id is kept for the order request, and the
        // price is only shown.
        mVipId = getIntent().getStringExtra("vip_id");
        mTextViewMoney.setText("¥" + getIntent().getStringExtra("money"));
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void payOrder() {
        // Covers the order request; it is dismissed in both callbacks.
        LoadingViewDialog.getInstance().show(this);
        // The pay type is always ALIPAY, which matches the Alipay flow in payZFB.
        new UpgradeVipLogic().payVip(this, mVipId, "ALIPAY", new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("支付宝预下单-->" + baseBean.getJsonObject().toString());
                // Any other code shows the server's description and starts no payment.
                if ("0000".equals(baseBean.getRespCode())) {
                    payZFB(baseBean.getJsonObject().optJSONObject("respData").optString("order_info"));
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    private void payZFB(String orderInfo) {
        PayHelper.PayEvent event = PayHelper.newPayEvnet();
        event.pay(this, orderInfo);
        event.setOnPayListener(new PayHelper.OnPayListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e("支付结果-->" + data);
                // The caller learns of the payment only through this result code.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFill(String error) {
                // The screen stays open, so another tap starts a new order.
                ToastUtils.show(getApplicationContext(), error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                payOrder();
                break;
        }
    }
}
