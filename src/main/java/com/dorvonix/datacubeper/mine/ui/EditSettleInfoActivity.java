/*
 * Lets the user edit the settlement account of a POS terminal. It loads the current settlement
 * info into the form, looks up the bank name from the card number, and lets the user pick a
 * deposit area and a branch. It also uploads card photos before submitting. Each picked photo goes
 * through compress and then upLoadImageFile, which stores the returned URL in a field for that
 * slot; submit later packs those URLs into a JSON array. mType decides whether the ID card and
 * hand-held bank card photos are shown, required and sent, and the area values mProvince and mCity
 * are shared by loadData, the area picker, the branch lookup and submit.
 */
package com.dorvonix.datacubeper.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.dorvonix.datacubeper.GlideApp;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.UpLoadImageLogicV2;
import com.dorvonix.datacubeper.applypos.ui.BranchInformationActivity;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.CustomTextChangeListener;
import com.dorvonix.datacubeper.common.utils.ImageCompress;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.StateUtil;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.DialogSub;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.common.view.SimpleTextView;
import com.dorvonix.datacubeper.mine.logic.AddCashCardLogic;
import com.dorvonix.datacubeper.mine.logic.PosManagerDetailLogic;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSettleInfoActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private SimpleEditTextView mEditTextViewName, mEditTextViewBankCardNumber, mEditTextViewBankCardName, mEditTextViewBranchNumber;

    private ImageView mImageViewBankCardFront, mImageViewIdCardFront, mImageViewHandBankCardFront;
    private SimpleTextView mSimpleTextViewArea, mSimpleTextViewBranch;

    /**
     * Server URLs of the uploaded photos, set only in upLoadImageFile on a "0000" reply; while one
     * is empty or null, onClick blocks submitting.
     */
    private String mBankCardFront, mIdCardFront, mHandBankCardFront;
    private LinearLayout mLinearLayoutBankCard, mLinearLayoutIdCard, mLinearLayoutHandBankCard;
    /**
     * RESULT_CODE is the request code for the branch lookup; the other three are image picker
     * request codes and choose which photo slot a result fills.
     */
    private final int RESULT_CODE = 1001,
            RESULT_CODE_BANK_CARD_FRONT = 1002,
            RESULT_CODE_ID_CARD_FRONT = 1003,
            RESULT_CODE_HAND_BANK_CARD_FRONT = 1004;
    /**
     * Deposit area kept as separate values; submit sends these, not the "province-city" label.
     */
    private String mProvince, mCity;
    private DialogSub mDialogArea;
    private PosManagerDetailLogic mLogic;
    /**
     * The "type" extra; "00" turns on the ID card and hand-held bank card slots, and the value is
     * passed to both the load and the edit requests.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_settle_info);
        super.onCreate(savedInstanceState);
        setTitle("编辑结算信息");
    }

    /**
     * Reads layouts and inputs found in initView, so initView has to have run first or these
     * fields are null.
     */
    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mDialogArea = new DialogSub(this);

        mLogic = new PosManagerDetailLogic();

        // These sections are only ever made visible here, never hidden in code, so for other types
        // their visibility comes from the layout.
        if ("00".equals(mType)) {
            mLinearLayoutIdCard.setVisibility(View.VISIBLE);
            mLinearLayoutHandBankCard.setVisibility(View.VISIBLE);
        }

        mEditTextViewBankCardNumber.getEditTextInput().addTextChangedListener(new CustomTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Starts the bank name lookup only when the text becomes exactly 10 characters,
                // e.g. on typing the 10th digit; typing an 11th digit does not trigger it, but
                // deleting back to 10 does.
                if (s.length() == 10) {
                    checkBankCardName();
                }
            }
        });

        loadData();
    }

    @Override
    public void initView() {
        mLinearLayoutBankCard = findViewById(R.id.linear_layout_bank_card);
        mLinearLayoutIdCard = findViewById(R.id.linear_layout_id_card);
        mLinearLayoutHandBankCard = findViewById(R.id.linear_layout_hand_bank_card);
        mImageViewBankCardFront = findViewById(R.id.image_view_bank_card_front);
        mImageViewIdCardFront = findViewById(R.id.image_view_id_card_front);
        mImageViewHandBankCardFront = findViewById(R.id.image_view_hand_bank_card_front);

        mEditTextViewName = findViewById(R.id.simple_input_item_account);

        mEditTextViewBankCardNumber = findViewById(R.id.simple_input_item_bank_card_number);
        mEditTextViewBankCardName = findViewById(R.id.simple_input_item_bank_card_name);

        mSimpleTextViewArea = findViewById(R.id.simple_text_view_branch_area);
        mSimpleTextViewBranch = findViewById(R.id.simple_text_view_branch);
        mEditTextViewBranchNumber = findViewById(R.id.simple_input_item_branch_number);

        mImageViewBankCardFront.setOnClickListener(this);
        mImageViewIdCardFront.setOnClickListener(this);
        mImageViewHandBankCardFront.setOnClickListener(this);

        mSimpleTextViewArea.setOnClickListener(this);
        mSimpleTextViewBranch.setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * 加载POS当前结算信息
     */
    private void loadData() {

        LoadingViewDialog.getInstance().show(this);

        // The loading dialog is dismissed in both callbacks; on a "0000" reply every form field
        // and the area values are filled, and any other code leaves the form unchanged with no
        // message.
        mLogic.loadPosManagerInfo(this, mType, new SimpleCallBack<BaseBean<PosUploadInfo.PosInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo.PosInfo> baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("POS管理信息->" + baseBean.getJsonObject().toString());
                if ("0000".equals(baseBean.getRespCode())) {

                    PosUploadInfo.PosInfo info = baseBean.getRespData();

                    mEditTextViewName.setText(info.getAccount_name());
                    mEditTextViewBankCardNumber.setText(info.getBank_card_num());
                    mEditTextViewBankCardName.setText(info.getBank_card_name());
                    mProvince = info.getDeposit_province();
                    mCity = info.getDeposit_city();
                    // A null part prints as "null"; if both parts are empty the label is just "-",
                    // which the branch click treats as no area chosen.
                    mSimpleTextViewArea.setText(mProvince + "-" + mCity);
                    mSimpleTextViewBranch.setText(info.getDeposit_bank());
                    mEditTextViewBranchNumber.setText(info.getCouplet_num());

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
     * 通过银行卡号码获取银行卡名称
     */
    public void checkBankCardName() {

        // The bank name is applied only on "0000"; failures are ignored, and a reply without
        // respData makes optJSONObject return null so the next call throws into the catch, leaving
        // the name field as it was.
        new AddCashCardLogic().checkBankCardName(this, mEditTextViewBankCardNumber.getText(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    LogUtils.e("发卡行->" + baseBean.getJsonObject().toString());
                    JSONObject object = baseBean.getJsonObject();
                    if ("0000".equals(object.optString("respCode"))) {
                        mEditTextViewBankCardName.setText(object.optJSONObject("respData").optString("bankName"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result from BranchInformationActivity: fills the branch name and its CNAPS number from
        // the returned extras.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE) {

            mSimpleTextViewBranch.setText(data.getStringExtra("bank_name"));
            mEditTextViewBranchNumber.setText(data.getStringExtra("bank_cnaps"));

        }

        // Image picks are accepted only with the picker's result code. The request code then
        // picks the slot. Only the first item is used, since the pick limit is set to 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {

            ArrayList<ImageItem> list;

            switch (requestCode) {
                case RESULT_CODE_BANK_CARD_FRONT:

                    list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    String bank_card_front = list.get(0).path;
                    // The preview appears at once, but the slot only counts as filled once the
                    // upload stores a URL.
                    GlideApp.with(this).load(bank_card_front).into(mImageViewBankCardFront);

                    // The code names the slot: "3" is the bank card front here, "0" the ID card
                    // front, "6" the hand-held bank card; upLoadImageFile and submit use the same
                    // codes.
                    compress("3", bank_card_front);

                    break;
                case RESULT_CODE_ID_CARD_FRONT:

                    list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    String front = list.get(0).path;
                    GlideApp.with(this).load(front).into(mImageViewIdCardFront);

                    compress("0", front);

                    break;
                case RESULT_CODE_HAND_BANK_CARD_FRONT:

                    list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    String hand_bank_card_front = list.get(0).path;
                    GlideApp.with(this).load(hand_bank_card_front).into(mImageViewHandBankCardFront);

                    compress("6", hand_bank_card_front);

                    break;

            }

        }

    }

    /**
     * 压缩图片
     * @param imagePath 图片路径
     */
    private void compress(final String type, String imagePath) {

        // The dialog opened here is dismissed in upLoadImageFile on each of its exits: missing
        // file, upload success or upload failure.
        LoadingViewDialog.getInstance().show(this);

        ImageCompress.compress(imagePath, new ImageCompress.onCompressListener() {
            @Override
            public void onFinish(String path) {
                upLoadImageFile(type, path);
            }
        });
    }

    /**
     * 上传图片到服务器
     * @param path 图片路径
     */
    private void upLoadImageFile(final String type, String path) {

        // The path is the compressed copy handed back by ImageCompress, not the picked original.
        File file = new File(path);

        if (!file.exists()) {
            ToastUtils.show(getApplicationContext(), "图片文件获取失败", Toast.LENGTH_SHORT);
            LoadingViewDialog.getInstance().dismiss();
            return;
        }

        LoadingViewDialog.getInstance().show(this);

        new UpLoadImageLogicV2().upLoadImageFile(this, type, file, new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                LoadingViewDialog.getInstance().dismiss();

                LogUtils.e("上传图片->" + baseBean.getJsonObject().toString());

                try {
                    JSONObject object = baseBean.getJsonObject();
                    if ("0000".equals(object.optString("respCode"))) {

                        // Stores the returned URL in the field matching the slot code; a code
                        // other than "0", "3" or "6" is dropped.
                        switch (type) {
                            case "0":
                                mIdCardFront = object.optJSONObject("respData").optString("url");
                                break;
                            case "3":
                                mBankCardFront = object.optJSONObject("respData").optString("url");
                                break;
                            case "6":
                                mHandBankCardFront = object.optJSONObject("respData").optString("url");
                                break;
                        }

                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                    }
                } catch (Exception e) {
                    // A reply without respData makes optJSONObject return null and the exception
                    // is only printed; the dialog is already dismissed and the slot keeps its
                    // earlier URL.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "图片上传失败");

            }
        });

    }

    /**
     * 开始修改结算信息
     */
    public void submit() {

        // Builds the image list: for type "00" the order is ID card, hand-held bank card, then
        // bank card; for any other type it holds only the bank card entry, e.g. one object with
        // type "3" and its URL.
        JSONArray array = new JSONArray();
        try {

            JSONObject objectBankCard = new JSONObject();
            objectBankCard.put("type", "3");
            objectBankCard.put("url", mBankCardFront);

            if ("00".equals(mType)) {

                JSONObject objectIdCard = new JSONObject();
                objectIdCard.put("type", "0");
                objectIdCard.put("url", mIdCardFront);

                JSONObject objectHandBankCard = new JSONObject();
                objectHandBankCard.put("type", "6");
                objectHandBankCard.put("url", mHandBankCardFront);

                array.put(objectIdCard);
                array.put(objectHandBankCard);
            }

            array.put(objectBankCard);

        } catch (JSONException e) {
            // On a JSON error the request is still sent with whatever entries were added before
            // the failure.
            e.printStackTrace();
        }

        String imageUrl = array.toString();

        LoadingViewDialog.getInstance().show(this);

        // Sends the area from mProvince and mCity rather than the label, plus mType; onClick has
        // already checked the required fields before calling this.
        mLogic.editSettleInfo(this,
                mEditTextViewName.getText(),
                mEditTextViewBankCardNumber.getText(),
                mEditTextViewBankCardName.getText(),
                mProvince,
                mCity,
                mSimpleTextViewBranch.getText(),
                mEditTextViewBranchNumber.getText(),
                imageUrl,
                mType, new SimpleCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                        LoadingViewDialog.getInstance().dismiss();
                        LogUtils.e("修改结算信息->" + baseBean.getJsonObject().toString());
                        // The server's description is shown for every reply, but only "0000"
                        // reports RESULT_OK to the caller and closes the screen.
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

                // Fields required for every type, including the bank card photo URL, which exists
                // only after a successful upload.
                if (TextUtils.isEmpty(mEditTextViewName.getText())
                        || TextUtils.isEmpty(mEditTextViewBankCardNumber.getText())
                        || TextUtils.isEmpty(mEditTextViewBankCardName.getText())
                        || TextUtils.isEmpty(mProvince)
                        || TextUtils.isEmpty(mCity)
                        || TextUtils.isEmpty(mSimpleTextViewBranch.getText())
                        || TextUtils.isEmpty(mEditTextViewBranchNumber.getText())
                        || TextUtils.isEmpty(mBankCardFront)) {

                    ToastUtils.show(getApplicationContext(), "请完善信息");
                    return;

                }

                // Type "00" also needs both extra photo URLs before submitting.
                if ("00".equals(mType)
                        && (TextUtils.isEmpty(mIdCardFront)
                        || TextUtils.isEmpty(mHandBankCardFront))) {

                    ToastUtils.show(getApplicationContext(), "请完善信息");
                    return;

                }

                submit();
                break;
            case R.id.image_view_bank_card_front:
                // ImagePicker is a shared instance, so the limit is set before each launch;
                // onActivityResult relies on it by reading only the first item.
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), RESULT_CODE_BANK_CARD_FRONT);
                break;
            case R.id.image_view_hand_bank_card_front:
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), RESULT_CODE_HAND_BANK_CARD_FRONT);
                break;
            case R.id.image_view_id_card_front:
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), RESULT_CODE_ID_CARD_FRONT);
                break;
            case R.id.simple_text_view_branch:

                // The branch search needs the card number, the bank name and a chosen area; "-" is
                // the label when province and city are both empty.
                if (TextUtils.isEmpty(mEditTextViewBankCardNumber.getText())
                        || TextUtils.isEmpty(mEditTextViewBankCardName.getText())
                        || TextUtils.isEmpty(mSimpleTextViewArea.getText())
                        || "-".equals(mSimpleTextViewArea.getText())) {
                    ToastUtils.show(getApplicationContext(), "请先完善信息");
                    return;
                }

                Intent intent = new Intent(this, BranchInformationActivity.class);
                intent.putExtra("card_number", mEditTextViewBankCardNumber.getText());
                intent.putExtra("bank_name", mEditTextViewBankCardName.getText());
                intent.putExtra("deposit_province", mProvince);
                intent.putExtra("deposit_city", mCity);
                startActivityForResult(intent, RESULT_CODE);
                break;
            case R.id.simple_text_view_branch_area:

                StateUtil.endAllEdit(this);

                // A newly picked area updates mProvince, mCity and the label, but leaves the
                // chosen branch and its number as they are.
                mDialogArea.showLocalCityPicker(new DialogSub.CityPickerListener() {
                    @Override
                    public void picker(String province, String city) {
                        mProvince = province;
                        mCity = city;
                        mSimpleTextViewArea.setText(mProvince + "-" + mCity);
                    }
                });

                break;
        }
    }
}
