/*
 * Read-only view of one card's plans. The header comes straight from intent extras. The rows come
 * from one loadBillDetail request for "user_credit_card_id", are copied into mPlanList (the list
 * the adapter was built with) and are refreshed with notifyDataSetChanged. A failed or non-"0000"
 * answer leaves the list as it was, so on first load the no-data view stays.
 */
package com.dorvonix.datacubeper.bill.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.bill.adapter.ActivatePlanListAdapter;
import com.dorvonix.datacubeper.common.bean.ActivatePlan;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.StringUtils;
import com.dorvonix.datacubeper.common.utils.TimeUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.home.logic.HomeLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情: the card's header and all its plan rows.
 */
public class BillDetailActivity extends AppCompatActivity implements IActivityStatusBar {

    private RecyclerView mRecyclerView;
    private ActivatePlanListAdapter mAdapter;
    private List<ActivatePlan.Plan> mPlanList;
    private TextView mTextViewCardName;
    private TextView mTextViewCardHolder;
    private TextView mTextViewBillDay;
    private TextView mTextViewRefundDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill_detail);
        super.onCreate(savedInstanceState);
        // The title comes from the caller, so each caller names this screen itself.
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {
        mPlanList = new ArrayList<>();
        // Card name followed by StringUtils.tailFour of the card number in square brackets.
        mTextViewCardName.setText(getIntent().getStringExtra("bank_card_name") + "[" + StringUtils.tailFour(getIntent().getStringExtra("bank_card_num")) + "]");
        mTextViewCardHolder.setText("持卡人：" + getIntent().getStringExtra("card_holder"));
        // bill_date is a time in milliseconds, shown as month-day only; a missing extra gives 0.
        mTextViewBillDay.setText("账单日：" + TimeUtils.format("MM-dd", getIntent().getLongExtra("bill_date", 0)));
        // reday_date is already a display string, unlike bill_date, and is shown as given.
        mTextViewRefundDay.setText("还款日：" + getIntent().getStringExtra("reday_date"));

        // mPlanList must be created first, as the adapter keeps this list and loadData refills it.
        mAdapter = new ActivatePlanListAdapter(R.layout.layout_list_item_plan, mPlanList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binding first gives setEmptyView the RecyclerView it inflates the no-data layout into.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_no_data);
        loadData();
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mTextViewCardName = findViewById(R.id.text_view_card_name);
        mTextViewCardHolder = findViewById(R.id.text_view_card_holder);
        mTextViewBillDay = findViewById(R.id.text_view_bill_day);
        mTextViewRefundDay = findViewById(R.id.text_view_refund_day);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // Dismissed in both callbacks.
        LoadingViewDialog.getInstance().show(this);
        // A missing "user_credit_card_id" sends 0.
        new HomeLogic().loadBillDetail(this, getIntent().getIntExtra("user_credit_card_id", 0), new SimpleCallBack<BaseBean<ActivatePlan>>() {
            @Override
            public void onSuccess(BaseBean<ActivatePlan> baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("账单详情->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    // Cleared and then refilled so rows are replaced, not appended; if respData or
                    // its list is null, the list ends empty.
                    mPlanList.clear();
                    if (baseBean.getRespData() != null && baseBean.getRespData().getList() != null) {
                        mPlanList.addAll(baseBean.getRespData().getList());
                    }
                    mAdapter.notifyDataSetChanged();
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
}
