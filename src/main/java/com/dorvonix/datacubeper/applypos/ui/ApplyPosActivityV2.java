/*
 * Shows the POS channels the user has applied for, with their opening status, and sends a tap to
 * the screen that matches that status. actionStart lets the user in only when the identify status
 * is "1". On every resume, loadData asks the logic object for the status list and refills the one
 * list instance the adapter was built with, so the adapter sees the new data without being
 * rebound. A tap reads the item at the tapped position from that same list and switches on its
 * status string.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.ApplyPosV2Adapter;
import com.dorvonix.datacubeper.applypos.logic.ApplyPosV2Logic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosStatus;
import com.dorvonix.datacubeper.common.utils.CommonItemDecoration;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.CommonDialog;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageTwoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * POS申请页 v2 已申请的POS
 */
public class ApplyPosActivityV2 extends AppCompatActivity  implements IActivityStatusBar {

    private ApplyPosV2Logic mLogic;
    private ApplyPosV2Adapter mAdapter;

    /**
     * This is the same instance handed to the adapter in initData; loadData only clears and
     * refills it, so it must never be reassigned after initData.
     */
    private List<PosStatus> mPosStatusList;

    private RecyclerView mRecyclerView;


    /**
     * Any identify status other than exactly "1", including null, shows a toast instead of opening
     * the screen.
     */
    public static void actionStart(Activity context) {
        if ("1".equals(DataUtils.getInfo().getIdentify_status())) {
            context.startActivity(new Intent(context, ApplyPosActivityV2.class));
        } else {
            ToastUtils.show(context, "请先实名认证");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_pos_v2);

        super.onCreate(savedInstanceState);

        setTitle("申请POS");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 每次返回都刷新数据
        loadData();
    }

    @Override
    public void initData() {
        // initView must have run first, because mRecyclerView is used below.
        mLogic = new ApplyPosV2Logic();
        mPosStatusList = new ArrayList<>();
        mAdapter = new ApplyPosV2Adapter(R.layout.layout_list_item_apply_pos, mPosStatusList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(20));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mPosStatusList directly; this holds because the
                // adapter is backed by that same list.
                posJoinStatus(position);
            }
        });
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * 获取POS开通状态列表
     */
    private void loadData() {
        // The loading dialog is dismissed first in both callbacks, so it never outlives the
        // request.
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPosApplyStatus(this, new SimpleCallBack<BaseBean<List<PosStatus>>>() {
            @Override
            public void onSuccess(BaseBean<List<PosStatus>> response) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("POS开通状态->" + response.getJsonObject().toString());

                // Only "0000" replaces the list; clearing before addAll drops entries the server
                // no longer returns. Any other code leaves the old list and toasts respDesc.
                if ("0000".equals(response.getRespCode())) {
                    mPosStatusList.clear();
                    mPosStatusList.addAll(response.getRespData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ApplyPosActivityV2.this.getApplicationContext(),
                            response.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the previously shown list stays as it was.
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(ApplyPosActivityV2.this.getApplicationContext(),
                        "请求失败 " + e.toString());
            }
        });
    }

    /**
     * 判断POS当前开通状态
     *
     * @param position
     */
    private void posJoinStatus(int position) {
        PosStatus posStatus = mPosStatusList.get(position);
        // "-1" prompts to open a package first. "0" opens the fill-in screen with type and name.
        // "1" and "2" pass only the description. "3", "5", "6" and "7" also pass type and name.
        // Any other value, such as "4", does nothing.
        switch (posStatus.getStatus()) {
            case "-1":
                showGotoPackageTwoDialog();
                break;
            case "0":
                FillPosInformationActivity.actionStart(this, posStatus.getType(), posStatus.getName());
                break;
            case "1":
                PosStatusActivity.actionStart(this, PosStatusActivity.TYPE_STATUS_REVIEW, posStatus.getStatusDesc());
                break;
            case "2":
                PosStatusActivity.actionStart(this, PosStatusActivity.TYPE_STATUS_REVIEW_SUCCESS, posStatus.getStatusDesc());
                break;
            case "3":
                PosStatusActivity.actionStart(this, PosStatusActivity.TYPE_STATUS_REVIEW_FAIL, posStatus.getType(),
                        posStatus.getName(), posStatus.getStatusDesc());
                break;
            case "5":
                PosStatusActivity.actionStart(this, PosStatusActivity.TYPE_STATUS_MAIL, posStatus.getType(),
                        posStatus.getName(), posStatus.getStatusDesc());
                break;
            case "6":
            case "7":
                PosStatusActivity.actionStart(this, PosStatusActivity.TYPE_STATUS_FINISH, posStatus.getType(),
                        posStatus.getName(), posStatus.getStatusDesc());
                break;
            default:
                break;
        }
    }

    /**
     * 去开通套餐
     */
    private void showGotoPackageTwoDialog() {
        // No result is awaited from PackageTwoActivity; on return, onResume reloads the list.
        // Cancel has a null listener, so it only closes the dialog.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("请先开通POS套餐")
                .setOnOkClickListener("前往", new CommonDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onDialogClick(View v) {
                        startActivity(new Intent(ApplyPosActivityV2.this, PackageTwoActivity.class));
                    }
                })
                .setOnCancelClickListener("取消", null)
                .show();
    }
}
