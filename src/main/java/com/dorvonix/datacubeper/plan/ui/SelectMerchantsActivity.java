/*
 * Lets the user pick one merchant from a paged, searchable list filtered by a type spinner, then
 * submits that pick and waits for the server to confirm it. The type list is fetched first and
 * fills the spinner. Each spinner change or search edit resets paging and reloads page 1, while
 * scrolling pulls later pages through the adapter's load-more hook. The chosen row lives in shared
 * fields (position, cup id, merchant name) that both item clicks and server-flagged rows can set.
 * A successful submit opens a countdown dialog, and the result is polled every 5 seconds until it
 * succeeds or the dialog is dismissed, then the activity finishes with RESULT_OK.
 */
package com.dorvonix.datacubeper.plan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.MerchantsLeShua;
import com.dorvonix.datacubeper.common.utils.CustomTextChangeListener;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.PlanSpinner;
import com.dorvonix.datacubeper.home.logic.ExpenseAdjustLogic;
import com.dorvonix.datacubeper.plan.logic.SelectMerchantsListAdapter;
import com.dorvonix.datacubeper.plan.logic.SelectMerchantsLogic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectMerchantsActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {
    /**
     * Countdown dialog shown after a successful submit; its dismiss listener is what stops the
     * polling.
     */
    private MerchantsSelectCountDownDialog mDownDialog;
    private AVLoadingIndicatorView mLoadingIndicatorView;
    private RecyclerView mRecyclerView;
    private PlanSpinner mPlanSpinner;
    private SelectMerchantsLogic mLogic;
    private List<MerchantsLeShua> mMerchantsLeShuaList;
    private List<String> mTypeList;
    private SelectMerchantsListAdapter mMerchantsListAdapter;
    private EditText mEditTextSearch;
    private TextView mTextViewSearch;
    /**
     * Type text sent with every list request and with the submit; it starts empty and is replaced
     * by each spinner pick.
     */
    private String mCurrentType = "";
    /**
     * Index into mMerchantsLeShuaList of the selected row, or -1 when nothing is selected.
     */
    private int mSelectPosition = -1;
    /**
     * Page number the next list request will ask for; it goes up by one only after a page loads
     * with a success code.
     */
    private int mCurrentPage = 1;
    /**
     * The cup id and merchant name of the current pick; the submit button refuses to send while
     * either is empty.
     */
    private String mCupId;
    private String mMerchants;
    /**
     * True only while the countdown dialog is open; every scheduled poll checks it before querying
     * again.
     */
    private boolean isCheckResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_marchant);
        super.onCreate(savedInstanceState);
        setTitle("选择商户");
    }

    @Override
    public void initData() {
        // initData uses mPlanSpinner, mEditTextSearch and mRecyclerView, so initView must already
        // have found those views.
        mLogic = new SelectMerchantsLogic();
        mMerchantsLeShuaList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        mDownDialog = new MerchantsSelectCountDownDialog(this, R.style.dialog);
        initRecyclerView();
        mPlanSpinner.setOnItemSelectListener(new PlanSpinner.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position, String text) {
                // A new type makes the old paging and pick meaningless, so both are reset before
                // page 1 of the new type is requested.
                mCurrentPage = 1;
                mSelectPosition = -1;
                mCurrentType = text;
                mCupId = "";
                mMerchants = "";
                loadMerchantList();
            }
        });
        mEditTextSearch.addTextChangedListener(new CustomTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint view is shown only while the search box is empty.
                if (TextUtils.isEmpty(mEditTextSearch.getText().toString())) {
                    mTextViewSearch.setVisibility(View.VISIBLE);
                } else {
                    mTextViewSearch.setVisibility(View.GONE);
                }
                // Every edit to the search text restarts at page 1 with no selection, and the
                // current text goes out as the keyword.
                mCurrentPage = 1;
                mSelectPosition = -1;
                mCupId = "";
                mMerchants = "";
                loadMerchantList();
            }
        });
        loadData();

    }

    @Override
    public void initView() {
        mLoadingIndicatorView = findViewById(R.id.av_loading_view);
        mEditTextSearch = findViewById(R.id.edit_text_search);
        mTextViewSearch = findViewById(R.id.text_view_search);
        mRecyclerView = findViewById(R.id.recycler_view);
        mPlanSpinner = findViewById(R.id.plan_spinner_merchants_type);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    private void initRecyclerView() {
        // The adapter is given the same list object the callbacks fill, so clearing or adding to
        // mMerchantsLeShuaList and calling notifyDataSetChanged is how rows change.
        mMerchantsListAdapter = new SelectMerchantsListAdapter(R.layout.layout_list_item_plan_spinner, mMerchantsLeShuaList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMerchantsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests whatever page mCurrentPage points at; after a failure it was not
                // advanced, so the same page is asked for again.
                loadMerchantList();
            }
        }, mRecyclerView);
        mMerchantsListAdapter.disableLoadMoreIfNotFullPage();
        mMerchantsListAdapter.setEnableLoadMore(true);
        mMerchantsListAdapter.setEmptyView(R.layout.layout_no_data);
        mRecyclerView.setAdapter(mMerchantsListAdapter);
        mMerchantsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one row may be flagged, so the old one is cleared first. Example: row 3
                // selected, user taps row 5, row 3 is unflagged, mSelectPosition becomes 5 and
                // that row's id and name are stored.
                if (mSelectPosition != -1) {
                    mMerchantsLeShuaList.get(mSelectPosition).setSelected(false);

                }
                mSelectPosition = position;
                mCupId = mMerchantsLeShuaList.get(position).getfCupsId();
                mMerchants = mMerchantsLeShuaList.get(position).getfMerchantName();
                mMerchantsLeShuaList.get(position).setSelected(true);
                // A full refresh redraws both the old and the new row in a single pass.
                mMerchantsListAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        // Fetches the merchant type names that fill the spinner; the full-screen loading dialog
        // covers this request.
        new ExpenseAdjustLogic().getMccList(this, "y", new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                // "0000" is the success code checked in every response handler here.
                if ("0000".equals(baseBean.getRespCode())) {
                    JSONArray jsonArray = baseBean.getJsonObject().optJSONArray("respData");
                    mTypeList.clear();
                    int indexSelect = 0;
                    // The spinner starts on the entry equal to the "merchants" extra; with no
                    // match it stays on index 0, and if several entries match, the last one wins.
                    String currentMerchants = getIntent().getStringExtra("merchants");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mTypeList.add(jsonArray.optString(i));
                        if (jsonArray.optString(i).equals(currentMerchants)) {
                            indexSelect = i;
                        }
                    }
                    mPlanSpinner.setList(mTypeList, true, indexSelect);
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + t.toString());
            }
        });
    }

    private void loadMerchantList() {
        // The centre indicator appears only for page 1; later pages rely on the adapter's
        // load-more footer instead.
        if (mCurrentPage == 1) {
            mLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
        mLogic.loadLeShuaMerchantsData(this, mCurrentType, mCurrentPage, mEditTextSearch.getText().toString(),
                new SimpleCallBack<BaseBean<List<MerchantsLeShua>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<MerchantsLeShua>> response) {
                        mLoadingIndicatorView.setVisibility(View.GONE);
                        LogUtils.e("具体商户-->" + response.getJsonObject().toString());
                        if ("0000".equals(response.getRespCode())) {
                            // The list is cleared only once page 1 succeeds, so a failed reload
                            // keeps the old rows on screen. A pick made in the old rows goes with them.
                            if (mCurrentPage == 1) {
                                mMerchantsLeShuaList.clear();
                                mSelectPosition = -1;
                                mCupId = "";
                                mMerchants = "";
                            }
                            List<MerchantsLeShua> merchantsLeShuas = response.getRespData();
                            for (int i = 0; i < merchantsLeShuas.size(); i++) {
                                // The first row the server marks as selected becomes the pick, but
                                // only while nothing is picked yet. Example: 10 rows already
                                // loaded and the flagged row is index 2 of the new page, giving
                                // mSelectPosition 12.
                                if (merchantsLeShuas.get(i).isSelected() && mSelectPosition == -1) {
                                    // position within the whole list, after the items already loaded
                                    mSelectPosition = mMerchantsLeShuaList.size() + i;
                                    mCupId = merchantsLeShuas.get(i).getfCupsId();
                                    mMerchants = merchantsLeShuas.get(i).getfMerchantName();
                                }
                            }
                            mMerchantsLeShuaList.addAll(merchantsLeShuas);
                            mMerchantsListAdapter.notifyDataSetChanged();
                            // An empty page tells the adapter there is nothing more to load, which
                            // stops further load-more calls.
                            if (merchantsLeShuas.size() > 0) {
                                mMerchantsListAdapter.loadMoreComplete();
                            } else {
                                mMerchantsListAdapter.loadMoreEnd();
                            }
                            // Runs for an empty page too, so the counter still moves past it.
                            mCurrentPage++;
                        } else {
                            ToastUtils.show(getApplicationContext(), response.getRespDesc());
                            // Neither the page counter nor the rows change here, so the next
                            // load-more repeats the same request.
                            mMerchantsListAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Same as a bad response code: the page is kept for a retry and the
                        // existing rows stay on screen.
                        mMerchantsListAdapter.loadMoreFail();
                        mLoadingIndicatorView.setVisibility(View.GONE);
                        ToastUtils.show(getApplicationContext(), "具体商户请求失败 " + t.toString());
                    }
                });
    }

    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        // Sends the stored pick together with the "sn" extra and the current type.
        mLogic.selectLeShuaMerchants(this, mCupId,
                getIntent().getStringExtra("sn"),
                mCurrentType,
                mMerchants,
                new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("选择具体商户-->" + baseBean.getJsonObject().toString());
                        if ("0000".equals(baseBean.getRespCode())) {
                            // ls_pos_time must be an integer string, because Integer.parseInt
                            // throws on anything else; the value sets the dialog countdown.
                            int lsPosTime = Integer.parseInt(baseBean.getJsonObject().optJSONObject("respData").optString("ls_pos_time"));
                            // The server's msg becomes the dialog title.
                            showCountDownDialog(baseBean.getJsonObject().optJSONObject("respData").optString("msg"), lsPosTime);
                        } else {
                            ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LoadingViewDialog.getInstance().dismiss();
                        ToastUtils.show(getApplicationContext(), "请求失败 " + t.toString());
                    }
                });
    }

    /**
     * Queries the merchant selection result, retrying every 5 seconds while the dialog is open.
     */
    private void checkSelectMerchantsStatus() {
        // Uses the same "sn" extra as the submit to ask whether the selection has taken effect.
        mLogic.checkLeShuaSelectMerchantsStatus(this, getIntent().getStringExtra("sn"), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LogUtils.e("乐刷选择商户结果查询-->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {
                    // Dismissing fires the dismiss listener, which clears isCheckResult so no
                    // pending poll runs. The caller gets back the "id" extra it passed in.
                    mDownDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Any other code counts as still pending; a new query is scheduled 5000 ms
                    // later, but only while the dialog is open.
                    if (isCheckResult) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the delay ends, since the dialog may have
                                // been closed during the wait.
                                if (isCheckResult) {
                                    checkSelectMerchantsStatus();
                                }
                            }
                        }, 5000);
                    }
                }
            }

            // A failed request asks again after 5000 ms too, while the dialog is still open.
            @Override
            public void onFailure(Throwable t) {
                // The flag is read both before scheduling and when the delay runs, so closing the
                // dialog at any point ends the retries.
                if (isCheckResult) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCheckResult) {
                                checkSelectMerchantsStatus();
                            }
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Shows the countdown dialog and starts polling the selection result.
     *
     * @param title title
     * @param count countdown time
     */
    private void showCountDownDialog(String title, int count) {
        // All three values come from the launching intent; the card name and number are joined
        // without a separator in the subtitle.
        String bankCardNum = getIntent().getStringExtra("bank_card_num");
        String bankCardName = getIntent().getStringExtra("bank_card_name");
        String amount = getIntent().getStringExtra("amount");
        mDownDialog.setTitle(title);
        mDownDialog.setSubTitle(
                "（卡号：" + bankCardName + bankCardNum + "，金额：" + amount + "）");
        mDownDialog.setTime(count);
        mDownDialog.show();
        // Closing the dialog by any means, including the success path, stops the polling loop.
        mDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCheckResult = false;
            }
        });
        // Set only after the dialog is shown, so the first check 5000 ms later sees it as true
        // unless the dialog has been closed by then.
        isCheckResult = true;

        // The first query runs 5 seconds after the dialog opens; each later one is scheduled 5
        // seconds after the previous response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCheckResult) {
                    checkSelectMerchantsStatus();
                }
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Both the cup id and merchant name must be set, by a tap or a server-flagged row;
                // resets from the spinner or the search box empty them again.
                if (TextUtils.isEmpty(mCupId) || TextUtils.isEmpty(mMerchants)) {
                    ToastUtils.show(getApplicationContext(), "请选择商户");
                } else {
                    submit();
                }
                break;
            default:
                break;
        }
    }
}
