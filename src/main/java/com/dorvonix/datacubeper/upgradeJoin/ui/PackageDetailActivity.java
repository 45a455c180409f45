/*
 * Shows one package's price, name, channel labels and per-item details, and lets the user pay for
 * it with Alipay. initView finds the submit button and the list and keeps the button disabled.
 * initData needs those views, so it must run after initView; it reads vp_id from the intent,
 * builds the adapter with a header and starts loadData. A successful response fills the list and
 * the header and may enable the button. A tap then runs payOrder, which requests an order and
 * hands its order info to payZFB, whose success callback closes the screen.
 */
package com.dorvonix.datacubeper.upgradeJoin.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PackageTwoDetail;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.PayHelper;
import com.dorvonix.datacubeper.common.utils.StringUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.upgradeJoin.adapter.PackageTwoDetailAdapter;
import com.dorvonix.datacubeper.upgradeJoin.logic.PackageDetailLogic;
import com.dorvonix.datacubeper.upgradeJoin.logic.UpgradeVipLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 二代通道详情
 */

public class PackageDetailActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private Button mButtonSubmit;
    private TextView mTextViewMoney;
    private TextView mTextViewTitle;
    private TextView mTextViewTypeZhongfu;
    private TextView mTextViewTypeLeShua;

    private PackageTwoDetailAdapter mAdapter;
    private List<PackageTwoDetail.PackageDetail> mPackageTwoDetailList;

    private PackageDetailLogic mLogic;
    private int mVpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set before super.onCreate, so the views already exist while super.onCreate
        // runs.
        setContentView(R.layout.activity_package_detail);
        super.onCreate(savedInstanceState);
        setTitle("详情");
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which is sent to the server unchanged.
        mVpId = getIntent().getIntExtra("vp_id", 0);
        mLogic = new PackageDetailLogic();
        initRecyclerView();
        addHeaderView();
        loadData();
    }

    @Override
    public void initView() {
        mButtonSubmit = findViewById(R.id.button_submit);
        mRecyclerView = findViewById(R.id.recycler_view);

        mButtonSubmit.setOnClickListener(this);
        // Starts disabled and gray; only an open state of 00 in the response enables it.
        mButtonSubmit.setEnabled(false);
        mButtonSubmit.setBackgroundResource(R.drawable.bg_button_gray_radius_50);
    }

    private void initRecyclerView() {
        mPackageTwoDetailList = new ArrayList<>();
        // The adapter holds this same list, so loadData refills it in place and then calls
        // notifyDataSetChanged.
        mAdapter = new PackageTwoDetailAdapter(R.layout.layout_list_item_package_two_detail, mPackageTwoDetailList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 添加头部
     */
    private void addHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.layout_header_view_package_two_detail, null);
        mTextViewMoney = view.findViewById(R.id.text_view_money);
        mTextViewTitle = view.findViewById(R.id.text_view_title);
        mTextViewTypeZhongfu = view.findViewById(R.id.text_view_zhongfu);
        mTextViewTypeLeShua = view.findViewById(R.id.text_view_leshua);

        // Header fields are looked up here once and filled later by initHeaderView.
        mAdapter.addHeaderView(view);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void initHeaderView(PackageTwoDetail packageTwoDetail) {
        mTextViewMoney.setText(StringUtils.toDecimalFormat2Decimal(packageTwoDetail.getPrice()));
        mTextViewTitle.setText(packageTwoDetail.getName());

        // Switching on a String throws NullPointerException for null. 00 enables the button, 01
        // and 02 disable it, and any other value leaves it as it was.
        switch (packageTwoDetail.getOpenState()) {
            case "00":
                mButtonSubmit.setEnabled(true);
                mButtonSubmit.setBackgroundResource(R.drawable.bg_button_circle_blue_selector);
                break;
            case "01":
            case "02":
                mButtonSubmit.setEnabled(false);
                mButtonSubmit.setBackgroundResource(R.drawable.bg_button_gray_radius_50);
                break;
        }

        // Labels are only made visible, never hidden: 04 shows the first, 05 and 06 the second, 07
        // and 08 both, and other codes change nothing.
        switch (packageTwoDetail.getType()) {
            case "04":
                mTextViewTypeZhongfu.setVisibility(View.VISIBLE);
                break;
            case "05":
            case "06":
                mTextViewTypeLeShua.setVisibility(View.VISIBLE);
                break;
            case "07":
            case "08":
                mTextViewTypeZhongfu.setVisibility(View.VISIBLE);
                mTextViewTypeLeShua.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPackageDetail(this, mVpId, new SimpleCallBack<BaseBean<PackageTwoDetail>>() {
            @Override
            public void onSuccess(BaseBean<PackageTwoDetail> baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("套餐详情->" + baseBean.getJsonObject().toString());
                // Only the code 0000 counts as success; any other code just closes the loading
                // dialog without a message.
                if ("0000".equals(baseBean.getRespCode())) {
                    // Replaces rather than appends, so a repeated load does not duplicate rows.
                    mPackageTwoDetailList.clear();
                    mPackageTwoDetailList.addAll(baseBean.getRespData().getPosInfoList());
                    mAdapter.notifyDataSetChanged();
                    initHeaderView(baseBean.getRespData());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), throwable.toString());
            }
        });
    }

    private void payOrder(final int vp_id) {
        LoadingViewDialog.getInstance().show(this);
        // The id is sent as a decimal string along with the payment method ALIPAY; for example, 12
        // becomes "12".
        new UpgradeVipLogic().payVip(this, "" + vp_id, "ALIPAY", new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("支付宝预下单-->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    // order_info is read from respData in the raw JSON and passed to the Alipay
                    // flow.
                    String orderInfo = baseBean.getJsonObject().optJSONObject("respData").optString("order_info");
                    payZFB(orderInfo);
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

    /**
     * 支付宝支付
     */
    private void payZFB(String orderInfo) {
        // On success the result is logged and the activity finishes; on failure the error is shown
        // and the screen stays open.
        PayHelper.PayEvent event = PayHelper.newPayEvnet();
        event.pay(this, orderInfo);
        event.setOnPayListener(new PayHelper.OnPayListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e("支付结果-->" + data);
                finish();
            }

            @Override
            public void onFill(String error) {
                ToastUtils.show(getApplicationContext(), error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Pays for the package id taken from the intent in initData.
                payOrder(mVpId);
                break;
        }
    }
}
