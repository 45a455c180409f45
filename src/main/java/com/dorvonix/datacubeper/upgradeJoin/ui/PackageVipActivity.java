/*
 * Shows the member package screen: two item views filled from a server package list, plus a third,
 * built locally, that leads to the POS application. Clicking the body of either of the first two
 * views opens that package's description. Their buttons either start payment for the first package
 * or open PackageTwoActivity for upgrades. Payment is started for a result, and a RESULT_OK return
 * runs loadData again so the views reflect the new state. The click handlers read mPackageTwoList,
 * which loadData fills, so they check its size before indexing.
 */
package com.dorvonix.datacubeper.upgradeJoin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.ApplyPosActivityV2;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PackageTwo;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.upgradeJoin.logic.PackageVipLogic;
import com.dorvonix.datacubeper.upgradeJoin.view.PackageVipItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员套餐Activity
 */
public class PackageVipActivity extends AppCompatActivity implements IActivityStatusBar, PackageVipItemView.OnButtonClickListener, View.OnClickListener {

    private PackageVipLogic mLogic;
    private List<PackageTwo> mPackageTwoList;

    private PackageVipItemView mPackageVipItemView1;
    private PackageVipItemView mPackageVipItemView2;
    private PackageVipItemView mPackageVipItemViewApplyPos;

    /**
     * Used as the request code when starting PayOpenVipActivity, and matched again in
     * onActivityResult.
     */
    private final int RESULT_CODE_UPDATE = 1001;//更新数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_package_vip);
        super.onCreate(savedInstanceState);
        setTitle("会员套餐");
    }


    @Override
    public void initData() {
        mLogic = new PackageVipLogic();
        mPackageTwoList = new ArrayList<>();
        // The POS entry uses no server data: it is a hand-built PackageTwo with type "POS" and
        // openState "00", and only the third view receives it.
        PackageTwo packageTwo = new PackageTwo();
        packageTwo.setAlias("申请POS");
        packageTwo.setName("申请POS");
        packageTwo.setShort_desc("已开通套餐会员申请POS");
        packageTwo.setType("POS");
        packageTwo.setOpenState("00");
        mPackageVipItemViewApplyPos.setData(packageTwo);
        // The list loads once here, and again only after a payment screen returns RESULT_OK.
        loadData();
    }

    @Override
    public void initView() {
        mPackageVipItemView1 = findViewById(R.id.package_vip_item_view_1);
        mPackageVipItemView2 = findViewById(R.id.package_vip_item_view_2);
        // The third view in the layout is the POS entry.
        mPackageVipItemViewApplyPos = findViewById(R.id.package_vip_item_view_3);

        //会员说明
        mPackageVipItemView1.setOnClickListener(this);
        mPackageVipItemView2.setOnClickListener(this);

        //立即开通
        mPackageVipItemView1.setOnButtonClickListener(this);
        mPackageVipItemView2.setOnButtonClickListener(this);
        // Only the third view's button is wired, not its body, and onClick has no case for it.
        mPackageVipItemViewApplyPos.setOnButtonClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(PackageVipActivity.this);
        mLogic.loadPackageVipData(this, new SimpleCallBack<BaseBean<List<PackageTwo>>>() {
            @Override
            public void onSuccess(BaseBean<List<PackageTwo>> baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("会员套餐->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    // mPackageTwoList keeps the whole list for the click handlers, while at most
                    // two entries are displayed. With three packages, views one and two show items
                    // 0 and 1, and item 2 is not shown.
                    List<PackageTwo> packageTwoList = baseBean.getRespData();
                    mPackageTwoList.clear();
                    mPackageTwoList.addAll(packageTwoList);
                    if (packageTwoList.size() >= 2) {
                        mPackageVipItemView1.setData(packageTwoList.get(0));
                        mPackageVipItemView2.setData(packageTwoList.get(1));
                    } else if (packageTwoList.size() >= 1) {
                        mPackageVipItemView1.setData(packageTwoList.get(0));
                        // With exactly one package the second view is hidden; with none, both
                        // views are hidden.
                        mPackageVipItemView2.setVisibility(View.GONE);
                    } else {
                        mPackageVipItemView1.setVisibility(View.GONE);
                        mPackageVipItemView2.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(PackageVipActivity.this.getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                // A failed request shows the throwable's text and leaves the views as they were.
                ToastUtils.show(PackageVipActivity.this.getApplicationContext(), throwable.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of payment, triggers no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_UPDATE:
                    loadData();
                    break;
            }
        }
    }


    @Override
    public void onButtonClick(View root) {
        switch (root.getId()) {
            case R.id.package_vip_item_view_1:
                //立即开通套餐一
                // Index 0 exists only after a load returned at least one package.
                if (mPackageTwoList.isEmpty()) break;
                Intent intentVip1 = new Intent(this, PayOpenVipActivity.class);
                // Price and id are passed as strings, so a price of 99 becomes "99".
                intentVip1.putExtra("money", "" + mPackageTwoList.get(0).getPrice());
                intentVip1.putExtra("vip_id", "" + mPackageTwoList.get(0).getVp_id());
                startActivityForResult(intentVip1, RESULT_CODE_UPDATE);
                break;
            // The second view's button ignores the loaded data and always opens the package-two
            // list.
            case R.id.package_vip_item_view_2:
                //升级套餐
                startActivity(new Intent(this, PackageTwoActivity.class));
                break;
            // The POS button needs no loaded data, so it works even when the package request
            // failed.
            case R.id.package_vip_item_view_3:
                //申请POS
                ApplyPosActivityV2.actionStart(this);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each description screen receives its package's desc text under the extra "text".
        switch (v.getId()) {
            case R.id.package_vip_item_view_1:
                //套餐一
                if (mPackageTwoList.isEmpty()) break;
                Intent intent1 = new Intent(this, VipInstructionActivity.class);
                intent1.putExtra("text", mPackageTwoList.get(0).getDesc());
                startActivity(intent1);
                break;
            case R.id.package_vip_item_view_2:
                //套餐二
                // Index 1 exists only when the load returned two or more packages.
                if (mPackageTwoList.size() < 2) break;
                Intent intent2 = new Intent(this, VipInstructionActivity.class);
                intent2.putExtra("text", mPackageTwoList.get(1).getDesc());
                startActivity(intent2);
                break;
        }
    }
}
