/*
 * Shows one credit card's header (amount due, countdown, bill and repayment days) above a paged
 * list of that card's plans, which two spinners filter and a checkbox sorts. The card arrives as
 * the "bean" intent extra. initData uses views that initView binds, so initView must run first.
 * Every filter or sort change resets paging and goes through loadPlanData. Row actions (swipe
 * delete, mark as paid, pick merchant, adjust) call the server and then drop, reload or replace
 * single rows, and onActivityResult refreshes a plan or the card when a child screen returns OK.
 */
package com.dorvonix.datacubeper.home.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.bill.ui.AddCardActivity;
import com.dorvonix.datacubeper.bill.ui.AutoPlanActivity;
import com.dorvonix.datacubeper.bill.ui.BillDetailActivity;
import com.dorvonix.datacubeper.bill.ui.PosPlanActivity;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.bean.PlanList;
import com.dorvonix.datacubeper.common.event.PlanListEvent;
import com.dorvonix.datacubeper.common.utils.CommonItemDecoration;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.StringUtils;
import com.dorvonix.datacubeper.common.utils.TimeUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.PlanSpinner;
import com.dorvonix.datacubeper.common.view.SimpleToolbar;
import com.dorvonix.datacubeper.home.logic.DesignSubLogic;
import com.dorvonix.datacubeper.plan.logic.PlanListAdapter;
import com.dorvonix.datacubeper.plan.logic.PlanLogic;
import com.dorvonix.datacubeper.plan.ui.SelectMerchantsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片管理 --  卡片规划页面
 *
 */
