/*
 * Shows a read-only summary of the POS application the server holds for the caller's type and lets
 * the user confirm it. The type comes in through actionStart's intent extra and goes to
 * PreviewInfoLogic for both the load and the submit. initView must bind the rows before the load's
 * callback fills them. The loaded record is kept in mPosInfo so the submit can send its tai_id,
 * and a successful submit returns RESULT_OK to the caller.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.PreviewInfoLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleTextView;

public class PreviewInfoActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * One display row per shown field of PosInfo; initData(PosInfo) fills them, and the area and
     * branch-area rows each join two values.
     */
    private SimpleTextView mSimpleTextViewMerchantNumber;
    private SimpleTextView mSimpleTextViewTerminalNumber;
    private SimpleTextView mSimpleTextViewApplyName;
    private SimpleTextView mSimpleTextViewIdType;
    private SimpleTextView mSimpleTextViewIdNumber;
    private SimpleTextView mSimpleTextViewPhone;
    private SimpleTextView mSimpleTextViewArea;
    private SimpleTextView mSimpleTextViewMerchantAddress;
    private SimpleTextView mSimpleTextViewAccount;
    private SimpleTextView mSimpleTextViewBankCardNumber;
    private SimpleTextView mSimpleTextViewBankName;
    private SimpleTextView mSimpleTextViewBranchArea;
    private SimpleTextView mSimpleTextViewBranch;
    private SimpleTextView mSimpleTextViewBranchNumber;

    /**
     * Sent unchanged with both the load and the submit requests; null if the caller put no "type"
     * extra.
     */
    private String mType;
    private PreviewInfoLogic mLogic;
    /**
     * Stays null until a load returns code "0000"; submit depends on this to choose the id it
     * sends.
     */
    private PosUploadInfo.PosInfo mPosInfo;

    /**
     * Starts the screen for a result, so the caller receives RESULT_OK after a successful submit
     * and RESULT_CANCELED for any other exit.
     */
    public static void actionStart(Activity activity, String type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PreviewInfoActivity.class).putExtra("type", type), requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perview_info);
        super.onCreate(savedInstanceState);
        setTitle("预览信息");
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mLogic = new PreviewInfoLogic();
        // The load's callback writes into the rows, so initView must already have bound them.
        loadData();
    }

    @Override
    public void initView() {
        mSimpleTextViewMerchantNumber = findViewById(R.id.simple_text_view_merchant_number);
        mSimpleTextViewTerminalNumber = findViewById(R.id.simple_text_view_terminal_number);
        mSimpleTextViewApplyName = findViewById(R.id.simple_text_view_apply_name);
        mSimpleTextViewIdType = findViewById(R.id.simple_text_view_id_type);
        mSimpleTextViewIdNumber = findViewById(R.id.simple_text_view_id_number);
        mSimpleTextViewPhone = findViewById(R.id.simple_text_view_phone);
        mSimpleTextViewArea = findViewById(R.id.simple_text_view_area);
        mSimpleTextViewMerchantAddress = findViewById(R.id.simple_text_view_merchant_address);
        mSimpleTextViewAccount = findViewById(R.id.simple_text_view_account);
        mSimpleTextViewBankCardNumber = findViewById(R.id.simple_text_view_bank_card_number);
        mSimpleTextViewBankName = findViewById(R.id.simple_text_view_bank_card);
        mSimpleTextViewBranchArea = findViewById(R.id.simple_text_view_branch_area);
        mSimpleTextViewBranch = findViewById(R.id.simple_text_view_branch);
        mSimpleTextViewBranchNumber = findViewById(R.id.simple_text_view_branch_number);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * A null record leaves every row as it was. The ID type row always gets a fixed label and is
     * not read from data. Province and city are joined with a hyphen, so province "X" and city "Y"
     * show as "X-Y", and a null part shows as "null".
     */
    private void initData(PosUploadInfo.PosInfo data) {
        if (data != null) {
            mSimpleTextViewMerchantNumber.setText(data.getMerchant_number());
            mSimpleTextViewTerminalNumber.setText(data.getTerminal_number());
            mSimpleTextViewApplyName.setText(data.getLegal_name());
            mSimpleTextViewIdType.setText("身份证");
            mSimpleTextViewIdNumber.setText(data.getLegal_identity_num());
            mSimpleTextViewPhone.setText(data.getLegal_phone());
            mSimpleTextViewArea.setText(data.getLegal_province() + "-" + data.getLegal_city());
            mSimpleTextViewMerchantAddress.setText(data.getManage_address());
            mSimpleTextViewAccount.setText(data.getAccount_name());
            mSimpleTextViewBankCardNumber.setText(data.getBank_card_num());
            mSimpleTextViewBankName.setText(data.getBank_card_name());
            mSimpleTextViewBranchArea.setText(data.getDeposit_province() + "-" + data.getDeposit_city());
            mSimpleTextViewBranch.setText(data.getDeposit_bank());
            mSimpleTextViewBranchNumber.setText(data.getCouplet_num());
        }
    }


    // 加载填写信息
    private void loadData() {
        // The shared loading dialog is dismissed in both callbacks, so the request closes it on
        // every path.
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPreviewInfoData(this, mType, new SimpleCallBack<BaseBean<PosUploadInfo.PosInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo.PosInfo> response) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("已提交的资料->" + response.getJsonObject().toString());
                // Any code other than "0000" only closes the dialog, leaving the rows and mPosInfo
                // untouched and showing no message.
                if ("0000".equals(response.getRespCode())) {
                    mPosInfo = response.getRespData();
                    initData(mPosInfo);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), error.toString());
            }
        });
    }


    // 提交
    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        // With no loaded record the id sent is 0. After a failed load the request carries 0, while
        // a loaded record with tai_id 42 sends 42.
        mLogic.importApplyData(this, mType,(mPosInfo==null?0:mPosInfo.getTai_id()), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("导入已提交的资料->" + response.getJsonObject().toString());
                // The description is shown for any code, but only "0000" sets RESULT_OK and
                // closes, so other codes keep the user here to try again.
                ToastUtils.show(getApplicationContext(), response.getRespDesc());
                if ("0000".equals(response.getRespCode())) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + error.toString());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the submit button gets this listener in initView, so its id is the one case
        // handled.
        switch (v.getId()) {
            case R.id.button_submit:
                submit();
                break;
        }
    }
}
