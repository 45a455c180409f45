/*
 * Shows the saved merchant and settlement-account details of one POS channel and lets the user
 * edit them. The channel arrives in the "type" extra: initData stores it in mType and passes it to
 * PosManagerDetailLogic. A "0000" reply fills the SimpleTextViews that initView looked up, through
 * the private initData overload. The edit link opens EditSettleInfoActivity for the same channel,
 * and a RESULT_OK answer from it closes this screen as well.
 */
package com.dorvonix.datacubeper.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleTextView;
import com.dorvonix.datacubeper.mine.logic.PosManagerDetailLogic;

/**
 * pos管理信息
 */
public class PosManagerDetailActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {
    private TextView mTextViewEdit;
    private SimpleTextView mSimpleTextViewMerchantNumber;
    private SimpleTextView mSimpleTextViewAccount;
    private SimpleTextView mSimpleTextViewPhone;
    private SimpleTextView mSimpleTextViewArea;
    private SimpleTextView mSimpleTextViewMerchantAddress;
    private SimpleTextView mSimpleTextViewApplyName;
    private SimpleTextView mSimpleTextViewIdType;
    private SimpleTextView mSimpleTextViewIdNumber;
    private SimpleTextView mSimpleTextViewBankCardNumber;
    private SimpleTextView mSimpleTextViewBankName;
    private SimpleTextView mSimpleTextViewTerminalNumber;
    private SimpleTextView mSimpleTextViewBranchArea;
    private SimpleTextView mSimpleTextViewBranch;
    private SimpleTextView mSimpleTextViewBranchNumber;
    private PosManagerDetailLogic mLogic;
    /**
     * Channel code from the "type" extra. It is null if the starting Intent did not set it, and it
     * is passed unchanged both to the request and to the edit screen.
     */
    private String mType;//渠道


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pos_manager_detail);
        super.onCreate(savedInstanceState);

        // The list screen puts the channel's display name in this extra.
        String title = getIntent().getStringExtra("title");
        this.setTitle(title);
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mLogic = new PosManagerDetailLogic();
        // loadData reads mLogic and mType, so both are assigned before it runs.
        loadData();
    }

    @Override
    public void initView() {
        // These lookups must finish before loadData's reply arrives, because initData(PosInfo)
        // writes straight into these views.
        mTextViewEdit = findViewById(R.id.text_view_edit);

        //商户号
        mSimpleTextViewMerchantNumber = findViewById(R.id.simple_text_view_merchant_number);
        //终端号
        mSimpleTextViewTerminalNumber = findViewById(R.id.simple_text_view_terminal_number);
        //申请人姓名
        mSimpleTextViewApplyName = findViewById(R.id.simple_text_view_apply_name);
        //证件类型
        mSimpleTextViewIdType = findViewById(R.id.simple_text_view_id_type);
        //证件号码
        mSimpleTextViewIdNumber = findViewById(R.id.simple_text_view_id_number);
        //申请人手机号
        mSimpleTextViewPhone = findViewById(R.id.simple_text_view_phone);
        //商户所在地区
        mSimpleTextViewArea = findViewById(R.id.simple_text_view_area);
        //商户详细地址
        mSimpleTextViewMerchantAddress = findViewById(R.id.simple_text_view_merchant_address);

        /// 收款账户
        //开户人
        mSimpleTextViewAccount = findViewById(R.id.simple_text_view_account);
        //银行卡号
        mSimpleTextViewBankCardNumber = findViewById(R.id.simple_text_view_bank_card_number);
        //开户银行
        mSimpleTextViewBankName = findViewById(R.id.simple_text_view_bank_card);
        //开户支行地区
        mSimpleTextViewBranchArea = findViewById(R.id.simple_text_view_branch_area);
        //开户支行
        mSimpleTextViewBranch = findViewById(R.id.simple_text_view_branch);
        //联行号
        mSimpleTextViewBranchNumber = findViewById(R.id.simple_text_view_branch_number);

        //设置点击事件
        mTextViewEdit.setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Fills the details screen from one PosInfo record. A null record leaves every view as the
     * layout defines it, with no message to the user.
     */
    private void initData(PosUploadInfo.PosInfo posInfo) {
        if (posInfo != null) {
            //商户号
            mSimpleTextViewMerchantNumber.setText(posInfo.getMerchant_number());
            //终端号
            mSimpleTextViewTerminalNumber.setText(posInfo.getTerminal_number());
            //申请人姓名
            mSimpleTextViewApplyName.setText(posInfo.getLegal_name());
            //证件类型
            mSimpleTextViewIdType.setText("身份证");
            //证件号码
            mSimpleTextViewIdNumber.setText(posInfo.getLegal_identity_num());
            //申请人手机号
            mSimpleTextViewPhone.setText(posInfo.getLegal_phone());
            //商户所在地区
            mSimpleTextViewArea.setText(posInfo.getLegal_province() + "-" + posInfo.getLegal_city());
            //商户详细地址
            mSimpleTextViewMerchantAddress.setText(posInfo.getManage_address());


            /// 收款账户
            //开户人
            mSimpleTextViewAccount.setText(posInfo.getAccount_name());
            //银行卡号
            mSimpleTextViewBankCardNumber.setText(posInfo.getBank_card_num());
            //开户银行
            mSimpleTextViewBankName.setText(posInfo.getBank_card_name());
            //开户支行地区
            mSimpleTextViewBranchArea.setText(posInfo.getDeposit_province() + "-" + posInfo.getDeposit_city());
            //开户支行
            mSimpleTextViewBranch.setText(posInfo.getDeposit_bank());
            //联行号
            mSimpleTextViewBranchNumber.setText(posInfo.getCouplet_num());
        }
    }

    /**
     * Shows the loading dialog, and both callbacks dismiss it. Only a "0000" reply fills the
     * views; any other code leaves them as they were, with no message.
     */
    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPosManagerInfo(this, mType, new SimpleCallBack<BaseBean<PosUploadInfo.PosInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo.PosInfo> posInfoBaseBean) {
                LoadingViewDialog.getInstance().dismiss();
                // 响应含证件号、银行卡号等敏感信息，只记录响应码
                LogUtils.e("POS管理信息->" + posInfoBaseBean.getRespCode());
                if ("0000".equals(posInfoBaseBean.getRespCode())) {
                    initData(posInfoBaseBean.getRespData());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + e.toString());
            }
        });
    }


    //////////////////////////////
    //////跳转结果码 ///////////////
    //////////////////////////////
    private final int RESULT_CODE_FINISH = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: only a RESULT_OK reply to the edit request closes this screen.
        // If the edit screen is left without RESULT_OK, this screen stays open. Closing returns to
        // whatever started this screen; when that is PosManagerActivityV2, its onResume reloads
        // the statuses.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_FINISH) {//关闭
            finish();
        }
    }

    //////////////////////////////
    //////点击事件 ////////////////
    //////////////////////////////
    @Override
    public void onClick(View view) {
        // Only text_view_edit has this listener set in initView, so that is the only id that
        // reaches this switch.
        switch (view.getId()) {
            case R.id.text_view_edit: //编辑
                // Passes mType along so the edit screen works on the same channel this screen
                // shows.
                startActivityForResult(new Intent(this, EditSettleInfoActivity.class).putExtra("type", mType), RESULT_CODE_FINISH);
                break;
        }
    }
}
