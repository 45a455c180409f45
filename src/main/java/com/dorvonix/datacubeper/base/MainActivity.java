/*
 * Home screen built from three lists that don't scroll on their own: a three-column grid of six
 * entries, the user's credit cards, and six "mine" entries. initData creates the lists, wires each
 * adapter and its clicks, and registers with EventBus. It then starts two requests through one
 * HomeLogic: user info, kept in DataUtils for other screens, and the card list, which refills
 * mCreditCardList. Clicks are matched by fixed position, so each switch follows the order in which
 * items are added. The cards reload on PlanListEvent and the user info on onRestart, and the
 * EventBus registration ends in onDestroy.
 */
package com.dorvonix.datacubeper.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.ApplyPosActivityV2;
import com.dorvonix.datacubeper.applyreceipt.ui.BaseReceiptInfoActivity;
import com.dorvonix.datacubeper.applyreceipt.ui.QuickPayActivity;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.bean.HomeItem;
import com.dorvonix.datacubeper.common.bean.MineItem;
import com.dorvonix.datacubeper.common.bean.UserInfo;
import com.dorvonix.datacubeper.common.event.PlanListEvent;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.home.adapter.HomeNewItemAdapter;
import com.dorvonix.datacubeper.home.logic.HomeLogic;
import com.dorvonix.datacubeper.home.ui.CardPlanActivity;
import com.dorvonix.datacubeper.mine.adapter.MineItemAdapter;
import com.dorvonix.datacubeper.mine.ui.MerchantsManagerActivity;
import com.dorvonix.datacubeper.mine.ui.PosManagerActivityV2;
import com.dorvonix.datacubeper.plan.logic.PlanCardListAdapter;
import com.dorvonix.datacubeper.plan.ui.PlanCardListActivity;
import com.dorvonix.datacubeper.share.ui.IntegralActivity;
import com.dorvonix.datacubeper.share.ui.OnlineFenRunActivity;
import com.dorvonix.datacubeper.share.ui.PosFenRunActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageTwoActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageVipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the home entries, the user's cards and the "mine" entries on one scrolling page.
 */
public class MainActivity extends AppCompatActivity implements IActivityStatusBar {