public class CardPlanActivity extends AppCompatActivity implements IActivityStatusBar, PlanSpinner.OnSpinnerClickListener, View.OnClickListener, PlanSpinner.OnItemSelectListener {
    /**
     * Sends every server call this screen makes except the mark-as-paid call, which goes through
     * DesignSubLogic.
     */
    private PlanLogic mLogic;
    private AppBarLayout mAppBarLayout;
    private CheckBox mCheckBoxSort;
    private PlanSpinner mPlanSpinnerDataType;
    private PlanSpinner mPlanSpinnerListType;
    /**
     * Backing list shared with mAdapter. loadPlanData clears and appends to it, updateSingleData
     * replaces entries in it, and deleteItem removes from it. Adapter positions are used as direct
     * indexes into it.
     */
    private List<PlanList.PlanListBean> mPlanListBeans;
    private TextView mTextViewShouldMoney;
    private TextView mTextViewShouldMoneyDay;
    private TextView mTextViewBillDay;
    private TextView mTextViewRefundDay;
    private SwipeMenuRecyclerView mRecyclerView;
    private SimpleToolbar mSimpleToolbar;
    private PlanListAdapter mAdapter;
    /**
     * Used as the request code for row edits and new plans and as the event payload posted from
     * onDestroy.
     */
    private final int RESULT_CODE_UPDATE = 1001;
    /**
     * Request code for the card edit screen; an OK result from it makes onActivityResult refetch
     * the card and redraw the header.
     */
    private final int RESULT_CODE_UPDATE_CARD = 1002;
    /**
     * Lines up by position with the five labels set on mPlanSpinnerDataType in initView, so both
     * must keep the same order and length.
     */
    private String[] mPosTypes = new String[]{"", "ZF_POS", "LS_POS", "AUTO_ONLINE", "OTHER"};
    private String[] mDateTypes = new String[]{"", "TODAY", "TOMORROW"};
    /**
     * Null until a spinner item is chosen, and passed unchanged to loadPlanListData; mDateType
     * below behaves the same way.
     */
    private String mPosType;
    private String mDateType;
    private BillCreditCard.CreditCard mCreditCard;
    /**
     * Next page to request. It is reset to 1 on every filter or sort change and goes up by one
     * only after a page arrives with "0000".
     */
    private int mCurrentPage = 1;// 当前页
    private final int PAGE_SIZE = 10;// 每页条数
    /**
     * Counts the list loads; an answer to any but the latest is dropped, so a page asked for under
     * an earlier filter or sort order never reaches the list.
     */
    private int mLoadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_plan);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        mLogic = new PlanLogic();
        mPlanListBeans = new ArrayList<>();
        mCreditCard = (BillCreditCard.CreditCard) getIntent().getSerializableExtra("bean");
        initCard();
        // The spinners sit inside the collapsing app bar, so on every offset change both are told
        // to update their popup windows.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mPlanSpinnerDataType.updatePopupWindow();
                mPlanSpinnerListType.updatePopupWindow();
            }
        });

        initRecyclerView();
        loadPlanData();
    }

    /**
     * Does nothing when the card is null. Otherwise the title is the bank name plus the last four
     * digits in brackets. The countdown ends in "出账" when getIsOverRepay() is 1 and in "到期" for
     * any other value, so a distance of 5 with flag 1 reads "5天后出账". It runs again after
     * loadCurrentCardInfo swaps in fresh card data.
     */
    private void initCard() {
        if (mCreditCard != null) {
            mSimpleToolbar.setTitleName(mCreditCard.getBankCardName() + "[" + StringUtils.tailFour(mCreditCard.getBankCardNum()) + "]");
            mTextViewShouldMoneyDay.setText(mCreditCard.getDistanceDay() + "天后" + (mCreditCard.getIsOverRepay() == 1 ? "出账" : "到期"));
            mTextViewShouldMoney.setText(mCreditCard.getThisShouldRepay() + "");
            mTextViewBillDay.setText("账单日：" + TimeUtils.format("MM/dd", mCreditCard.getBillDayDate()));
            mTextViewRefundDay.setText("还款日：" + TimeUtils.format("MM/dd", mCreditCard.getRepayDayDate()));
        }
    }

    @Override
    public void initView() {
        mSimpleToolbar = findViewById(R.id.tool_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mPlanSpinnerDataType = findViewById(R.id.plan_spinner_data_type);
        mPlanSpinnerListType = findViewById(R.id.plan_spinner_list_type);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mTextViewShouldMoney = findViewById(R.id.text_view_should_money);
        mTextViewShouldMoneyDay = findViewById(R.id.text_view_should_money_day);
        mTextViewBillDay = findViewById(R.id.text_view_bill_day);
        mTextViewRefundDay = findViewById(R.id.text_view_refund_day);
        mCheckBoxSort = findViewById(R.id.check_box_sort);
        // onItemSelect uses the chosen position as an index into mPosTypes, so these five labels
        // must stay in step with that array.
        List<String> dataTypes = new ArrayList<>();
        dataTypes.add("全部");
        dataTypes.add("中付POS");
        dataTypes.add("乐刷POS");
        dataTypes.add("自动规划");
        dataTypes.add("其他消费");
        mPlanSpinnerDataType.setList(dataTypes);
        // These three labels pair by position with mDateTypes.
        List<String> listTypes = new ArrayList<>();
        listTypes.add("全部");
        listTypes.add("今日操作");
        listTypes.add("明日操作");
        mPlanSpinnerListType.setList(listTypes);
        findViewById(R.id.text_view_pos_plan).setOnClickListener(this);
        findViewById(R.id.text_view_auto_refund).setOnClickListener(this);
        findViewById(R.id.text_view_no_card_pay).setOnClickListener(this);
        findViewById(R.id.image_view_edit).setOnClickListener(this);
        mPlanSpinnerDataType.setOnItemSelectListener(this);
        mPlanSpinnerListType.setOnItemSelectListener(this);
        mPlanSpinnerDataType.setOnSpinnerClickListener(this);
        mPlanSpinnerListType.setOnSpinnerClickListener(this);
        mSimpleToolbar.setLeftIconClickListener(this);
        mSimpleToolbar.setRightTextClickListener(this);
        // Either checkbox state starts again from page 1. loadPlanData sends "ASC" when the box is
        // checked and "DESC" when it is not.
        mCheckBoxSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCurrentPage = 1;
                loadPlanData();
            }
        });
    }

    /**
     * Wires the shared list into the adapter and adds swipe delete, load-more paging, the empty
     * view and the per-row button handlers.
     */
    private void initRecyclerView() {
        mAdapter = new PlanListAdapter(mPlanListBeans);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                // Only SHOW_DELETE rows get a delete action; other rows get no swipe menu.
                if (viewType == PlanList.PlanListBean.SHOW_DELETE) {

                    // The delete button has a fixed width from a dimension resource, and
                    // MATCH_PARENT makes it as tall as the row.
                    int width = CardPlanActivity.this.getResources().getDimensionPixelSize(R.dimen.album_dp_80);
                    // 1. MATCH_PARENT 自适应高度，保持和Item一样高
                    // 2. 指定具体的高，比如80;
                    // 3. WRAP_CONTENT，自身高度，不推荐;
                    {
                        SwipeMenuItem addItem = new SwipeMenuItem(CardPlanActivity.this);
                        addItem.setText("删除");
                        addItem.setTextSize(16);
                        addItem.setWidth(width);
                        addItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        addItem.setBackgroundColor(Color.parseColor("#FF0000"));
                        addItem.setTextColor(Color.parseColor("#FFFFFF"));
                        swipeRightMenu.addMenuItem(addItem); // 在Item右侧添加一个菜单。
                    }
                }
            }
        };

        mRecyclerView.setSwipeMenuCreator(creator);
        // Closes the open menu first, then deletes the row at the swiped position; the row leaves
        // the list only after the server confirms.
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int adapterPosition = menuBridge.getAdapterPosition();
                deleteItem(adapterPosition);
            }
        });
        // The load-more footer calls loadPlanData without touching mCurrentPage. The last
        // successful page already advanced it, so this fetches the next page under the current
        // filters.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPlanData();
            }
        }, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shown by the adapter while mPlanListBeans is empty, for example after a filter that
        // matches nothing.
        mAdapter.setEmptyView(R.layout.layout_no_data);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(10, 10));
        mRecyclerView.setAdapter(mAdapter);
        // position indexes mPlanListBeans directly. This holds only while the adapter has no
        // header rows.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.button_tag:
                        showTagDialog(mPlanListBeans.get(position).getAp_id());
                        break;
                    case R.id.button_select:
                        // The plan id goes out as a string. When the screen returns OK,
                        // onActivityResult reads "id" from the result and reloads just that plan.
                        startActivityForResult(new Intent(CardPlanActivity.this, SelectMerchantsActivity.class)
                                .putExtra("merchants", mPlanListBeans.get(position).getBusiness_name())
                                .putExtra("id", mPlanListBeans.get(position).getAp_id() + "")
                                .putExtra("sn", mPlanListBeans.get(position).getYd_order_sn())
                                .putExtra("bank_card_num", mCreditCard.getBankCardNum())
                                .putExtra("bank_card_name", mCreditCard.getBankCardName())
                                .putExtra("amount", mPlanListBeans.get(position).getAmountString()), RESULT_CODE_UPDATE);
                        break;
                    case R.id.button_adjust:
                        // Sends "消费" when plan_type is "00" and "还款" for any other value, so "01"
                        // becomes "还款". is_commit_to_server is always true from this screen.
                        startActivityForResult(new Intent(CardPlanActivity.this, AdjustPlanActivity.class)
                                .putExtra("id", mPlanListBeans.get(position).getAp_id() + "")
                                .putExtra("type", "00".equals(mPlanListBeans.get(position).getPlan_type()) ? "消费" : "还款")
                                .putExtra("amount", mPlanListBeans.get(position).getAmountString())
                                .putExtra("business_type", mPlanListBeans.get(position).getBusiness_name())
                                .putExtra("channel", mPlanListBeans.get(position).getPos_channel())
                                .putExtra("is_commit_to_server", true)
                            , RESULT_CODE_UPDATE);
                        break;
                }

            }
        });

    }

    /**
     * Fetches mCurrentPage with the current filters and sort order. On page 1 the loading dialog
     * is shown and the old rows stay visible until the reply clears them.
     */
    private void loadPlanData() {
        if (mCurrentPage == 1) {
            LoadingViewDialog.getInstance().show(this);
        }
        // Each call takes a new number. A callback whose number is no longer the latest returns at
        // once, so two quick filter changes keep only the second answer.
        final int load = ++mLoadCount;
        mLogic.loadPlanListData(this, mCurrentPage, PAGE_SIZE, mPosType, mDateType, mCreditCard.getBankCardNum(), mCheckBoxSort.isChecked() ? "ASC" : "DESC", new SimpleCallBack<BaseBean<PlanList>>() {
            @Override
            public void onSuccess(BaseBean<PlanList> planListBaseBean) {
                // A dropped page-1 reply leaves the dialog open, and the latest reply closes it.
                if (load != mLoadCount) return;
                LogUtils.e("规划列表->" + planListBaseBean.getJsonObject().toString());
                // The list is cleared here rather than before the request, so a changed filter
                // replaces the rows in one step when its answer arrives.
                if (mCurrentPage == 1) {
                    LoadingViewDialog.getInstance().dismiss();
                    mPlanListBeans.clear();
                }
                if ("0000".equals(planListBaseBean.getRespCode())) {
                    mPlanListBeans.addAll(planListBaseBean.getRespData().getList());
                    mAdapter.notifyDataSetChanged();
                    // With 3 pages, loading page 3 hits this branch and ends the footer. Page 2
                    // would use loadMoreComplete so the footer can ask for more.
                    if (mCurrentPage >= planListBaseBean.getRespData().getPages()) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    // Advanced only on success, so the next load-more or retry asks for the
                    // following page.
                    mCurrentPage++;
                } else {
                    // With a non-"0000" code the page counter is kept and the footer is marked
                    // failed, so a tap on it asks for the same page again.
                    mAdapter.notifyDataSetChanged();
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a network failure mCurrentPage stays put and the footer shows failure, so a
                // retry asks for the same page again. A failed page 1 keeps the old rows, because
                // they are cleared only on success.
                if (load != mLoadCount) return;
                mAdapter.loadMoreFail();
                if (mCurrentPage == 1) {
                    LoadingViewDialog.getInstance().dismiss();
                }
                LogUtils.e("规划列表失败->" + throwable.toString());
            }
        });
    }

    // 加载单条规划数据
    private void loadSinglePlanData(String id) {
        // Fetches one plan by id and, on "0000", hands the first returned entry to
        // updateSingleData. An empty list changes nothing, and any other code shows the server's
        // description as a toast.
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadSinglePlanData(this, id, new SimpleCallBack<BaseBean<PlanList>>() {
            @Override
            public void onSuccess(BaseBean<PlanList> baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("单条规划数据->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    if (baseBean.getRespData().getList().size() > 0) {
                        updateSingleData(baseBean.getRespData().getList().get(0));
                    }
                } else {
                    ToastUtils.show(CardPlanActivity.this, baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(CardPlanActivity.this, "请求失败 " + throwable.toString());
            }
        });
    }

    //删除单个item(网络请求成功后)
    private void deleteItem(final int position) {
        // position is taken when the swipe happens. The server's description is shown as a toast
        // whatever the code, but the row is removed only when the code is "0000".
        LoadingViewDialog.getInstance().show(this);
        mLogic.deletePlan(this, mPlanListBeans.get(position).getAp_id(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("删除规划-->" + baseBean.getJsonObject().toString());
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                if ("0000".equals(baseBean.getRespCode())) {
                    mPlanListBeans.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });

    }

    // 更新某条数据
    private void updateSingleData(PlanList.PlanListBean planListBean) {
        // getAp_id values are compared with ==, and every matching row is replaced, not just the
        // first. When nothing matches, the list stays as it was but is still redrawn.
        for (int i = 0; i < mPlanListBeans.size(); i++) {
            if (mPlanListBeans.get(i).getAp_id() == planListBean.getAp_id()) {
                mPlanListBeans.set(i, planListBean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation first. "标记" calls signRepay with the plan id, and a "0000" reply
     * reloads only that plan's row instead of the whole list. The cancel button has no listener
     * and just closes the dialog.
     */
    private void showTagDialog(final int id) {
        new AlertDialog.Builder(this).setTitle("标记交易成功").setMessage("如此次笔交易已经还款成功，请进行标记交易成功").setPositiveButton("标记", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoadingViewDialog.getInstance().show(CardPlanActivity.this);
                new DesignSubLogic().signRepay(CardPlanActivity.this, id, new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("标记->" + baseBean.getJsonObject().toString());
                        if ("0000".equals(baseBean.getRespCode())) {
                            loadSinglePlanData(id + "");
                        } else {
                            ToastUtils.show(CardPlanActivity.this, baseBean.getRespDesc());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoadingViewDialog.getInstance().dismiss();
                        ToastUtils.show(CardPlanActivity.this, "请求失败 " + throwable.toString());
                    }
                });

            }
        }).setNeutralButton("取消", null).show();
    }


    // 重新获取下卡片数据
    private void loadCurrentCardInfo() {
        // Refetches the card by its user credit card id. On "0000" with at least one detail, the
        // first one replaces mCreditCard, so the header and every later button action use the
        // fresh values.
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadCurrentCardInfo(this, mCreditCard.getUserCreditCardId(), new SimpleCallBack<BaseBean<BillCreditCard>>() {
            @Override
            public void onSuccess(BaseBean<BillCreditCard> billCreditCardBaseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("获取单个卡片信息->" + billCreditCardBaseBean.getJsonObject().toString());
                if ("0000".equals(billCreditCardBaseBean.getRespCode())) {
                    if (billCreditCardBaseBean.getRespData().getCardDetail().size() > 0) {
                        mCreditCard = billCreditCardBaseBean.getRespData().getCardDetail().get(0);
                        initCard();
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), billCreditCardBaseBean.getRespDesc());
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens change nothing. Merchant selection, plan adjustment
        // and both planning screens share RESULT_CODE_UPDATE, so each of them must return the plan
        // "id" in its result.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CODE_UPDATE) {
                loadSinglePlanData(data.getStringExtra("id"));
            } else if (requestCode == RESULT_CODE_UPDATE_CARD) {
                loadCurrentCardInfo();
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onSpinnerClick() {
        // 收起AppBarLayout
        mAppBarLayout.setExpanded(false);
    }

    @Override
    public void onClick(View v) {
        // finish() does not return early. The switch below still runs but has no case for the
        // toolbar back icon.
        if (v.getId() == R.id.iv_toolbar_left_icon) {
            finish();
        }
        // Every other button needs the card, so with no card the taps do nothing.
        if (mCreditCard != null) {
            switch (v.getId()) {
                case R.id.image_view_edit:
                    // Opens the card editor filled with the current card's days, name, number and
                    // id. Its OK result goes to loadCurrentCardInfo through
                    // RESULT_CODE_UPDATE_CARD.
                    startActivityForResult(new Intent(this, AddCardActivity.class)
                            .putExtra("type", 102).putExtra("repay", mCreditCard.getRepayDay())
                            .putExtra("bill", mCreditCard.getBillDay())
                            .putExtra("bank_card_name", mCreditCard.getBankCardName())
                            .putExtra("card_number", mCreditCard.getBankCardNum())
                            .putExtra("card_id", mCreditCard.getUserCreditCardId()), RESULT_CODE_UPDATE_CARD);
                    break;
                case R.id.text_view_right_text:
                    // substring(5) removes the four-digit year and its dash from the yyyy-MM-dd
                    // text, so only the month and day go out as "reday_date".
                    String itemTime = TimeUtils.format("yyyy-MM-dd", mCreditCard.getRepayDayDate());
                    startActivity(new Intent(this, BillDetailActivity.class)
                            .putExtra("title", mCreditCard.getBankCardName())
                            .putExtra("user_credit_card_id", mCreditCard.getUserCreditCardId())
                            .putExtra("card_holder", mCreditCard.getCardHolder())
                            .putExtra("bank_card_num", mCreditCard.getBankCardNum())
                            .putExtra("bank_card_name", mCreditCard.getBankCardName())
                            .putExtra("reday_date", itemTime.substring(5))
                            .putExtra("bill_date", mCreditCard.getBillDayDate()));
                    break;
                case R.id.text_view_pos_plan:
                    // Planning opens only when getCanPlanning() is 1; any other value shows the
                    // toast below. The automatic planning case uses the same check.
                    if (mCreditCard.getCanPlanning() == 1) {
                        startActivityForResult(new Intent(this, PosPlanActivity.class)
                                .putExtra("time", mCreditCard.getRepayDayDate())
                                .putExtra("user_credit_card_id", mCreditCard.getUserCreditCardId())
                                .putExtra("bank_card_name", mCreditCard.getBankCardName())
                                .putExtra("bank_card_num", mCreditCard.getBankCardNum())

                                , RESULT_CODE_UPDATE);
                    } else {
                        ToastUtils.show(getApplicationContext(), "当前卡片禁止规划或已经规划！");
                    }
                    break;
                case R.id.text_view_auto_refund:
                    if (mCreditCard.getCanPlanning() == 1) {
                        startActivityForResult(new Intent(this, AutoPlanActivity.class)
                                .putExtra("time", mCreditCard.getRepayDayDate())
                                .putExtra("user_credit_card_id", mCreditCard.getUserCreditCardId())
                                .putExtra("bank_card_name", mCreditCard.getBankCardName())
                                .putExtra("bank_card_num", mCreditCard.getBankCardNum())
                            , RESULT_CODE_UPDATE);
                    } else {
                        ToastUtils.show(getApplicationContext(), "当前卡片禁止规划或已经规划！");
                    }

                    break;
                case R.id.text_view_no_card_pay:
                    // This action only shows a "not yet available" toast.
                    ToastUtils.show(getApplicationContext(), "暂未开通!");
                    break;
            }
        }
    }

    @Override
    public void onItemSelect(View view, int position, String selectString) {
        switch (view.getId()) {
            case R.id.plan_spinner_data_type:
                // The position indexes straight into mPosTypes, so it must stay within the five
                // labels.
                mPosType = mPosTypes[position];
                break;
            case R.id.plan_spinner_list_type:
                // position must stay within the three entries of mDateTypes.
                mDateType = mDateTypes[position];
                break;
        }
        mCurrentPage = 1;
        loadPlanData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destruction, whether or not any plan changed here,
        // so subscribers receive it each time this screen goes away.
        EventBus.getDefault().post(new PlanListEvent(RESULT_CODE_UPDATE));
    }
}
