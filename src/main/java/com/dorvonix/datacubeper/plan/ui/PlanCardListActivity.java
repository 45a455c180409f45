/*
 * Lists the user's credit cards from the home query so that one can be picked for planning.
 * initView must run before initData, which builds the adapter on the RecyclerView found there and
 * then starts the load. loadData shows a loading dialog, then either replaces the card list and
 * refreshes the adapter on a successful response, or shows a toast on an error code or failure.
 * Tapping a card opens the plan screen chosen by the launching intent's "type" extra, and a
 * RESULT_OK return from that screen reloads the list.
 */
package com.dorvonix.datacubeper.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.bill.ui.AutoPlanActivity;
import com.dorvonix.datacubeper.bill.ui.PosPlanActivity;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.home.logic.HomeLogic;
import com.dorvonix.datacubeper.plan.logic.PlanCardListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlanCardListActivity extends AppCompatActivity implements IActivityStatusBar{

    private RecyclerView mRecyclerView;
    private PlanCardListAdapter mAdapter;

    /**
     * 请求码--返回后刷新卡片列表
     */
    public final int RESULT_CODE_UPDATE = 1001;

    /**
     * Values for the "type" extra read on item click; any other or absent value opens the
     * automatic plan screen.
     */
    public static final int TYPE_POS_PLAN = 101;
    public static final int TYPE_AUTO_PLAN = 102;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<BillCreditCard.CreditCard> mCreditCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_card_list);
        super.onCreate(savedInstanceState);
        setTitle("选择卡片");
    }

    @Override
    public void initData() {
        // The list must exist before initRecyclerView hands it to the adapter.
        mCreditCardList = new ArrayList<>();
        initRecyclerView();
        loadData();
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void initRecyclerView() {
        mAdapter = new PlanCardListAdapter(R.layout.layout_list_item_bill_card, mCreditCardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Bound before setEmptyView so the empty layout can be inflated against this RecyclerView;
        // that layout shows whenever the list is empty, including before the first load returns.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_no_data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read at click time from the launching intent; it defaults to TYPE_AUTO_PLAN, and
                // the default branch also falls back to the automatic plan screen.
                int type = getIntent().getIntExtra("type", TYPE_AUTO_PLAN);
                Class clazz;
                switch (type) {
                    case TYPE_POS_PLAN:
                        clazz = PosPlanActivity.class;
                        break;
                    case TYPE_AUTO_PLAN:
                        clazz = AutoPlanActivity.class;
                        break;
                    default:
                        clazz = AutoPlanActivity.class;
                        break;
                }
                // Passes the tapped card's repay day, card id, bank name and card number; position
                // indexes mCreditCardList directly, which lines up because the adapter shows this
                // same list.
                startActivityForResult(new Intent(PlanCardListActivity.this, clazz)
                                .putExtra("time", mCreditCardList.get(position).getRepayDayDate())
                                .putExtra("user_credit_card_id", mCreditCardList.get(position).getUserCreditCardId())
                                .putExtra("bank_card_name", mCreditCardList.get(position).getBankCardName())
                                .putExtra("bank_card_num", mCreditCardList.get(position).getBankCardNum()),
                        RESULT_CODE_UPDATE);
            }
        });//item点击
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);

        new HomeLogic().queryCreditCardList(this, "01", new SimpleCallBack<BaseBean<BillCreditCard>>() {
            @Override
            public void onSuccess(BaseBean<BillCreditCard> billCreditCardBaseBean) {
                // Dismissed on both the success and failure paths so the loading dialog closes
                // however the request ends.
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("可规划卡片列表-->" + billCreditCardBaseBean.getJsonObject().toString());
                if ("0000".equals(billCreditCardBaseBean.getRespCode())) {
                    // Cleared before the null check, so a success with no card details empties the
                    // list and shows the empty view rather than keeping the old cards.
                    mCreditCardList.clear();
                    List<BillCreditCard.CreditCard> detailList = billCreditCardBaseBean.getRespData().getCardDetail();
                    if (detailList != null && detailList.size() > 0) {
                        mCreditCardList.addAll(billCreditCardBaseBean.getRespData().getCardDetail());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On any other response code the current list stays as it was.
                    ToastUtils.show(getApplicationContext(), billCreditCardBaseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + error.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return triggers the reload; a plan screen closed any other way leaves
        // the list as is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_UPDATE:
                    loadData();
                    break;
            }
        }
    }
}
