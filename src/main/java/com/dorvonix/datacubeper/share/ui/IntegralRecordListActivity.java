/*
 * Shows the user's points records as a paged list that grows as the user scrolls to its end.
 * initData builds an adapter over mRecordList and asks for the first page; the adapter's load-more
 * callback asks for each later page through the same loadData. Each answer is parsed with Gson
 * into IntegralRecord rows and appended to the shared list. mCurrentPage advances only after a
 * good answer, so first load, retry and the end of the list all depend on that one counter.
 */
package com.dorvonix.datacubeper.share.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.IntegralRecord;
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
 * 积分明细: paged list of the user's points records.
 */
public class IntegralRecordListActivity extends AppCompatActivity implements IActivityStatusBar {

    /**
     * Sent as pageSize on every request; the server's pages count, not this number, decides when
     * loading stops.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Moves on only after a page loads with "0000", so a failed load retries the same page.
     */
    private int mCurrentPage = 1;

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<IntegralRecord, BaseViewHolder> mAdapter;
    private List<IntegralRecord> mRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_record_list);
        super.onCreate(savedInstanceState);
        setTitle("积分明细");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        mRecordList = new ArrayList<>();

        // Each row shows the trade description, the creation time formatted to the minute, and the
        // points change as text.
        mAdapter = new BaseQuickAdapter<IntegralRecord, BaseViewHolder>(R.layout.layout_list_item_record, mRecordList) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralRecord item) {
                helper.setText(R.id.text_view_title, item.getTrade_type_desc());
                helper.setText(R.id.text_view_time, TimeUtils.format("yyyy-MM-dd HH:mm", item.getCreate_time()));
                helper.setText(R.id.text_view_money, item.getChange_point());
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, mRecyclerView);
        // Keeps load-more from firing while the list holds fewer rows than it takes to fill the
        // screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setEmptyView(R.layout.layout_no_data);
        mRecyclerView.setAdapter(mAdapter);

        // First request, for page 1; later pages are asked for only by the load-more callback.
        loadData();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // The full-screen loading dialog covers only the first page; later pages use the adapter's
        // own load-more footer.
        if (mCurrentPage == 1) LoadingViewDialog.getInstance().show(this);

        HttpManager.getInstance().create(ApiService.class)
                .loadIntegralRecordList(RequestUtils.newParams(this)
                        .addParams("pageNum", mCurrentPage)
                        .addParams("pageSize", PAGE_SIZE)
                        .create())
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (mCurrentPage == 1) LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("积分明细-->" + baseBean.getJsonObject().toString());
                        JSONObject data = baseBean.getJsonObject().optJSONObject("respData");
                        // A page counts as loaded only when the code is "0000" and respData is
                        // present; anything else shows the server's description instead.
                        if ("0000".equals(baseBean.getRespCode()) && data != null) {
                            // Page 1 replaces what is shown, so a repeated first load never
                            // doubles the rows.
                            if (mCurrentPage == 1) mRecordList.clear();
                            JSONArray array = data.optJSONArray("list");
                            if (array != null) {
                                List<IntegralRecord> list = new Gson().fromJson(array.toString(), new TypeToken<List<IntegralRecord>>() {
                                }.getType());
                                mRecordList.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                            // With pages 3, the answers for pages 1 and 2 call loadMoreComplete
                            // and page 3 calls loadMoreEnd; if pages is missing, optInt gives 0,
                            // so the first page already ends the list.
                            if (mCurrentPage >= data.optInt("pages")) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            // Advanced last, after the rows are shown, so the next load-more asks
                            // for the following page.
                            ++mCurrentPage;
                        } else {
                            ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                            // mCurrentPage is left unchanged, so the adapter's retry asks for this
                            // same page again.
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (mCurrentPage == 1) LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("积分明细失败-->" + throwable.toString());
                        mAdapter.loadMoreFail();
                    }
                });
    }
}
