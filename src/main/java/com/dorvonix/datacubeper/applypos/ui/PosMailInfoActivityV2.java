/*
 * Collects the name, phone and address for mailing a POS terminal, prefills them from the server,
 * and sends them back. Callers start it for a result through actionStart. The type string they
 * pass is stored in mType and sent unchanged with both the load and the upload through
 * FillPosInformationLogic. initData starts the prefill request, and a submit click first checks
 * that all three fields have text. Only an upload answered with code "0000" sets RESULT_OK and
 * closes the screen. Any other answer leaves it open with the entered text, so the user can retry.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.FillPosInformationLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;

public class PosMailInfoActivityV2 extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Type string from the caller, forwarded as is to both requests. It is null if the extra was
     * not supplied.
     */
    private String mType;
    private FillPosInformationLogic mLogic;

    private SimpleEditTextView mEditTextViewName;
    private SimpleEditTextView mEditTextViewPhone;
    private SimpleEditTextView mEditTextViewAddress;

    /**
     * Uses startActivityForResult so the caller sees RESULT_OK only after an accepted upload.
     * Leaving by back keeps Android's default canceled result.
     */
    public static void actionStart(Activity activity, String type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PosMailInfoActivityV2.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist by the time the
        // superclass call returns.
        setContentView(R.layout.activity_pos_mail_info_v2);
        super.onCreate(savedInstanceState);
        setTitle("POS机邮寄信息");
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mLogic = new FillPosInformationLogic();

        // The fields are filled asynchronously in the callback, so initView must have found them
        // before the response arrives.
        loadData();
    }

    @Override
    public void initView() {
        mEditTextViewName = findViewById(R.id.simple_edit_view_name);
        mEditTextViewPhone = findViewById(R.id.simple_edit_view_phone);
        mEditTextViewAddress = findViewById(R.id.simple_edit_view_address);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        // Both callbacks dismiss the shared dialog, so each show here is paired with exactly one
        // dismiss.
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPosUploadInformation(this, mType, new SimpleCallBack<BaseBean<PosUploadInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo> posUploadInfoBaseBean) {
                LoadingViewDialog.getInstance().dismiss();

                // With any other code the dialog closes silently and the fields stay as they were,
                // so the user fills them by hand.
                if ("0000".equals(posUploadInfoBaseBean.getRespCode())) {
                    PosUploadInfo.PosInfo info = posUploadInfoBaseBean.getRespData().getTerminal_apply_info();
                    mEditTextViewName.setText(info.getReceive_name());
                    mEditTextViewPhone.setText(info.getReceive_phone());
                    mEditTextViewAddress.setText(info.getReceive_address());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }


    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.upLoadPosMailInfoV2(this,
                mEditTextViewName.getText(),
                mEditTextViewPhone.getText(),
                mEditTextViewAddress.getText(),
                mType,
                new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("上传邮寄信息->" + baseBean.getJsonObject().toString());
                        // The server's description is shown for every answer, whether or not the
                        // code passes.
                        ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());

                        // Only this code ends the screen. Any other code keeps the typed values so
                        // the user can submit again.
                        if ("0000".equals(baseBean.getRespCode())) {
                            setResult(RESULT_OK);
                            finish();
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
            case R.id.button_submit:
                // All three fields must be non-empty. Whitespace-only input still passes, because
                // TextUtils.isEmpty only tests for null or zero length.
                if (!TextUtils.isEmpty(mEditTextViewName.getText())
                        && !TextUtils.isEmpty(mEditTextViewPhone.getText())
                        && !TextUtils.isEmpty(mEditTextViewAddress.getText())) {
                    submit();
                } else {
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                }
                break;
            default:
                break;
        }
    }
}