    private RecyclerView mRecyclerViewHome;
    private RecyclerView mRecyclerViewCard;
    private RecyclerView mRecyclerViewMine;
    /**
     * Shares mCreditCardList with the card list; every change to that list must be followed by a
     * notify call on this adapter.
     */
    private PlanCardListAdapter mCardAdapter;
    private List<HomeItem> mHomeItems;
    private List<BillCreditCard.CreditCard> mCreditCardList;
    private List<MineItem> mMineItems;
    /**
     * Created in initData and used by both requests, including the reload from onRestart, which
     * can only come after initData.
     */
    private HomeLogic mLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseApplication's creation hook calls
        // initView during super.onCreate, and findViewById needs the layout by then.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        setTitle("首页");
    }

    @Override
    public void initData() {
        mLogic = new HomeLogic();
        // The three lists must exist before initHome, initCard and initMine, which hand them to
        // adapters.
        mHomeItems = new ArrayList<>();
        mCreditCardList = new ArrayList<>();
        mMineItems = new ArrayList<>();
        initHome();
        initCard();
        initMine();
        // CardPlanActivity posts a PlanListEvent when it closes, so the cards are reloaded then.
        EventBus.getDefault().register(this);
        // Both requests run at once; the card list doesn't wait for the user info.
        loadUserInfo();
        loadCardData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The points may have changed on another screen, so 积分 hands on the current balance.
        loadUserInfo();
    }

    @Override
    public void initView() {
        mRecyclerViewHome = findViewById(R.id.recycler_view_home);
        mRecyclerViewCard = findViewById(R.id.recycler_view_card);
        mRecyclerViewMine = findViewById(R.id.recycler_view_mine);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void initHome() {
        // Items are added in the order the click switch numbers them, 0 收款 through 5 套餐二. Moving
        // an item here without moving its case opens the wrong screen.
        mHomeItems.add(new HomeItem("收款", "receivables"));
        mHomeItems.add(new HomeItem("POS规划", "pos_plan"));
        mHomeItems.add(new HomeItem("自动还款", "auto_plan"));
        mHomeItems.add(new HomeItem("申请POS", "apply_pos"));
        mHomeItems.add(new HomeItem("会员套餐", "package_vip"));
        mHomeItems.add(new HomeItem("套餐二", "package_two"));
        HomeNewItemAdapter adapter = new HomeNewItemAdapter(R.layout.layout_list_item_home, mHomeItems);
        // Three columns, so the six items fill two rows.
        mRecyclerViewHome.setLayoutManager(new GridLayoutManager(this, 3));
        // Nested scrolling is turned off so this list doesn't scroll on its own inside the page.
        mRecyclerViewHome.setNestedScrollingEnabled(false);
        mRecyclerViewHome.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the index into mHomeItems, e.g. tapping the fourth tile gives 3,
                // 申请POS.
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, QuickPayActivity.class)
                                .putExtra("tips", "单笔限额5万元"));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, PlanCardListActivity.class)
                                .putExtra("type", PlanCardListActivity.TYPE_POS_PLAN));
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, PlanCardListActivity.class)
                                .putExtra("type", PlanCardListActivity.TYPE_AUTO_PLAN));
                        break;
                    case 3:
                        // ApplyPosActivityV2 reads the user info, so it waits for loadUserInfo.
                        if (DataUtils.getInfo() == null) {
                            ToastUtils.show(getApplicationContext(), "正在获取用户信息");
                            // The screen isn't opened when the info arrives; the user has to tap
                            // again.
                            loadUserInfo();
                        } else {
                            ApplyPosActivityV2.actionStart(MainActivity.this);
                        }
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, PackageVipActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(MainActivity.this, PackageTwoActivity.class));
                        break;
                }
            }
        });
    }

    private void initCard() {
        // The adapter keeps this list object, so loadCardData refills it in place.
        mCardAdapter = new PlanCardListAdapter(R.layout.layout_list_item_bill_card, mCreditCardList);
        mRecyclerViewCard.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewCard.setNestedScrollingEnabled(false);
        // bindToRecyclerView gives the adapter the RecyclerView, which setEmptyView needs to
        // inflate the no-data layout; the empty view shows whenever mCreditCardList is empty.
        mCardAdapter.bindToRecyclerView(mRecyclerViewCard);
        mCardAdapter.setEmptyView(R.layout.layout_no_data);
        mCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mCreditCardList directly, since the adapter shows that same
                // list.
                startActivity(new Intent(MainActivity.this, CardPlanActivity.class)
                        .putExtra("bean", mCreditCardList.get(position)));
            }
        });
    }

    private void initMine() {
        // Items are added in the order of the click switch below, 0 基本资料 through 5 POS分润.
        mMineItems.add(new MineItem(R.mipmap.ic_pic_normal, "基本资料", null, true));
        mMineItems.add(new MineItem(R.mipmap.ic_pic_normal, "商户管理", null, false));
        mMineItems.add(new MineItem(R.mipmap.ic_pic_normal, "POS管理", null, false));
        mMineItems.add(new MineItem(R.mipmap.ic_pic_normal, "积分", null, true));
        mMineItems.add(new MineItem(R.mipmap.ic_pic_normal, "线上分润", null, true));
        mMineItems.add(new MineItem(R.mipmap.ic_pic_normal, "POS分润", null, false));
        MineItemAdapter adapter = new MineItemAdapter(R.layout.layout_list_item_mine, mMineItems);
        mRecyclerViewMine.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewMine.setNestedScrollingEnabled(false);
        mRecyclerViewMine.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, BaseReceiptInfoActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, MerchantsManagerActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, PosManagerActivityV2.class));
                        break;
                    case 3:
                        // With no user info yet the points screen opens without a balance.
                        startActivity(new Intent(MainActivity.this, IntegralActivity.class)
                                .putExtra("integral", DataUtils.getInfo() == null ? null : DataUtils.getInfo().getIntegral()));
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, OnlineFenRunActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(MainActivity.this, PosFenRunActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * On "0000" the user info is stored in DataUtils, where the 申请POS and 积分 clicks read it; a
     * "0000" answer without data leaves any earlier info in place. Any other code shows the
     * server's message, and a failed request shows the error; both leave DataUtils as it was.
     */
    private void loadUserInfo() {
        mLogic.loadUserInfo(this, new SimpleCallBack<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> baseBean) {
                LogUtils.e("用户信息->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    if (baseBean.getRespData() != null) {
                        DataUtils.setInfo(baseBean.getRespData());
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    private void loadCardData() {
        // The loading dialog is dismissed in both callbacks, so any new exit path from the request
        // must dismiss it too.
        LoadingViewDialog.getInstance().show(this);
        // No type, so every card of the user is listed.
        mLogic.queryCreditCardList(this, null, new SimpleCallBack<BaseBean<BillCreditCard>>() {
            @Override
            public void onSuccess(BaseBean<BillCreditCard> billCreditCardBaseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("卡片列表->" + billCreditCardBaseBean.getJsonObject().toString());
                if ("0000".equals(billCreditCardBaseBean.getRespCode())) {
                    // The list is cleared before refilling so a reload replaces the cards; with no
                    // card detail it stays empty and the no-data view appears.
                    mCreditCardList.clear();
                    List<BillCreditCard.CreditCard> detailList = billCreditCardBaseBean.getRespData().getCardDetail();
                    if (detailList != null) {
                        mCreditCardList.addAll(detailList);
                    }
                    // A full refresh, since the shared list was changed in place rather than
                    // through the adapter.
                    mCardAdapter.notifyDataSetChanged();
                } else {
                    // On a non-"0000" answer the cards shown before are kept.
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

    /**
     * Delivered on the main thread because loadCardData shows a dialog and, through its callback,
     * touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanListEvent(PlanListEvent event) {
        loadCardData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData; without it EventBus would keep delivering to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
