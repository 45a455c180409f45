/*
 * Form that asks the server to build a plan for one card from an amount. initData shows the card
 * and the repay day from the extras. Once an amount is typed, the submit button sends the card id,
 * the amount, getPlanKind and getChannel through HomeLogic.createPlan. Subclasses change the
 * request only through those two hooks, as AutoPlanActivity does. On "0000" the new plan's id is
 * taken from the raw JSON and returned with RESULT_OK; other answers only show the server's
 * message.
 */
package com.dorvonix.datacubeper.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.StringUtils;
import com.dorvonix.datacubeper.common.utils.TimeUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.home.logic.HomeLogic;

/**
 * POS规划: the server splits the amount into POS spending and repayment rows before the repay
 * day. RESULT_OK with the new plan's "id". AutoPlanActivity plans the same way, online.
 */
public class PosPlanActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private SimpleEditTextView mEditTextViewAmount;
    /**
     * Read only by getChannel; subclasses may hide it.
     */
    private RadioGroup mRadioGroupChannel;
    private TextView mTextViewCardName;
    private TextView mTextViewRefundDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pos_plan);
        // setContentView comes before super.onCreate, which calls initView through
        // BaseApplication's hook; AutoPlanActivity relies on the same order.
        super.onCreate(savedInstanceState);
        setTitle("POS规划");
    }

    @Override
    public void initData() {
        mTextViewCardName.setText(getIntent().getStringExtra("bank_card_name") + "[" + StringUtils.tailFour(getIntent().getStringExtra("bank_card_num")) + "]");
        // "time" is in milliseconds and shown as a full date; a missing extra gives 0.
        mTextViewRefundDay.setText("还款日：" + TimeUtils.format("yyyy-MM-dd", getIntent().getLongExtra("time", 0)));
    }

    @Override
    public void initView() {
        mTextViewCardName = findViewById(R.id.text_view_card_name);
        mTextViewRefundDay = findViewById(R.id.text_view_refund_day);
        mEditTextViewAmount = findViewById(R.id.simple_edit_view_amount);
        mRadioGroupChannel = findViewById(R.id.radio_group_channel);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * The plan_kind sent to createPlan.
     */
    protected String getPlanKind() {
        return "POS";
    }

    /**
     * The pos_channel sent to createPlan: "00" 中付, "01" 乐刷.
     */
    protected String getChannel() {
        // Anything other than the 乐刷 button, including no choice at all, gives "00".
        return mRadioGroupChannel.getCheckedRadioButtonId() == R.id.radio_button_leshua ? "01" : "00";
    }

    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        // A missing "user_credit_card_id" sends 0; the amount goes as the typed text.
        new HomeLogic().createPlan(this, getIntent().getIntExtra("user_credit_card_id", 0),
                mEditTextViewAmount.getText(), getPlanKind(), getChannel(), new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        // getTitle tells the two plan screens apart in the log, e.g. 自动还款 for
                        // AutoPlanActivity.
                        LogUtils.e(getTitle() + "->" + baseBean.getJsonObject().toString());
                        ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                        if ("0000".equals(baseBean.getRespCode())) {
                            // createPlan returns an untyped BaseBean, so the id is read from the
                            // raw JSON; optString gives "" when respData has no "id".
                            setResult(RESULT_OK, new Intent().putExtra("id",
                                    baseBean.getJsonObject().optJSONObject("respData").optString("id")));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoadingViewDialog.getInstance().dismiss();
                        ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Only an empty amount is stopped here; any other text reaches the server
                // unchecked.
                if (TextUtils.isEmpty(mEditTextViewAmount.getText())) {
                    ToastUtils.show(getApplicationContext(), "请输入金额");
                } else {
                    submit();
                }
                break;
        }
    }
}
