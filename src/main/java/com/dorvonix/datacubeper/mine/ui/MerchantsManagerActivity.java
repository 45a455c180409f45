/*
 * Shows the merchant list in a RecyclerView and opens EditMerchantsManagerActivity for a tapped
 * item. initData creates the logic and the backing list, then sets up the adapter and loads data;
 * it uses mRecyclerView from initView, so initView must run first. The adapter is built over
 * mMerchantsListItems itself, so loadData refreshes it by clearing and refilling that same list
 * and then calling notifyDataSetChanged. When the edit screen returns RESULT_OK, the list is
 * fetched again.
 */
package com.dorvonix.datacubeper.mine.ui;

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
import com.dorvonix.datacubeper.common.bean.MerchantsListItem;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.mine.adapter.MarchAntsManagerListAdapter;
import com.dorvonix.datacubeper.mine.logic.MerchantsManagerLogic;

import java.util.ArrayList;
import java.util.List;

public class MerchantsManagerActivity extends AppCompatActivity implements IActivityStatusBar{

    private RecyclerView mRecyclerView;
    private MarchAntsManagerListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; keep this same reference and change only its contents,
     * or the adapter goes on showing the old list.
     */
    private List<MerchantsListItem> mMerchantsListItems;
    private MerchantsManagerLogic mLogic;

    /**
     * Request code for the edit screen; onActivityResult reloads only for this code together with
     * RESULT_OK.
     */
    private final int RESULT_CODE_UPDATE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_march_ants_manager);
        super.onCreate(savedInstanceState);
        setTitle("商户管理");
    }

    @Override
    public void initData() {

        mLogic = new MerchantsManagerLogic();

        mMerchantsListItems = new ArrayList<>();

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

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

        mAdapter = new MarchAntsManagerListAdapter(R.layout.layout_list_item_merchants_manager, mMerchantsListItems);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The adapter shows this layout while the list is empty.
        mAdapter.setEmptyView(R.layout.layout_no_data);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter shows, as no header is added; the
                // item travels as an Intent extra, so MerchantsListItem must be Serializable or
                // Parcelable.
                MerchantsListItem bean = mMerchantsListItems.get(position);
                startActivityForResult(new Intent(MerchantsManagerActivity.this, EditMerchantsManagerActivity.class).putExtra("bean", bean), RESULT_CODE_UPDATE);
            }
        });

    }

    /**
     * 加载商户管理数据
     */
    private void loadData() {

        LoadingViewDialog.getInstance().show(this);

        mLogic.loadMarchAntsManagerData(this, new SimpleCallBack<BaseBean<List<MerchantsListItem>>>() {
            @Override
            public void onSuccess(BaseBean<List<MerchantsListItem>> listBaseBean) {

                LoadingViewDialog.getInstance().dismiss();

                LogUtils.e("商户设置->" + listBaseBean.getJsonObject().toString());

                // On "0000" the list contents are replaced in place; on any other code the old
                // list stays and the server's description is shown.
                if ("0000".equals(listBaseBean.getRespCode())) {

                    mMerchantsListItems.clear();
                    mMerchantsListItems.addAll(listBaseBean.getRespData());
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.show(getApplicationContext(), listBaseBean.getRespDesc());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_UPDATE) {
            loadData();
        }
    }
}
