/*
 * Runs the points gift flow. Typing a six-character recipient code triggers a lookup that fills
 * the name field and mToUserCode. Submitting creates a pending order whose yd_order_sn is kept in
 * mOrderSn, then opens the SMS code dialog. Confirming sends that order number and code, lowers
 * the shown balance and opens the status screen. Resending a code from the dialog creates a new
 * order and replaces mOrderSn, so a confirm uses the latest order. The balance lives in this
 * activity's own intent extra, which updateIntegral rewrites after each successful gift.
 */
package com.dorvonix.datacubeper.share.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.CustomTextChangeListener;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.common.utils.DecimalDigitsInputFilter;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.share.logic.IntegralGivingLogic;
import com.dorvonix.datacubeper.share.view.AuthCodeDialogFragment;

import java.math.BigDecimal;

public class IntegralGivingActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private TextView mTextViewIntegral;//当前积分总额
    private SimpleEditTextView mEditTextViewRecommendCode;//推荐人编号
    private SimpleEditTextView mEditTextViewName;//推荐人名字
    private SimpleEditTextView mEditTextViewIntegral;//赠值积分额

    /**
     * Created lazily for the first order and reused, so a resend can tell from isVisible whether
     * the dialog is already up.
     */
    private AuthCodeDialogFragment mCodeDialogFragment;
    private IntegralGivingLogic mLogic;
    private String mOrderSn;//预订单返回的订单号
    /**
     * Only a successful lookup sets this. A change of the typed code clears it with the name.
     */
    private String mToUserCode;//推荐人查询返回的被赠送人编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_giving);
        super.onCreate(savedInstanceState);
        setTitle("积分转赠");
    }

    @Override
    public void initData() {
        mLogic = new IntegralGivingLogic();
        String integral = getIntent().getStringExtra("integral");
        // With no balance extra the label keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(integral))
            mTextViewIntegral.setText(Html.fromHtml("当前积分：<font color='#00bbff'>" + integral + "</font>"));
        //限制输入两位小数
        mEditTextViewIntegral.getEditTextInput().setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});

        mEditTextViewRecommendCode.getEditTextInput().addTextChangedListener(new CustomTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An earlier lookup's recipient no longer stands. Runs the lookup on every edit
                // that leaves exactly six characters, so retyping, or deleting back to six, sends it again.
                mEditTextViewName.setText("");
                mToUserCode = null;
                // The check reads the whole field text, not the changed range, so pasting a
                // six-character code also triggers the lookup.
                if (mEditTextViewRecommendCode.getText().length() == 6) {
                    loadRecommendNameByCode();
                }
            }
        });
    }

    @Override
    public void initView() {
        mTextViewIntegral = findViewById(R.id.text_view_integral);
        mEditTextViewRecommendCode = findViewById(R.id.simple_edit_view_recommend_code);
        mEditTextViewName = findViewById(R.id.simple_edit_view_recommend_name);
        mEditTextViewIntegral = findViewById(R.id.simple_edit_view_giving_integral);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadRecommendNameByCode() {
        mLogic.loadRecommendNameByCode(this, mEditTextViewRecommendCode.getText(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LogUtils.e("推荐人编号查询推荐人->" + baseBean.getJsonObject().toString());
                // 0000 is the success code; on it the recipient name and the server's toUserCode
                // are taken from respData, otherwise the server's description is shown.
                if ("0000".equals(baseBean.getRespCode())) {
                    mEditTextViewName.setText(baseBean.getJsonObject().optJSONObject("respData").optString("true_name"));
                    mToUserCode = baseBean.getJsonObject().optJSONObject("respData").optString("toUserCode");
                } else
                    ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed lookup is only logged. The name field and mToUserCode stay empty.
                LogUtils.e("推荐人编号查询推荐人->失败->" + e.toString());
            }
        });
    }

    private void createGivingIntegralOrder() {
        // Only the amount and name are checked; the recipient sent is mToUserCode from the lookup,
        // not the typed code.
        if (TextUtils.isEmpty(mEditTextViewIntegral.getText()) || TextUtils.isEmpty(mEditTextViewName.getText())) {
            ToastUtils.show(getApplicationContext(), "请完善信息");
            return;
        }

        // Each callback below dismisses the loading dialog before anything else.
        LoadingViewDialog.getInstance().show(this);
        mLogic.createGivingIntegralOrder(this, mEditTextViewIntegral.getText(), mEditTextViewName.getText(), mToUserCode, new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("赠送积分预下单->" + baseBean.getJsonObject().toString());
                // The server's description is shown whether or not the order was created.
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                if ("0000".equals(baseBean.getRespCode())) {
                    mOrderSn = baseBean.getJsonObject().optJSONObject("respData").optString("yd_order_sn");
                    // The dialog opens, or restarts its countdown if already shown, only after
                    // mOrderSn is set, so the OK handler reads the new order number.
                    showAuthCodeDialog();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + e.toString());
            }
        });
    }

    private void confirmGivingIntegralOrder(String ydNo, String mobCode) {
        LoadingViewDialog.getInstance().show(this);
        mLogic.comfirmGivingIntegralOrder(this, ydNo, mobCode, new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("赠送积分确认->" + baseBean.getJsonObject().toString());
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                // On success the dialog closes, the balance label is lowered, and the status
                // screen gets the typed code and amount; this activity stays on the back stack.
                if ("0000".equals(baseBean.getRespCode())) {
                    if (mCodeDialogFragment != null)
                        mCodeDialogFragment.dismiss();
                    updateIntegral();
                    IntegralGivingStatusActivity.startAction(IntegralGivingActivity.this, mEditTextViewRecommendCode.getText(), mEditTextViewIntegral.getText());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + e.toString());
            }
        });
    }

    private void showAuthCodeDialog() {
        if (mCodeDialogFragment == null)
            mCodeDialogFragment = new AuthCodeDialogFragment();
        // A resend reaches here through createGivingIntegralOrder; with the dialog still visible
        // only startDown is called, and the listeners set earlier stay in place.
        if (mCodeDialogFragment.isVisible())
            mCodeDialogFragment.startDown();
        else {
            // The phone shown in the dialog comes from DataUtils.getInfo, not from any server
            // response.
            mCodeDialogFragment.setPhone(DataUtils.getInfo().getUser_mobile());
            mCodeDialogFragment.show(getSupportFragmentManager(), "AuthCodeDialogFragment");
            mCodeDialogFragment.setRestartSendListener(new AuthCodeDialogFragment.OnRestartSendListener() {
                @Override
                public void onRestartSend() {
                    createGivingIntegralOrder();
                }
            });
            mCodeDialogFragment.setOnOkClickListener(new AuthCodeDialogFragment.OnOkClickListener() {
                @Override
                public void onOkClick(String authCode) {
                    if (TextUtils.isEmpty(authCode)) {
                        ToastUtils.show(getApplicationContext(), "请输入验证码");
                        return;
                    }
                    // mOrderSn is read when OK is tapped, so after a resend the code is confirmed
                    // against the newest order.
                    confirmGivingIntegralOrder(mOrderSn, authCode);
                }
            });
        }
    }

    //赠送积分成功，更新积分
    private void updateIntegral() {
        // The base is this activity's own integral extra, which is rewritten below so a second
        // gift in the same session subtracts from the already lowered balance.
        String integral = getIntent().getStringExtra("integral");
        if (!TextUtils.isEmpty(integral)) {
            // Subtracts from the balance shown, in decimals, e.g. "100.5" minus "20.25" shows 80.25.
            String total = new BigDecimal(integral).subtract(new BigDecimal(mEditTextViewIntegral.getText())).toPlainString();
            getIntent().putExtra("integral", total);
            mTextViewIntegral.setText(Html.fromHtml("当前积分：<font color='#00bbff'>" + total + "</font>"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered here, so this is the single entry into the gift
        // flow.
        switch (v.getId()) {
            case R.id.button_submit:
                createGivingIntegralOrder();
                break;
        }
    }
}
