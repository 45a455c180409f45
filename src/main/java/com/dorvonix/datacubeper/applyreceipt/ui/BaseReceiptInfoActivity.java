/*
 * Screen that shows a YiBao merchant's basic details and submits them again. initView binds the
 * four text fields and the submit button. initData then creates the ReceiptGuideLogic and loads
 * the stored details into those fields, so initView must run before initData or the callback would
 * find null fields. Name, phone and ID number are filled from the server and locked, and only the
 * address can be edited. Submit checks that all four are non-empty and uploads them; on success it
 * returns RESULT_OK to the caller and closes.
 */
package com.dorvonix.datacubeper.applyreceipt.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applyreceipt.logic.ReceiptGuideLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.YiBaoInfo;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;

public class BaseReceiptInfoActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {
    private SimpleEditTextView mEditTextViewName, mEditTextViewPhone, mEditTextViewIdCard, mEditTextViewAddress;

    private ReceiptGuideLogic mLogic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView's findViewById calls need this layout, so it is set first.
        setContentView(R.layout.activity_base_info);
        super.onCreate(savedInstanceState);
        setTitle("基本资料");
    }

    @Override
    public void initData() {
        mLogic = new ReceiptGuideLogic();

        loadData();
    }

    @Override
    public void initView() {
        mEditTextViewName = findViewById(R.id.setv_name);
        mEditTextViewPhone = findViewById(R.id.setv_phone_num);
        mEditTextViewIdCard = findViewById(R.id.setv_certificate_num);
        mEditTextViewAddress = findViewById(R.id.setv_address);

        findViewById(R.id.button_submit).setOnClickListener(this);

        mEditTextViewName.setEnabled(false);
        mEditTextViewPhone.setEnabled(false);
        mEditTextViewIdCard.setEnabled(false);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // The loading dialog is a shared instance, so both callbacks dismiss it before doing
        // anything else.
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadMerchantInfo(this, new SimpleCallBack<BaseBean<YiBaoInfo>>() {
            @Override
            public void onSuccess(BaseBean<YiBaoInfo> yiBaoInfoBaseBean) {
                LoadingViewDialog.getInstance().dismiss();
                // A respCode of "0000" marks success; any other code leaves the fields as they are
                // and shows the server's respDesc.
                if ("0000".equals(yiBaoInfoBaseBean.getRespCode())) {
                    YiBaoInfo info = yiBaoInfoBaseBean.getRespData();
                    mEditTextViewName.setText(info.getContact());
                    mEditTextViewPhone.setText(info.getCommTel());
                    mEditTextViewIdCard.setText(info.getIdentityNo());
                    mEditTextViewAddress.setText(info.getRegAddr());
                } else {
                    ToastUtils.show(getApplicationContext(), yiBaoInfoBaseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                // Errors from the request land here; the throwable's text is shown after a
                // request-failed prefix.
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    private void uploadBaseInfo() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.uploadBaseInfo(this, mEditTextViewName.getText(), mEditTextViewPhone.getText(), mEditTextViewIdCard.getText(), mEditTextViewAddress.getText(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                // respDesc is shown whether the upload succeeded or not. Only "0000" sets
                // RESULT_OK and finishes, so on any other code the screen stays open for another
                // try.
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                if ("0000".equals(baseBean.getRespCode())) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), throwable.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // TextUtils.isEmpty treats null and empty strings alike, so a field that loadData
                // never filled also blocks submission.
                if (TextUtils.isEmpty(mEditTextViewName.getText())
                        || TextUtils.isEmpty(mEditTextViewPhone.getText())
                        || TextUtils.isEmpty(mEditTextViewIdCard.getText())
                        || TextUtils.isEmpty(mEditTextViewAddress.getText())) {
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                } else {
                    uploadBaseInfo();
                }
                break;
        }
    }
}
