/*
 * Shows a POS profit summary: a total and two per-channel amounts, fetched from the wallet-money
 * API and written into three text views. The views are bound in initView, and initData starts the
 * first load through loadData. Tapping a channel row opens RecordListActivity for that channel's
 * details. When that screen returns RESULT_OK for the shared request code, loadData runs again so
 * the amounts are refreshed.
 */
package com.dorvonix.datacubeper.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.RequestUtils;
import com.dorvonix.datacubeper.common.utils.StringUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.share.logic.RecordType;

import org.json.JSONObject;

public class PosFenRunActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Request code used for both detail launches; onActivityResult compares against it to decide
     * whether to reload.
     */
    private final int RESULT_CODE_UPDATE = 1001;

    private TextView mTextViewAllMoney; //总分润
    /**
     * Filled from the "pos_fenruns" key of respData.
     */
    private TextView mTextViewZhongFuMoney;
    /**
     * Filled from the "ls_pos_profit" key of respData.
     */
    private TextView mTextViewLeShuaMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pos_fen_run);
        super.onCreate(savedInstanceState);
        setTitle("POS分润");

    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        mTextViewAllMoney = findViewById(R.id.text_view_all_money);
        mTextViewLeShuaMoney = findViewById(R.id.text_view_leshua_money);
        mTextViewZhongFuMoney = findViewById(R.id.text_view_zhongfu_money);
        findViewById(R.id.linear_layout_leshua).setOnClickListener(this);
        findViewById(R.id.linear_layout_zhongfu).setOnClickListener(this);

    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // Both onSuccess and onFailure dismiss this dialog, so a finished request closes it
        // whichever way it ends.
        LoadingViewDialog.getInstance().show(this);
        HttpManager.getInstance().create(ApiService.class)
                .loadWalletMoney(RequestUtils.newParams(this).create())
                .compose(HttpManager.applySchedulers())
                .subscribe(new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("账户钱包信息->" + baseBean.getJsonObject().toString());
                        // Only the response code "0000" counts as success; any other code shows
                        // respDesc in a toast and leaves the three amounts as they were.
                        if ("0000".equals(baseBean.getRespCode())) {
                            JSONObject json = baseBean.getJsonObject().optJSONObject("respData");
                            // Each of the three keys is read with optDouble and passed through the
                            // same StringUtils formatter before display.
                            mTextViewAllMoney.setText(StringUtils.toDecimalFormat2Decimal(json.optDouble("up_sum_pos_profit")));
                            mTextViewZhongFuMoney.setText(StringUtils.toDecimalFormat2Decimal(json.optDouble("pos_fenruns")));
                            mTextViewLeShuaMoney.setText(StringUtils.toDecimalFormat2Decimal(json.optDouble("ls_pos_profit")));
                        } else {
                            ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        LoadingViewDialog.getInstance().dismiss();
                        // Appends the exception's toString to the message, so the toast shows the
                        // failure cause.
                        ToastUtils.show(getApplicationContext(), "请求失败 " + e.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the two channel rows are handled; any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.linear_layout_leshua:
                // The detail screen gets a RecordType value under "type" and a display title under
                // "title", and is launched with RESULT_CODE_UPDATE so its result can trigger a
                // refresh.
                this.startActivityForResult(
                        new Intent(this, RecordListActivity.class)
                                .putExtra("type", RecordType.leshua_pos_all)
                                .putExtra("title", "乐刷POS分润明细"),
                        RESULT_CODE_UPDATE);
                break;
            case R.id.linear_layout_zhongfu:
                this.startActivityForResult(
                        new Intent(this, RecordListActivity.class)
                                .putExtra("type", RecordType.zhongfu_pos_all)
                                .putExtra("title", "中付POS分润明细"),
                        RESULT_CODE_UPDATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refresh happens only when the result is RESULT_OK and the request code matches;
        // backing out or cancelling keeps the current amounts.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CODE_UPDATE) {
                loadData();
            }
        }
    }
}
