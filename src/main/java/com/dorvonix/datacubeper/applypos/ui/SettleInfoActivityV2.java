/*
 * Collects the settlement account for a POS application: holder name, card number, issuing bank,
 * deposit area, branch and branch number. initData prefills these from the server for the caller's
 * type and attaches a card-number listener that looks up the issuing bank, so initView must bind
 * the views first. The area picker writes mProvince and mCity, and the branch row opens
 * BranchInformationActivity, whose result fills the branch fields. Submit sends everything through
 * FillPosInformationLogic and, on code "0000", returns RESULT_OK to the caller.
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
import com.dorvonix.datacubeper.common.utils.CustomTextChangeListener;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.StateUtil;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.DialogSub;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.common.view.SimpleTextView;
import com.dorvonix.datacubeper.mine.logic.AddCashCardLogic;

import org.json.JSONObject;

/**
 * 填写基本资料的结算信息界面
 * 直接存入结算卡信息
 */
public class SettleInfoActivityV2 extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Created in initData and reused for each tap on the area row.
     */
    private DialogSub mDialogArea;
    private SimpleEditTextView mEditTextViewBankCardNumber;
    private SimpleEditTextView mEditTextViewBankCardName;
    private SimpleTextView mSimpleTextViewArea;
    private SimpleTextView mSimpleTextViewBranch;
    private SimpleEditTextView mEditTextViewBranchNumber;
    private SimpleEditTextView mEditTextViewName;

    /**
     * Chosen province and city, kept apart from the displayed "province-city" text. Submit and the
     * branch lookup send these values, not the text.
     */
    private String mProvince;
    private String mCity;
    private String mType;
    private FillPosInformationLogic mLogic;
    /**
     * Request code for the branch lookup, matched in onActivityResult.
     */
    private final int RESULT_CODE = 1001;

    public static void actionStart(Activity activity, String type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SettleInfoActivityV2.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settle_info_v2);
        super.onCreate(savedInstanceState);
        setTitle("结算信息");
    }

    @Override
    public void initData() {
        mLogic = new FillPosInformationLogic();
        mType = getIntent().getStringExtra("type");
        mDialogArea = new DialogSub(this);

        // The lookup runs whenever the card number's length becomes exactly 10. Typing the 10th
        // digit, or deleting from 11 back to 10, triggers it. Lengths 9 or 11 do not, so later
        // digits do not repeat the request.
        mEditTextViewBankCardNumber.getEditTextInput().addTextChangedListener(new CustomTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 10) {
                    checkBankCardName();
                }
            }
        });
        loadData();
    }

    @Override
    public void initView() {
        mEditTextViewName = findViewById(R.id.simple_input_item_account);
        mEditTextViewBankCardNumber = findViewById(R.id.simple_input_item_bank_card_number);
        mEditTextViewBankCardName = findViewById(R.id.simple_input_item_bank_card_name);
        mSimpleTextViewArea = findViewById(R.id.simple_text_view_branch_area);
        mSimpleTextViewBranch = findViewById(R.id.simple_text_view_branch);
        mEditTextViewBranchNumber = findViewById(R.id.simple_input_item_branch_number);
        mSimpleTextViewArea.setOnClickListener(this);
        mSimpleTextViewBranch.setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Asks AddCashCardLogic for the issuing bank of the current card number. On code "0000" it
     * writes respData.bankName into the bank name field, which stays editable. An exception while
     * reading the JSON, such as a missing respData object, is caught and printed, and the field
     * keeps its old value.
     */
    public void checkBankCardName() {
        new AddCashCardLogic().checkBankCardName(this, mEditTextViewBankCardNumber.getText(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                try {
                    LogUtils.e("发卡行->" + response.getJsonObject().toString());
                    JSONObject result = response.getJsonObject();
                    if ("0000".equals(result.optString("respCode"))) {
                        mEditTextViewBankCardName.setText(result.optJSONObject("respData").optString("bankName"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }


    // 加载填写信息
    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPosUploadInformation(this, mType, new SimpleCallBack<BaseBean<PosUploadInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo> response) {
                LoadingViewDialog.getInstance().dismiss();
                if ("0000".equals(response.getRespCode())) {
                    // On "0000" every field is overwritten from terminal_apply_info, including
                    // mProvince and mCity, so an untouched form submits what was loaded. Any other
                    // code leaves the form unfilled with no message.
                    PosUploadInfo.PosInfo data = response.getRespData().getTerminal_apply_info();
                    mEditTextViewName.setText(data.getAccount_name());
                    mEditTextViewBankCardNumber.setText(data.getBank_card_num());
                    mEditTextViewBankCardName.setText(data.getBank_card_name());
                    mProvince = data.getDeposit_province();
                    mCity = data.getDeposit_city();
                    // A null province or city still gives non-empty text such as "null-null", so
                    // the area text alone cannot show whether an area was set.
                    mSimpleTextViewArea.setText(mProvince + "-" + mCity);
                    mSimpleTextViewBranch.setText(data.getDeposit_bank());
                    mEditTextViewBranchNumber.setText(data.getCouplet_num());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + error.toString());
            }
        });
    }


    // 提交
    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        // The branch name is read from the row's display text. The area goes as the separate
        // mProvince and mCity values.
        mLogic.upLoadPosSettleInfoV2(this, mEditTextViewName.getText(),
                mEditTextViewBankCardNumber.getText(), mEditTextViewBankCardName.getText(), mProvince, mCity,
                mSimpleTextViewBranch.getText(), mEditTextViewBranchNumber.getText(), mType, new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("上传结算信息->" + response.getJsonObject().toString());
                        ToastUtils.show(getApplicationContext(), response.getRespDesc());
                        // The description is shown for any code; only "0000" sets RESULT_OK and
                        // closes the screen.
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
        switch (v.getId()) {
            case R.id.button_submit:
                // Submit runs only when all seven values are non-empty. If any is empty, the tap
                // does nothing and shows no message.
                if (!TextUtils.isEmpty(mEditTextViewName.getText()) &&
                        !TextUtils.isEmpty(mEditTextViewBankCardNumber.getText()) &&
                        !TextUtils.isEmpty(mEditTextViewBankCardName.getText()) &&
                        !TextUtils.isEmpty(mProvince) &&
                        !TextUtils.isEmpty(mCity) &&
                        !TextUtils.isEmpty(mSimpleTextViewBranch.getText()) &&
                        !TextUtils.isEmpty(mEditTextViewBranchNumber.getText()))
                    submit();
                break;
            case R.id.simple_text_view_branch_area:
                StateUtil.endAllEdit(this);
                mDialogArea.showLocalCityPicker(new DialogSub.CityPickerListener() {
                    @Override
                    public void picker(String province, String city) {
                        // The picker replaces both values together, and the display text is
                        // rebuilt from them.
                        mProvince = province;
                        mCity = city;
                        mSimpleTextViewArea.setText(province + "-" + city);
                    }
                });
                break;
            case R.id.simple_text_view_branch:
                // Opening the branch lookup needs a card number, a bank name, non-empty area text
                // and a chosen province. Otherwise a toast asks the user to complete the form
                // first.
                if (!TextUtils.isEmpty(mEditTextViewBankCardNumber.getText()) &&
                        !TextUtils.isEmpty(mEditTextViewBankCardName.getText()) &&
                        !TextUtils.isEmpty(mSimpleTextViewArea.getText()) && !TextUtils.isEmpty(mProvince)) {
                    Intent intent = new Intent(this, BranchInformationActivity.class);
                    // The lookup screen receives the card, the bank and the area under these extra
                    // keys.
                    intent.putExtra("card_number", mEditTextViewBankCardNumber.getText());
                    intent.putExtra("bank_name", mEditTextViewBankCardName.getText());
                    intent.putExtra("deposit_province", mProvince);
                    intent.putExtra("deposit_city", mCity);
                    startActivityForResult(intent, RESULT_CODE);
                } else
                    ToastUtils.show(getApplicationContext(), "请先完善信息");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass. A cancelled lookup or another request code leaves the branch
        // fields as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CODE) {
                // The picked branch replaces both branch fields. The issuing bank field is left as
                // it is, even though the extra is named bank_name.
                mSimpleTextViewBranch.setText(data.getStringExtra("bank_name"));    // 分行名称
                mEditTextViewBranchNumber.setText(data.getStringExtra("bank_cnaps"));   // 联行号
            }
        }
    }
}
