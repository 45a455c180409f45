/*
 * Shows a list of second-tier packages fetched from the server and lets the user open a package's
 * details or buy it through Alipay. initView must run before initData, since initData wires the
 * adapter into the RecyclerView that initView finds. onResume then fetches the list each time the
 * screen comes forward. A purchase goes from an item's pay button through a confirmation dialog,
 * then a pre-order request that returns the Alipay order string, and finally PayHelper, which
 * reports the outcome. mPackageTwoList is shared by the adapter and both click listeners, so
 * adapter positions map straight onto it.
 */
package com.dorvonix.datacubeper.upgradeJoin.ui;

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
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PackageTwo;
import com.dorvonix.datacubeper.common.utils.CommonItemDecoration;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.PayHelper;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.CommonDialog;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.upgradeJoin.adapter.PackageTwoListAdapter;
import com.dorvonix.datacubeper.upgradeJoin.logic.PackageTwoLogic;
import com.dorvonix.datacubeper.upgradeJoin.logic.UpgradeVipLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐二Activity
 */
public class PackageTwoActivity extends AppCompatActivity implements IActivityStatusBar {

    /**
     * Set in initView and null until then, which is why initData has to come after initView.
     */
    private RecyclerView mRecyclerView;

    private PackageTwoLogic mLogic;
    /**
     * The adapter holds this same list instance, so loadData refills it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing stale rows.
     */
    private List<PackageTwo> mPackageTwoList;
    private PackageTwoListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_package_two);
        super.onCreate(savedInstanceState);
        setTitle("套餐二");
    }

    @Override
    public void initData() {
        mLogic = new PackageTwoLogic();
        mPackageTwoList = new ArrayList<>();
        mAdapter = new PackageTwoListAdapter(R.layout.layout_list_item_package_two, mPackageTwoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(25, 0));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens its detail screen, passing the package's vp_id under the
                // extra "vp_id".
                startActivity(new Intent(PackageTwoActivity.this, PackageDetailActivity.class).putExtra("vp_id", mPackageTwoList.get(position).getVp_id()));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the pay button is handled; a click on any other child view does nothing.
                switch (view.getId()) {
                    case R.id.button_pay:
                        showPayTipsDialog(mPackageTwoList.get(position).getVp_id(), mPackageTwoList.get(position).getName());
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list every time the activity returns
        // to the foreground, for example after coming back from the detail screen. It relies on
        // initData having already set mLogic.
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

    private void loadData() {
        // The loading dialog is a shared instance, so both the success path and the failure path
        // dismiss it.
        LoadingViewDialog.getInstance().show(PackageTwoActivity.this);
        mLogic.loadPackageTwoData(this, new SimpleCallBack<BaseBean<List<PackageTwo>>>() {
            @Override
            public void onSuccess(BaseBean<List<PackageTwo>> baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("套餐二列表->" + baseBean.getJsonObject().toString());
                // Only respCode "0000" counts as success; any other code leaves the current list
                // unchanged and shows the server's respDesc instead.
                if ("0000".equals(baseBean.getRespCode())) {
                    mPackageTwoList.clear();
                    mPackageTwoList.addAll(baseBean.getRespData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(PackageTwoActivity.this.getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(PackageTwoActivity.this.getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    //支付提醒弹框
    private void showPayTipsDialog(final int vp_id, String name) {
        // Asks for confirmation, showing the package name; only OK goes on to payOrder, and Cancel
        // is given no listener.
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("是否购买套餐 " + name + "?");
        commonDialog.setOnOkClickListener("确定", new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onDialogClick(View view) {
                payOrder(vp_id);
            }
        }).setOnCancelClickListener("取消", null);
        commonDialog.show();
    }

    private void payOrder(int vp_id) {
        LoadingViewDialog.getInstance().show(PackageTwoActivity.this);
        // The pre-order request sends vp_id as a string, so id 12 becomes "12", and the payment
        // channel is fixed to "ALIPAY".
        new UpgradeVipLogic().payVip(this, vp_id + "", "ALIPAY", new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("支付宝预下单-->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    //支付宝
                    String orderInfo = baseBean.getJsonObject().optJSONObject("respData").optString("order_info");
                    // The order string is read from the raw JSON at respData.order_info, because
                    // this callback is typed with a plain BaseBean and has no typed payload.
                    payZFB(orderInfo);
                } else {
                    ToastUtils.show(PackageTwoActivity.this.getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(PackageTwoActivity.this.getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    private void payZFB(String orderInfo) {
        // A success result is only logged, while a failure shows the error text from onFill as a
        // toast.
        PayHelper.PayEvent event = PayHelper.newPayEvnet();
        event.pay(PackageTwoActivity.this, orderInfo);
        event.setOnPayListener(new PayHelper.OnPayListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e("支付结果-->" + data);
            }

            @Override
            public void onFill(String error) {
                ToastUtils.show(PackageTwoActivity.this.getApplicationContext(), error);
            }
        });
    }
}
