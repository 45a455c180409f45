/*
 * Edits one plan row passed in through intent extras: id, amount, type, channel, business_type and
 * is_commit_to_server. initView finds the views and initData fills them from the extras, so
 * initView must run first. Spending rows also fetch the merchant-type list into a Spinner and
 * preselect the row's current type. submit either hands the edited values straight back to the
 * caller or, when is_commit_to_server is true, saves them on the server and returns only the id
 * after a "0000" reply.
 */
package com.dorvonix.datacubeper.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.home.logic.ExpenseAdjustLogic;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整规划: changes one plan row's amount and, for a spending row, its merchant type. Returns
 * RESULT_OK with the row's "id".
 */
public class AdjustPlanActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private ExpenseAdjustLogic mLogic;
    private SimpleEditTextView mEditTextViewAmount;
    private TextView mTextViewType;
    private Spinner mSpinnerBusinessType;
    private List<String> mTypeList;
    private String mId;
    /**
     * The row's merchant type as received. It picks the preselected list entry and is sent back
     * unchanged when no entry is selected.
     */
    private String mBusinessType;
    /**
     * True only when the type extra is exactly "消费". It decides whether the merchant-type section
     * is shown and whether the spinner's choice is used.
     */
    private boolean mIsSpending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adjust_plan);
        super.onCreate(savedInstanceState);
        setTitle("调整规划");
    }

    @Override
    public void initData() {
        mLogic = new ExpenseAdjustLogic();
        mTypeList = new ArrayList<>();
        mId = getIntent().getStringExtra("id");
        mBusinessType = getIntent().getStringExtra("business_type");
        String type = getIntent().getStringExtra("type");
        String channel = getIntent().getStringExtra("channel");
        mIsSpending = "消费".equals(type);
        // Channel "00" appends " - 中付", "01" appends " - 乐刷", and anything else, null included,
        // appends nothing. Type "消费" with channel "01" reads "消费 - 乐刷".
        mTextViewType.setText(type + ("00".equals(channel) ? " - 中付" : "01".equals(channel) ? " - 乐刷" : ""));
        mEditTextViewAmount.setText(getIntent().getStringExtra("amount"));
        // Only a spending row has a merchant type.
        if (mIsSpending) {
            loadMccList();
        } else {
            // Non-spending rows hide the whole merchant-type section and never request the list.
            findViewById(R.id.linear_layout_business_type).setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        mTextViewType = findViewById(R.id.text_view_type);
        mEditTextViewAmount = findViewById(R.id.simple_edit_view_amount);
        mSpinnerBusinessType = findViewById(R.id.spinner_business_type);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadMccList() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.getMccList(this, "y", new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("商户类型->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    JSONArray jsonArray = baseBean.getJsonObject().optJSONArray("respData");
                    // Stays 0 when no name equals mBusinessType, so the first entry is
                    // preselected, and with duplicates the last match wins. For ["餐饮","超市"] and
                    // mBusinessType "超市" it becomes 1.
                    int indexSelect = 0;
                    mTypeList.clear();
                    // A missing or non-array respData leaves the list empty, giving an empty
                    // spinner.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        mTypeList.add(jsonArray.optString(i));
                        if (jsonArray.optString(i).equals(mBusinessType)) {
                            indexSelect = i;
                        }
                    }
                    mSpinnerBusinessType.setAdapter(new ArrayAdapter<>(AdjustPlanActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, mTypeList));
                    mSpinnerBusinessType.setSelection(indexSelect);
                } else {
                    // On an error code the spinner is left without an adapter and only respDesc is
                    // shown.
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

    private void submit() {
        final String amount = mEditTextViewAmount.getText();
        // Only emptiness is checked here.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show(getApplicationContext(), "请输入金额");
            return;
        }
        // Without a loaded list the row keeps its merchant type.
        final String businessName = mIsSpending && mSpinnerBusinessType.getSelectedItem() != null
                ? mSpinnerBusinessType.getSelectedItem().toString() : mBusinessType;
        // Defaults to false: the caller then gets id, amount and business_type back, and nothing
        // is sent.
        if (!getIntent().getBooleanExtra("is_commit_to_server", false)) {
            setResult(RESULT_OK, new Intent().putExtra("id", mId)
                    .putExtra("amount", amount)
                    .putExtra("business_type", businessName));
            finish();
            return;
        }
        LoadingViewDialog.getInstance().show(this);
        mLogic.adjustPlan(this, mId, amount, businessName, new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("调整规划->" + baseBean.getJsonObject().toString());
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                // Any other code leaves the activity open after the toast, so the user can edit
                // and submit again.
                if ("0000".equals(baseBean.getRespCode())) {
                    // Only the id is returned here, unlike the local branch, which also returns
                    // amount and business_type.
                    setResult(RESULT_OK, new Intent().putExtra("id", mId));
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
            // The submit button is the only view given this listener.
            case R.id.button_submit:
                submit();
                break;
        }
    }
}
