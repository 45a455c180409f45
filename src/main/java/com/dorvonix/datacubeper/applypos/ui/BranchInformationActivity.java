/*
 * Searches a bank's branches in one province and city and returns the chosen branch to the caller.
 * The bank name, province and city come from the launching intent and the keyword from the search
 * box. loadData sends them and refills mBranchList, which both the adapter and the click listener
 * read. initView must run before initData, because initData binds the adapter to mRecyclerView and
 * then loads at once with an empty keyword.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the branches of the issuing bank ("bank_name" extra) in the deposit province and city. A
 * tap returns RESULT_OK with "bank_name" = the branch name and "bank_cnaps" = its CNAPS number.
 */
public class BranchInformationActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private EditText mEditTextSearch;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    /**
     * Backing list of mAdapter. It is refilled in place, so the adapter and the click handler
     * always see the same rows.
     */
    private List<JSONObject> mBranchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_branch_information);
        super.onCreate(savedInstanceState);
        setTitle("选择开户支行");
    }

    @Override
    public void initView() {
        mEditTextSearch = findViewById(R.id.edit_text_search);
        mRecyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.text_view_search).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mBranchList = new ArrayList<>();
        // simple_list_item_2 shows the branch name on the first line and its CNAPS number on the
        // second.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(android.R.layout.simple_list_item_2, mBranchList) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(android.R.id.text1, item.optString("bank_name"));
                helper.setText(android.R.id.text2, item.optString("bank_cnaps"));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter wraps mBranchList itself, so the tapped position indexes that list
                // directly.
                setResult(RESULT_OK, new Intent()
                        .putExtra("bank_name", mBranchList.get(position).optString("bank_name"))
                        .putExtra("bank_cnaps", mBranchList.get(position).optString("bank_cnaps")));
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRecyclerView);
        // layout_no_data shows while the list is empty: before the first reply and when a search
        // finds nothing.
        mAdapter.setEmptyView(R.layout.layout_no_data);

        loadData();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // Both onSuccess and onFailure dismiss it, so every request closes it.
        LoadingViewDialog.getInstance().show(this);
        // Every search resends the intent's bank, province and city, and only the keyword changes.
        // The keyword is trimmed, and an empty box sends an empty keyword.
        HttpManager.getInstance().create(ApiService.class)
                .loadBranchList(RequestUtils.newParams(this)
                        .addParams("bank_name", getIntent().getStringExtra("bank_name"))
                        .addParams("province", getIntent().getStringExtra("deposit_province"))
                        .addParams("city", getIntent().getStringExtra("deposit_city"))
                        .addParams("keyword", mEditTextSearch.getText().toString().trim())
                        .create())
                .compose(HttpManager.<BaseBean>applySchedulers())
                .subscribe(new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("支行列表->" + baseBean.getJsonObject().toString());
                        if ("0000".equals(baseBean.getRespCode())) {
                            // The list is cleared only on "0000", so a failed or refused search
                            // keeps the previous rows on screen.
                            mBranchList.clear();
                            JSONArray array = baseBean.getJsonObject().optJSONArray("respData");
                            // A missing respData array leaves the list empty, which brings up the
                            // empty view.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                mBranchList.add(array.optJSONObject(i));
                            }
                            mAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_search:
                // Re-runs the search with the current keyword; the list does not update as the
                // user types.
                loadData();
                break;
        }
    }
}
