/*
 * Shows a paged list of trading records in a RecyclerView, fetching 20 rows per request through
 * YiBaoTradingDetailLogic and adding each page to one list that the adapter renders. initData
 * creates the logic, the list and the adapter, then requests page 1. Each later page is requested
 * by the adapter's load-more callback, which runs the same loadData. mCurrentPage is the state
 * both paths share: it decides which page to request, whether the blocking dialog shows and
 * whether old rows are cleared, and it only advances after a successful response.
 */
package com.dorvonix.datacubeper.applyreceipt.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applyreceipt.logic.YiBaoTradingDetailListAdapter;
import com.dorvonix.datacubeper.applyreceipt.logic.YiBaoTradingDetailLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.YiBaoTradingDetail;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 易宝交易明细
 */
public class YiBaoTradingDetailListActivity extends AppCompatActivity implements IActivityStatusBar {

    private final int PAGE_SIZE = 20;
    /**
     * Next page to request, starting at 1. It stays the same after a failed or non-success
     * response, so the next load-more asks for the same page again.
     */
    private int mCurrentPage = 1;

    private RecyclerView mRecyclerView;
    private YiBaoTradingDetailListAdapter mDetailListAdapter;
    /**
     * The adapter is given this list, and the list is changed in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<YiBaoTradingDetail.YiBaoDetailBean> mTradingDetailList;

    private YiBaoTradingDetailLogic mLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yi_bao_trading_detail_list);
        super.onCreate(savedInstanceState);
        setTitle("交易明细");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        mLogic = new YiBaoTradingDetailLogic();
        mTradingDetailList = new ArrayList<>();

        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        mDetailListAdapter = new YiBaoTradingDetailListAdapter(R.layout.layout_list_item_yibao_trading_detail, mTradingDetailList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Scrolling near the end calls loadData again, which requests whatever page mCurrentPage
        // holds at that moment.
        mDetailListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, mRecyclerView);
        mDetailListAdapter.disableLoadMoreIfNotFullPage();
        mDetailListAdapter.setEnableLoadMore(true);
        // Shown when the list has no rows, for example after page 1 comes back empty.
        mDetailListAdapter.setEmptyView(R.layout.layout_no_data);

        mRecyclerView.setAdapter(mDetailListAdapter);
    }

    private void loadData() {

        // Only the first page blocks the screen with the dialog; later pages use the adapter's
        // load-more footer instead.
        if (mCurrentPage == 1) LoadingViewDialog.getInstance().show(this);

        mLogic.loadYiBaoTradingDetailList(this, mCurrentPage, PAGE_SIZE, new SimpleCallBack<BaseBean<YiBaoTradingDetail>>() {
            @Override
            public void onSuccess(BaseBean<YiBaoTradingDetail> yiBaoTradingDetailBaseBean) {

                LogUtils.e("易宝交易记录-->" + yiBaoTradingDetailBaseBean.getJsonObject().toString());

                if (mCurrentPage == 1) LoadingViewDialog.getInstance().dismiss();

                // Only respCode "0000" counts as success. Any other code marks load-more as failed
                // and leaves both the list and the page counter as they are.
                if ("0000".equals(yiBaoTradingDetailBaseBean.getRespCode())) {

                    // A page-1 result replaces earlier rows instead of being added after them.
                    if (mCurrentPage == 1) {
                        mTradingDetailList.clear();
                    }

                    mTradingDetailList.addAll(yiBaoTradingDetailBaseBean.getRespData().getList());

                    mDetailListAdapter.notifyDataSetChanged();

                    // Compares against the total page count in the response. With pages = 3, pages
                    // 1 and 2 call loadMoreComplete and page 3 calls loadMoreEnd. With pages = 0,
                    // page 1 already ends loading.
                    if (mCurrentPage >= yiBaoTradingDetailBaseBean.getRespData().getPages()) {
                        mDetailListAdapter.loadMoreEnd();
                    } else {
                        mDetailListAdapter.loadMoreComplete();
                    }

                    // The counter advances only after the end check, so that check uses the page
                    // that was just loaded.
                    ++mCurrentPage;

                } else {
                    mDetailListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

                // Works like the success path: it closes only the dialog that page 1 opened, and
                // it leaves the counter as it is so a retry requests the same page.
                if (mCurrentPage == 1) LoadingViewDialog.getInstance().dismiss();
                mDetailListAdapter.loadMoreFail();
                LogUtils.e("易宝交易记录失败-->" + throwable.toString());

            }
        });

    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }
}
