/*
 * Shows three profit totals fetched from the wallet endpoint: the overall sum, the auto repayment
 * share and the collection share. It opens a record list for either share. Each list is started
 * for a result, and when it returns RESULT_OK the totals are fetched again, so the figures on
 * screen follow any change made in a list.
 */
package com.dorvonix.datacubeper.share.ui;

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

public class OnlineFenRunActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Request code for both record lists; onActivityResult matches on it to decide a reload.
     */
    private final int RESULT_CODE_UPDATE = 1001;
    private TextView mTextViewAllMoney;//累计分润总额
    private TextView mTextViewOnlineAutoMoney;//自动还款分润总额
    private TextView mTextViewOnlineCollectionMoney;//收款分润总额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_online_fen_run);
        super.onCreate(savedInstanceState);
        setTitle("线上分润");
    }

    @Override
    public void initData() {
        // The totals load once when data is initialised and again only after a record list returns
        // OK.
        loadData();
    }

    @Override
    public void initView() {
        mTextViewAllMoney = findViewById(R.id.text_view_all_money);
        mTextViewOnlineAutoMoney = findViewById(R.id.text_view_online_auto_money);
        mTextViewOnlineCollectionMoney = findViewById(R.id.text_view_online_collection_money);
        findViewById(R.id.linear_layout_online).setOnClickListener(this);
        findViewById(R.id.linear_layout_collection).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        // No fields beyond the common ones from RequestUtils are added; the wallet response
        // supplies all three totals.
        HttpManager.getInstance().create(ApiService.class)
                .loadWalletMoney(RequestUtils.newParams(this).create())
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("账户钱包信息->" + baseBean.getJsonObject().toString());
                        // 0000 marks success; each field is read with optDouble and formatted by
                        // StringUtils.toDecimalFormat2Decimal, and on any other code the labels
                        // keep their previous values.
                        if ("0000".equals(baseBean.getRespCode())) {
                            JSONObject json = baseBean.getJsonObject().optJSONObject("respData");
                            mTextViewAllMoney.setText(StringUtils.toDecimalFormat2Decimal(json.optDouble("up_sum_profit")));
                            mTextViewOnlineAutoMoney.setText(StringUtils.toDecimalFormat2Decimal(json.optDouble("user_fenruns")));
                            mTextViewOnlineCollectionMoney.setText(StringUtils.toDecimalFormat2Decimal(json.optDouble("yibao_fenruns")));
                        } else
                            ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The loading dialog is dismissed on both outcomes so a failed request
                        // does not leave it on screen.
                        LoadingViewDialog.getInstance().dismiss();
                        ToastUtils.show(getApplicationContext(), "请求失败 " + e.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_layout_collection://收款明细
                // The list is given the collection RecordType and a matching title; the other row
                // passes online_all with its own title.
                startActivityForResult(new Intent(OnlineFenRunActivity.this, RecordListActivity.class)
                        .putExtra("type", RecordType.yibao_all)
                        .putExtra("title", "收款明细"), RESULT_CODE_UPDATE);
                break;
            case R.id.linear_layout_online://自动还款分润明细
                startActivityForResult(new Intent(OnlineFenRunActivity.this, RecordListActivity.class)
                        .putExtra("type", RecordType.online_all)
                        .putExtra("title", "自动还款分润明细"), RESULT_CODE_UPDATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a matching request code and RESULT_OK are needed; backing out of a list without a
        // result set skips the reload.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_UPDATE) loadData();
    }
}
