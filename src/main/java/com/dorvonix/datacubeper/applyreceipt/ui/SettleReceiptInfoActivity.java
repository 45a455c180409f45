/*
 * Edits and submits the settlement account for receipts: holder name, card number, issuing bank,
 * province-city-county area, branch name and branch CNAPS number. loadData pre-fills the form from
 * saved merchant info through ReceiptGuideLogic, and typing a card number looks up its bank. The
 * area comes from AddressSelector and the branch from BranchInformationActivity, which needs the
 * card, bank and area first. A "0000" submit returns RESULT_OK, and initView must run before
 * initData, which attaches a listener to the card field.
 */
package com.dorvonix.datacubeper.applyreceipt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.BranchInformationActivity;
import com.dorvonix.datacubeper.applyreceipt.logic.ReceiptGuideLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.YiBaoInfo;
import com.dorvonix.datacubeper.common.utils.CustomTextChangeListener;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.StateUtil;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.AddressSelector;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.City;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.County;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.MyAddressProvider;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.OnAddressSelectedListener;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.Province;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.Street;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.common.view.SimpleTextView;

import org.json.JSONObject;

/**
 * 收款结算信息: the receipt account's holder, card, bank, area (province, city, county) and branch.
 */
public class SettleReceiptInfoActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Request code for BranchInformationActivity.
     */
    private final int RESULT_CODE = 1001;

    private SimpleEditTextView mEditTextViewName;
    private SimpleEditTextView mEditTextViewBankCardNumber;
    private SimpleEditTextView mEditTextViewBankCardName;
    /**
     * Shows the area as "province-city-county". The area objects below, not this text, are what
     * submit sends.
     */
    private SimpleTextView mSimpleTextViewArea;
    private SimpleTextView mSimpleTextViewBranch;
    /**
     * Editable so a CNAPS number can be typed, and also filled by the branch picker's "bank_cnaps"
     * result.
     */
    private SimpleEditTextView mEditTextViewBranchNumber;

    /**
     * Set by the area picker, or from the saved area when the server sends its codes too.
     */
    private Province mProvince;
    /**
     * The area picker and the load always set mProvince, mCity and mCounty together, so the three
     * are either all null or all set.
     */
    private City mCity;
    private County mCounty;
    private ReceiptGuideLogic mLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settle_receipt_info);
        super.onCreate(savedInstanceState);
        setTitle("结算信息");
    }

    @Override
    public void initData() {
        mLogic = new ReceiptGuideLogic();

        // The field must already exist when this listener is attached. Text that loadData sets
        // also passes through it, so a saved ten-character number triggers the lookup as well.
        mEditTextViewBankCardNumber.getEditTextInput().addTextChangedListener(new CustomTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length becomes exactly 10, as on typing the tenth digit. The
                // eleventh and later digits do not repeat the lookup, but deleting back to ten
                // digits does.
                if (s.length() == 10) {
                    checkBankName();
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

    private void checkBankName() {
        mLogic.checkBankName(this, mEditTextViewBankCardNumber.getText(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                LogUtils.e("发卡行->" + response.getJsonObject().toString());
                JSONObject result = response.getJsonObject();
                if ("0000".equals(result.optString("respCode")) && result.optJSONObject("respData") != null) {
                    // Only a "0000" reply with respData overwrites the bank name. Anything else,
                    // including a failed request, leaves whatever the field holds.
                    mEditTextViewBankCardName.setText(result.optJSONObject("respData").optString("bankName"));
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadMerchantInfo(this, new SimpleCallBack<BaseBean<YiBaoInfo>>() {
            @Override
            public void onSuccess(BaseBean<YiBaoInfo> response) {
                LoadingViewDialog.getInstance().dismiss();
                // Any non-"0000" code, or a missing respData, shows the server's description and
                // leaves the form blank.
                if ("0000".equals(response.getRespCode()) && response.getRespData() != null) {
                    YiBaoInfo info = response.getRespData();
                    mEditTextViewName.setText(info.getSettleAcctNm());
                    mEditTextViewBankCardNumber.setText(info.getSettleAcct());
                    // uploadSettleInfo sends the bank name under the key bankNo.
                    mEditTextViewBankCardName.setText(info.getBankNo());
                    mSimpleTextViewBranch.setText(info.getDepositBank());
                    mEditTextViewBranchNumber.setText(info.getCoupletNum());
                    // The area codes are read from the raw respData JSON, beside the names that
                    // YiBaoInfo gives.
                    JSONObject data = response.getJsonObject().optJSONObject("respData");
                    String provinceCode = data.optString("provinceCode");
                    String cityCode = data.optString("cityCode");
                    String districtCode = data.optString("districtCode");
                    // The saved area is rebuilt only when all three names and all three codes are
                    // non-empty. Otherwise the objects stay null, and the user must pick the area
                    // before choosing a branch or submitting.
                    if (!TextUtils.isEmpty(info.getProvince()) && !TextUtils.isEmpty(info.getCity()) && !TextUtils.isEmpty(info.getDistrict())
                            && !TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
                        // Each object pairs the saved name with its code from the same reply.
                        mProvince = new Province();
                        mProvince.name = info.getProvince();
                        mProvince.stringId = provinceCode;
                        mCity = new City();
                        mCity.name = info.getCity();
                        mCity.stringId = cityCode;
                        mCounty = new County();
                        mCounty.name = info.getDistrict();
                        mCounty.stringId = districtCode;
                        // For province P, city C and county D the field reads "P-C-D".
                        mSimpleTextViewArea.setText(mProvince.name + "-" + mCity.name + "-" + mCounty.name);
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), response.getRespDesc());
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
     * Both callbacks close the dialog shown here.
     */
    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        // The order is bank name, branch number, branch name, card number and holder name, then
        // the three area objects. These are positional Strings, so a swap still compiles.
        mLogic.uploadSettleInfo(this,
                mEditTextViewBankCardName.getText(),
                mEditTextViewBranchNumber.getText(),
                mSimpleTextViewBranch.getText(),
                mEditTextViewBankCardNumber.getText(),
                mEditTextViewName.getText(),
                mProvince, mCity, mCounty,
                new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("上传易宝结算信息->" + baseBean.getJsonObject().toString());
                        // Every reply shows the server's description; the screen closes only on
                        // "0000".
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
                // All six fields and all three area objects must be set. The county is required
                // here even though the branch search does not use it.
                if (TextUtils.isEmpty(mEditTextViewName.getText())
                        || TextUtils.isEmpty(mEditTextViewBankCardNumber.getText())
                        || TextUtils.isEmpty(mEditTextViewBankCardName.getText())
                        || mProvince == null || mCity == null || mCounty == null
                        || TextUtils.isEmpty(mSimpleTextViewBranch.getText())
                        || TextUtils.isEmpty(mEditTextViewBranchNumber.getText())) {
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                } else {
                    submit();
                }
                break;
            case R.id.simple_text_view_branch_area:
                StateUtil.endAllEdit(this);
                AddressSelector selector = new AddressSelector(this, new MyAddressProvider(this, MyAddressProvider.AREA));
                selector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // A choice that stops before the county is ignored, and the previous area
                        // is kept.
                        if (province == null || city == null || county == null) return;
                        mProvince = province;
                        mCity = city;
                        mCounty = county;
                        mSimpleTextViewArea.setText(province.name + "-" + city.name + "-" + county.name);
                    }
                });
                selector.show();
                break;
            case R.id.simple_text_view_branch:
                // The branch search is filtered by bank name, province and city, so the card
                // number and bank name must be present and the area picked first.
                if (TextUtils.isEmpty(mEditTextViewBankCardNumber.getText())
                        || TextUtils.isEmpty(mEditTextViewBankCardName.getText())
                        || mProvince == null || mCity == null) {
                    ToastUtils.show(getApplicationContext(), "请先完善信息");
                    return;
                }
                Intent intent = new Intent(this, BranchInformationActivity.class);
                intent.putExtra("card_number", mEditTextViewBankCardNumber.getText());
                intent.putExtra("bank_name", mEditTextViewBankCardName.getText());
                intent.putExtra("deposit_province", mProvince.name);
                intent.putExtra("deposit_city", mCity.name);
                // The reply arrives in onActivityResult under RESULT_CODE.
                startActivityForResult(intent, RESULT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data fills the branch. Backing out of the list keeps the
        // current branch and number.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE && data != null) {
            // Overwrites both branch fields, including a number typed by hand.
            mSimpleTextViewBranch.setText(data.getStringExtra("bank_name"));
            mEditTextViewBranchNumber.setText(data.getStringExtra("bank_cnaps"));
        }
    }
}
