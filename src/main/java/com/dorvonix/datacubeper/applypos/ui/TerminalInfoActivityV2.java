/*
 * Shows and submits a POS channel's terminal application details. The channel type comes from the
 * "type" extra set by actionStart and goes to FillPosInformationLogic for both the load and the
 * submit. loadData pre-fills the form from details saved earlier. Either that load or the area
 * picker sets mProvince and mCity, which the form checks before submit. A "0000" submit returns
 * RESULT_OK to the caller.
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
import com.dorvonix.datacubeper.common.utils.StateUtil;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.DialogSub;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.common.view.SimpleTextView;

/**
 * 终端信息: the applicant's name, ID number, phone, area and business address for one POS channel.
 */
public class TerminalInfoActivityV2 extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Channel type from the launching intent; it is null if the screen was started without the
     * extra.
     */
    private String mType;
    /**
     * Province and city are kept apart from the shown text, which joins them with "-", because
     * submit joins them with a space. Both stay null until the load or the picker fills them.
     */
    private String mProvince;
    private String mCity;
    private FillPosInformationLogic mLogic;
    private DialogSub mDialogArea;

    private SimpleEditTextView mEditTextViewName;
    private SimpleEditTextView mEditTextViewIdNumber;
    private SimpleEditTextView mEditTextViewPhone;
    private SimpleTextView mSimpleTextViewArea;
    private SimpleEditTextView mEditTextViewAddress;

    /**
     * The caller receives RESULT_OK under requestCode only after a "0000" submit.
     */
    public static void actionStart(Activity activity, String type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TerminalInfoActivityV2.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terminal_info_v2);
        super.onCreate(savedInstanceState);
        setTitle("终端信息");
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mLogic = new FillPosInformationLogic();
        mDialogArea = new DialogSub(this);

        loadData();
    }

    @Override
    public void initView() {
        mEditTextViewName = findViewById(R.id.simple_edit_view_name);
        mEditTextViewIdNumber = findViewById(R.id.simple_edit_view_id_number);
        mEditTextViewPhone = findViewById(R.id.simple_edit_view_phone);
        mSimpleTextViewArea = findViewById(R.id.simple_text_view_area);
        mEditTextViewAddress = findViewById(R.id.simple_edit_view_address);
        mSimpleTextViewArea.setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        // The type selects which channel's saved details come back.
        mLogic.loadPosUploadInformation(this, mType, new SimpleCallBack<BaseBean<PosUploadInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo> response) {
                LoadingViewDialog.getInstance().dismiss();
                // The form is pre-filled only when the code is "0000" and saved
                // terminal_apply_info exists; otherwise it stays empty. A non-"0000" code shows no
                // message.
                if ("0000".equals(response.getRespCode()) && response.getRespData().getTerminal_apply_info() != null) {
                    PosUploadInfo.PosInfo info = response.getRespData().getTerminal_apply_info();
                    mEditTextViewName.setText(info.getLegal_name());
                    mEditTextViewIdNumber.setText(info.getLegal_identity_num());
                    mEditTextViewPhone.setText(info.getLegal_phone());
                    mEditTextViewAddress.setText(info.getManage_address());
                    // The saved area is used only when both parts are non-empty. A half-filled
                    // area leaves mProvince and mCity unset, so submit keeps asking for the area
                    // until the picker is used.
                    if (!TextUtils.isEmpty(info.getLegal_province()) && !TextUtils.isEmpty(info.getLegal_city())) {
                        mProvince = info.getLegal_province();
                        mCity = info.getLegal_city();
                        // For province P and city C the field shows "P-C", while submit later
                        // sends "P C".
                        mSimpleTextViewArea.setText(mProvince + "-" + mCity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    /**
     * The region is sent as "province city", one space between the two names.
     */
    private void submit() {
        // Both callbacks dismiss the dialog shown here.
        LoadingViewDialog.getInstance().show(this);
        mLogic.upLoadPosTerminalInfoV2(this,
                mEditTextViewName.getText(),
                mEditTextViewIdNumber.getText(),
                mEditTextViewPhone.getText(),
                mProvince + " " + mCity,
                mEditTextViewAddress.getText(),
                mType,
                new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("上传终端信息->" + baseBean.getJsonObject().toString());
                        // The server's description is shown for every reply, success or not; only
                        // "0000" closes the screen.
                        ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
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
                // Every field, including province and city, must be non-empty before anything is
                // sent. The ID number and phone are not checked for format here.
                if (TextUtils.isEmpty(mEditTextViewName.getText())
                        || TextUtils.isEmpty(mEditTextViewIdNumber.getText())
                        || TextUtils.isEmpty(mEditTextViewPhone.getText())
                        || TextUtils.isEmpty(mProvince)
                        || TextUtils.isEmpty(mCity)
                        || TextUtils.isEmpty(mEditTextViewAddress.getText())) {
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                } else {
                    submit();
                }
                break;
            case R.id.simple_text_view_area:
                StateUtil.endAllEdit(this);
                mDialogArea.showLocalCityPicker(new DialogSub.CityPickerListener() {
                    @Override
                    public void picker(String province, String city) {
                        // The picker overwrites any area that came from the load.
                        mProvince = province;
                        mCity = city;
                        mSimpleTextViewArea.setText(province + "-" + city);
                    }
                });
                break;
        }
    }
}
