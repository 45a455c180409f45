/*
 * Shows one kind of record as a paged list: the type extra is sent with every request, and the
 * title extra names the screen. Rows are kept as the raw JSONObjects from respData.list, so the
 * adapter reads title, create_time and amount from them directly. loadData serves both the first
 * page from initData and every later page from the adapter's load-more callback. mCurrentPage,
 * advanced only after a good answer, decides which page is asked for and when the list ends.
 */
package com.dorvonix.datacubeper.share.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.RequestUtils;
import com.dorvonix.datacubeper.common.utils.TimeUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the records of one RecordType (the "type" extra), titled with the "title" extra.
 */
public class RecordListActivity extends AppCompatActivity implements IActivityStatusBar {

    private final int PAGE_SIZE = 20;
    /**
     * Moves on only after a page loads with "0000", so a failed load retries the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Read once in initData from the type extra and sent unchanged with every page request.
     */
    private String mType;

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    private List<JSONObject> mRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_list);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mRecordList = new ArrayList<>();

        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_list_item_record, mRecordList) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // A missing title or amount shows as empty text through the opt getters, and a
                // missing create_time reaches TimeUtils.format as 0.
                helper.setText(R.id.text_view_title, item.optString("title"));
                helper.setText(R.id.text_view_time, TimeUtils.format("yyyy-MM-dd HH:mm", item.optLong("create_time")));
                helper.setText(R.id.text_view_money, item.optString("amount"));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, mRecyclerView);
        // Keeps load-more from firing while the first rows do not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setEmptyView(R.layout.layout_no_data);
        mRecyclerView.setAdapter(mAdapter);

        loadData();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // Only the first page shows the blocking loading dialog; later pages use the adapter's
        // footer.
        if (mCurrentPage == 1) LoadingViewDialog.getInstance().show(this);

        HttpManager.getInstance().create(ApiService.class)
                .loadRecordList(RequestUtils.newParams(this)
                        .addParams("type", mType)
                        .addParams("pageNum", mCurrentPage)
                        .addParams("pageSize", PAGE_SIZE)
                        .create())
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (mCurrentPage == 1) LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("记录列表-->" + baseBean.getJsonObject().toString());
                        JSONObject data = baseBean.getJsonObject().optJSONObject("respData");
                        // Needs both the "0000" code and a respData object; otherwise the server's
                        // description is shown and load-more is marked as failed.
                        if ("0000".equals(baseBean.getRespCode()) && data != null) {
                            // Cleared on page 1 only, so a reload replaces the rows and later
                            // pages append to them.
                            if (mCurrentPage == 1) mRecordList.clear();
                            JSONArray array = data.optJSONArray("list");
                            // The null check sits in the loop condition, so a missing list adds
                            // nothing, yet the page still counts as loaded.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                mRecordList.add(array.optJSONObject(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            // With pages 2, page 1 calls loadMoreComplete and page 2 calls
                            // loadMoreEnd; a missing pages value reads as 0 and ends the list
                            // after the first page.
                            if (mCurrentPage >= data.optInt("pages")) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            ++mCurrentPage;
                        } else {
                            ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                            // mCurrentPage is not advanced, so a retry from the footer repeats
                            // this page.
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Matches the show in loadData, which also happens only for page 1.
                        if (mCurrentPage == 1) LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("记录列表失败-->" + throwable.toString());
                        mAdapter.loadMoreFail();
                    }
                });
    }
}
