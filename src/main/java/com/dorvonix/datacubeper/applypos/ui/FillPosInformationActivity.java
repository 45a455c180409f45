/*
 * Gathers and submits the materials for one POS channel's application. The pos type from the
 * launch intent picks the channel icon and goes with every request. loadData fetches which parts
 * are uploaded; updateStatus turns that into a tip line and a right-hand icon per section, and
 * offers to reuse earlier information when nothing is uploaded yet but earlier information exists.
 * Each section opens a sub-screen with RESULT_CODE_UPDATE as request code, and a RESULT_OK return
 * reloads the state. submit changes the application status; on success it opens the review screen
 * and closes this one.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.incrementadapter.NoDoubleClickListener;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.FillPosInformationLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.CommonDialog;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleMenuItemView;

/**
 * 填写POS资料
 */
public class FillPosInformationActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Compared in initData to choose the icon; whichever value arrives is also what the requests
     * and sub-screens receive through mPosType.
     */
    public static final String POS_TYPE_ZHONGFU = "00";// 中付
    public static final String POS_TYPE_LESHUA_1 = "01";// 乐刷1
    public static final String POS_TYPE_LESHUA_2 = "02";// 乐刷2

    /**
     * Used as the request code for every sub-screen, not as a result code; onActivityResult
     * matches it against requestCode.
     */
    private final int RESULT_CODE_UPDATE = 1001;

    private FillPosInformationLogic mLogic;
    /**
     * Taken from the "pos_type" extra; it must be set before loadData runs.
     */
    private String mPosType;

    private TextView mTextViewTips;
    private ImageView mImageViewIcon;
    private TextView mTextViewChannel;

    private SimpleMenuItemView mMenuItemViewPosMail;
    private SimpleMenuItemView mMenuItemViewTerminalInfo;
    private SimpleMenuItemView mMenuItemViewSettleInfo;
    private SimpleMenuItemView mMenuItemViewIdCard;
    private SimpleMenuItemView mMenuItemViewHandIdCard;
    private SimpleMenuItemView mMenuItemViewBankCard;


    /**
     * title becomes the channel label. A posType outside the three constants still opens the
     * screen but leaves the layout's default icon.
     */
    public static void actionStart(Activity context, String posType, String title) {
        context.startActivity(new Intent(context, FillPosInformationActivity.class)
                .putExtra("pos_type", posType)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fil_pos_information);

        super.onCreate(savedInstanceState);

        setTitle("填写资料");
    }

    @Override
    public void initData() {
        mLogic = new FillPosInformationLogic();
        mPosType = getIntent().getStringExtra("pos_type");

        mTextViewChannel.setText(getIntent().getStringExtra("title"));
        // Both Leshua types share one icon; other values fall to default and change nothing.
        switch (mPosType) {
            case POS_TYPE_ZHONGFU:
                mImageViewIcon.setImageResource(R.mipmap.ic_chanel_zhongfu);
                break;
            case POS_TYPE_LESHUA_1:
                mImageViewIcon.setImageResource(R.mipmap.ic_chanel_leshua);
                break;
            case POS_TYPE_LESHUA_2:
                mImageViewIcon.setImageResource(R.mipmap.ic_chanel_leshua);
                break;
            default:
                break;
        }

        // Called once per creation here and again after each matching result. Unlike the list
        // screen, this one does not reload in onResume.
        loadData();
    }

    @Override
    public void initView() {
        mTextViewTips = findViewById(R.id.text_view_tips);
        mImageViewIcon = findViewById(R.id.image_view_icon);
        mTextViewChannel = findViewById(R.id.text_view_channel);
        mMenuItemViewPosMail = findViewById(R.id.simple_menu_pos_mail);
        mMenuItemViewTerminalInfo = findViewById(R.id.simple_menu_terminal_info);
        mMenuItemViewSettleInfo = findViewById(R.id.simple_menu_settle_info);
        mMenuItemViewIdCard = findViewById(R.id.simple_menu_id_card_photo);
        mMenuItemViewHandIdCard = findViewById(R.id.simple_menu_hand_id_card_photo);
        mMenuItemViewBankCard = findViewById(R.id.simple_menu_bank_card_photo);

        // Clicks are dispatched by view id inside InnerOnClickListener, so each view can take its
        // own instance.
        mMenuItemViewPosMail.setOnClickListener(new InnerOnClickListener());
        mMenuItemViewTerminalInfo.setOnClickListener(new InnerOnClickListener());
        mMenuItemViewSettleInfo.setOnClickListener(new InnerOnClickListener());
        mMenuItemViewIdCard.setOnClickListener(new InnerOnClickListener());
        mMenuItemViewHandIdCard.setOnClickListener(new InnerOnClickListener());
        mMenuItemViewBankCard.setOnClickListener(new InnerOnClickListener());

        findViewById(R.id.button_submit).setOnClickListener(new InnerOnClickListener());
    }

    /**
     * 更新状态
     *
     * @param posUploadInfo
     */
    private void updateStatus(PosUploadInfo posUploadInfo) {
        // A null respData leaves every view as it was.
        if (posUploadInfo != null) {
            // The tip is hidden again when the reason is empty, so a cleared reason disappears on
            // the next reload.
            if (!TextUtils.isEmpty(posUploadInfo.getTerminal_apply_info().getReason_msg())) {
                mTextViewTips.setVisibility(View.VISIBLE);
                mTextViewTips.setText(posUploadInfo.getTerminal_apply_info().getReason_msg());
            } else {
                mTextViewTips.setVisibility(View.GONE);
            }
            updateMenuItemStatus(mMenuItemViewPosMail, posUploadInfo.getReceive_info_status());
            updateMenuItemStatus(mMenuItemViewTerminalInfo, posUploadInfo.getTerminal_info_status());
            updateMenuItemStatus(mMenuItemViewSettleInfo, posUploadInfo.getDeposit_info_status());
            updateMenuItemStatus(mMenuItemViewIdCard, posUploadInfo.getId_card());
            updateMenuItemStatus(mMenuItemViewHandIdCard, posUploadInfo.getHand_id_card_front());
            updateMenuItemStatus(mMenuItemViewBankCard, posUploadInfo.getBank_card());

            // The prompt shows only when all six statuses are 0 and presence_info is 1. If, say,
            // id_card is 1, no dialog appears. Since this runs on every successful load, the
            // prompt comes back after any reload while nothing is uploaded.
            if (posUploadInfo.getReceive_info_status() == 0
                    && posUploadInfo.getTerminal_info_status() == 0
                    && posUploadInfo.getDeposit_info_status() == 0
                    && posUploadInfo.getId_card() == 0
                    && posUploadInfo.getHand_id_card_front() == 0
                    && posUploadInfo.getBank_card() == 0
                    && posUploadInfo.getPresence_info() == 1) {
                showImportDataDialog();
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void loadData() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.loadPosUploadInformation(this, mPosType, new SimpleCallBack<BaseBean<PosUploadInfo>>() {
            @Override
            public void onSuccess(BaseBean<PosUploadInfo> response) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("POS已上传资料->" + response.getJsonObject().toString());

                if ("0000".equals(response.getRespCode())) {
                    updateStatus(response.getRespData());
                } else {
                    ToastUtils.show(FillPosInformationActivity.this.getApplicationContext(),
                            response.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(FillPosInformationActivity.this.getApplicationContext(),
                        "请求失败 " + e.toString());
            }
        });
    }

    /**
     * 0 clears the right icon, 1 sets the true icon and 2 the wrong icon. Any other value leaves
     * whatever icon was set before.
     */
    private void updateMenuItemStatus(SimpleMenuItemView menuItemView, int status) {
        switch (status) {
            case 0:
                menuItemView.setRightIcon(0);
                break;
            case 1:
                menuItemView.setRightIcon(R.mipmap.ic_icon_true);
                break;
            case 2:
                menuItemView.setRightIcon(R.mipmap.ic_icon_wrong);
                break;
            default:
                break;
        }
    }

    /**
     * Clicks on this screen go through InnerOnClickListener, not through this method.
     */
    @Override
    public void onClick(View v) {

    }

    private class InnerOnClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            // Each sub-screen gets mPosType and RESULT_CODE_UPDATE, so its RESULT_OK return
            // triggers a reload.
            switch (v.getId()) {
                case R.id.simple_menu_pos_mail:// 邮寄信息
                    PosMailInfoActivityV2.actionStart(FillPosInformationActivity.this, mPosType, RESULT_CODE_UPDATE);
                    break;
                case R.id.simple_menu_terminal_info:// 终端信息
                    TerminalInfoActivityV2.actionStart(FillPosInformationActivity.this, mPosType, RESULT_CODE_UPDATE);
                    break;
                case R.id.simple_menu_settle_info:// 结算信息
                    SettleInfoActivityV2.actionStart(FillPosInformationActivity.this, mPosType, RESULT_CODE_UPDATE);
                    break;
                case R.id.simple_menu_id_card_photo:// 身份证图片
                    // The three photo items open the same upload screen and differ only in the int
                    // passed before the request code (101, 102, 103).
                    UploadImageActivityV2.actionStart(FillPosInformationActivity.this, mPosType, 101, RESULT_CODE_UPDATE);
                    break;
                case R.id.simple_menu_hand_id_card_photo:// 手持身份证图片
                    UploadImageActivityV2.actionStart(FillPosInformationActivity.this, mPosType, 102, RESULT_CODE_UPDATE);
                    break;
                case R.id.simple_menu_bank_card_photo:// 银行卡图片
                    UploadImageActivityV2.actionStart(FillPosInformationActivity.this, mPosType, 103, RESULT_CODE_UPDATE);
                    break;
                case R.id.button_submit:
                    submit();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both checks must pass; a cancelled sub-screen or another request code leaves the shown
        // state unchanged.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_UPDATE) {
            loadData();
        }

    }

    /**
     * 提示是否使用旧资料
     */
    private void showImportDataDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle("提示")
                .setMessage("是否使用以前提供的信息直接提交？")
                .setOnOkClickListener("预览信息", new CommonDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onDialogClick(View v) {
                        // 预览资料
                        PreviewInfoActivity.actionStart(FillPosInformationActivity.this, mPosType, RESULT_CODE_UPDATE);
                    }
                })
                .setOnCancelClickListener("不使用", null);
        commonDialog.show();
    }

    /**
     * 提交资料
     */
    public void submit() {
        // Nothing is checked locally before submitting; the server decides, and its respDesc is
        // toasted whatever the response code.
        LoadingViewDialog.getInstance().show(this);
        mLogic.changePosApplyStatus(this, mPosType, new SimpleCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean response) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("pos提交资料->" + response.getJsonObject().toString());
                ToastUtils.show(FillPosInformationActivity.this.getApplicationContext(),
                        response.getRespDesc());

                // finish runs after starting the review screen, so Back from there does not return
                // here.
                if ("0000".equals(response.getRespCode())) {
                    PosStatusActivity.actionStart(FillPosInformationActivity.this, PosStatusActivity.TYPE_STATUS_REVIEW,
                            "后台正在审核中,请耐心等待审核结果");
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the screen stays open, so the user can submit again.
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(FillPosInformationActivity.this.getApplicationContext(),
                        "请求失败 " + e.toString());
            }
        });
    }
}
