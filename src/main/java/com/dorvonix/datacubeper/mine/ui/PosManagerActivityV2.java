/*
 * Shows the user's POS channel applications as a list in which each row gets a channel icon, a
 * status label and a coloured border, and opens a detail screen for rows whose status is approved.
 * initView must look up the RecyclerView before initData wraps mPosStatusList in the adapter.
 * loadData runs on every resume, refills that same list from ApplyPosV2Logic and asks the adapter
 * to redraw. Row clicks read the tapped item's status from that list, so list positions and
 * adapter positions always match.
 */
package com.dorvonix.datacubeper.mine.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.ApplyPosV2Logic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosStatus;
import com.dorvonix.datacubeper.common.utils.CommonItemDecoration;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;

import java.util.ArrayList;
import java.util.List;

public class PosManagerActivityV2 extends AppCompatActivity implements IActivityStatusBar {
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with mAdapter. It is only ever cleared and refilled, never reassigned,
     * so the adapter always holds the current data.
     */
    private List<PosStatus> mPosStatusList;
    private InnerRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pos_manager_v2);
        super.onCreate(savedInstanceState);
        this.setTitle("POS管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the statuses when the user comes back from another
        // screen. initData must have run by now, because loadData's callback uses mPosStatusList
        // and mAdapter.
        loadData();
    }

    @Override
    public void initData() {
        mPosStatusList = new ArrayList<>();
        // The adapter is handed this exact list instance, which is why loadData changes its
        // contents instead of assigning a new list.
        mAdapter = new InnerRecyclerViewAdapter(R.layout.layout_list_item_pos_manager, mPosStatusList);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        //点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only statuses "6", "7" and "13" lead anywhere; every other listed code, and any
                // code not listed, ignores the tap. getStatus must not return null, because a
                // switch on a null String throws NullPointerException.
                switch (mPosStatusList.get(position).getStatus()) {
                    case "-1"://未开通
                    case "0"://未开通
                    case "1"://未开通
                    case "2"://未开通
                    case "3"://未开通
                    case "5"://未开通
                        break;

                    case "6"://审核通过->POS管理成功信息
                    case "7"://审核通过->POS管理成功信息
                    case "13"://审核已开通
                        // The detail screen uses "title" for its title bar and "type" to choose
                        // which channel's record to request and edit.
                        startActivity(new Intent(PosManagerActivityV2.this, PosManagerDetailActivity.class).
                                putExtra("type", mPosStatusList.get(position).getType()).
                                putExtra("title", mPosStatusList.get(position).getName()));
                        break;

                    case "12"://审核中

                        break;

                    case "14": //审核不通过
                        break;
                }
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
     * Binds one PosStatus to a row layout. Its status groups are the same ones the click handler
     * switches on, so a row's look and its click behaviour are keyed by the same codes.
     */
    class InnerRecyclerViewAdapter extends BaseQuickAdapter<PosStatus, BaseViewHolder> {

        public InnerRecyclerViewAdapter(int layoutResId, @Nullable List<PosStatus> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PosStatus item) {
            //名字
            helper.setText(R.id.text_view_title, item.getName());

            //图标
            switch (item.getType()) {
                case "00":
                    helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_chanel_zhongfu);
                    break;

                case "01":
                case "02":
                    helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_chanel_leshua);
                    break;
            }

            //状态
            switch (item.getStatus()) {
                case "-1"://未开通
                case "0"://未开通
                case "1"://未开通
                case "2"://未开通
                case "3"://未开通
                case "5"://未开通
                    helper.getView(R.id.image_view_arrow).setVisibility(View.INVISIBLE);
                    helper.setText(R.id.text_view_status, "未开通");
                    helper.setTextColor(R.id.text_view_status, Color.parseColor("#999999"));
                    helper.setBackgroundRes(R.id.linear_layout_root, R.drawable.bg_border_gray2_white_radius_50);
                    break;

                case "6"://审核通过->POS管理成功信息
                case "7"://审核通过->POS管理成功信息
                case "13"://审核已开通
                    helper.getView(R.id.image_view_arrow).setVisibility(View.VISIBLE);
                    helper.setText(R.id.text_view_status, "详情");
                    helper.setTextColor(R.id.text_view_status, Color.parseColor("#57ea57"));
                    helper.setBackgroundRes(R.id.linear_layout_root, R.drawable.bg_border_green_white_radius_50);
                    break;

                case "12"://审核中
                    helper.getView(R.id.image_view_arrow).setVisibility(View.INVISIBLE);
                    helper.setText(R.id.text_view_status, "审核中");
                    helper.setTextColor(R.id.text_view_status, Color.parseColor("#00bbff"));
                    helper.setBackgroundRes(R.id.linear_layout_root, R.drawable.bg_border_blue_white_radius_50);
                    break;

                case "14": //审核不通过
                    helper.getView(R.id.image_view_arrow).setVisibility(View.VISIBLE);
                    helper.setText(R.id.text_view_status, "审核不通过");
                    helper.setTextColor(R.id.text_view_status, Color.parseColor("#ff5a00"));
                    helper.setBackgroundRes(R.id.linear_layout_root, R.drawable.bg_border_orange_white_radius_50);
                    break;
            }
        }
    }

    /**
     * Shows the shared loading dialog before the request starts. Both callbacks dismiss it, so the
     * dialog closes whether the call succeeds or fails.
     */
    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        new ApplyPosV2Logic().loadPosApplyStatus(this, new SimpleCallBack<BaseBean<List<PosStatus>>>() {
            @Override
            public void onSuccess(BaseBean<List<PosStatus>> listBaseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("POS状态->" + listBaseBean.getJsonObject().toString());
                // Only respCode "0000" counts as success. Any other code leaves the previous list
                // on screen and shows the user no message.
                if ("0000".equals(listBaseBean.getRespCode())) {
                    // Clearing before addAll replaces the old rows instead of appending to them,
                    // so repeated resumes do not duplicate entries. An empty respData leaves an
                    // empty list.
                    mPosStatusList.clear();
                    mPosStatusList.addAll(listBaseBean.getRespData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoadingViewDialog.getInstance().dismiss();
                // The toast includes the exception's toString, which gives its class name and
                // message.
                ToastUtils.show(getApplicationContext(), "请求失败 " + e.toString());
            }
        });
    }

}
