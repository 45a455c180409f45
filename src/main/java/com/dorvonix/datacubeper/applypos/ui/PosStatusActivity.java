/*
 * Shows one step of a POS application's progress, chosen by an int type constant, and offers the
 * action that step allows. The actionStart overloads put the type and, optionally, the tips, POS
 * type and POS name into the intent. initData reads them back and initSwitchData sets the icon,
 * status text, tips and button to match. The button either reopens the application form after a
 * failed review or confirms receipt while mailing. A successful confirmation moves this same
 * screen to the finished state without restarting it. In the mailing state, tapping the tips
 * copies part of their text to the clipboard.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.FillPosInformationLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;

public class PosStatusActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Values 101 to 105 select a state in initSwitchData and onClick. Any other value, including 0
     * when the extra is absent, matches no case and leaves every view as the layout defines it.
     */
    public static final int TYPE_STATUS_REVIEW = 101;
    public static final int TYPE_STATUS_REVIEW_FAIL = 102;
    public static final int TYPE_STATUS_REVIEW_SUCCESS = 103;
    public static final int TYPE_STATUS_MAIL = 104;
    public static final int TYPE_STATUS_FINISH = 105;

    private int mType;
    private String mTips;
    /**
     * Handed to the form when review failed, and to takeGoods while mailing. It is null if the
     * caller used an overload that does not set it.
     */
    private String mPosType;
    private String mPosName;

    private ImageView mImageViewIcon;
    private TextView mTextViewStatus;
    private TextView mTextViewTips;
    private Button mButtonSubmit;

    /**
     * Tips, POS type and POS name stay null. setText(null) shows an empty tip, and any button
     * action in this state passes null POS values on.
     */
    public static void actionStart(Activity activity, int type) {
        activity.startActivity(new Intent(activity, PosStatusActivity.class).putExtra("type", type));
    }

    public static void actionStart(Activity activity, int type, String posType, String posName, String tips) {
        activity.startActivity(new Intent(activity, PosStatusActivity.class).putExtra("type", type).putExtra("posType", posType).putExtra("posName", posName).putExtra("tips", tips));
    }

    /**
     * Without a POS type and name, the REVIEW_FAIL and MAIL button actions pass null to the form
     * or to takeGoods.
     */
    public static void actionStart(Activity activity, int type, String tips) {
        activity.startActivity(new Intent(activity, PosStatusActivity.class).putExtra("type", type).putExtra("tips", tips));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pos_status);
        super.onCreate(savedInstanceState);
        setTitle("申请状态");
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing, and 0 matches no case in initSwitchData.
        mType = getIntent().getIntExtra("type", 0);
        mTips = getIntent().getStringExtra("tips");
        mPosType = getIntent().getStringExtra("posType");
        mPosName = getIntent().getStringExtra("posName");

        // initSwitchData writes to the views, so initView must already have run when initData is
        // called.
        initSwitchData();
    }

    /**
     * Every branch sets the button's visibility, so calling this again after mType changes, as
     * takeGoods does, fully replaces the previous state's button. The REVIEW_SUCCESS branch reuses
     * the review icon.
     */
    private void initSwitchData() {
        switch (mType) {
            case TYPE_STATUS_REVIEW:
                mButtonSubmit.setVisibility(View.GONE);
                mImageViewIcon.setImageResource(R.mipmap.ic_icon_pos_status_review);
                mTextViewStatus.setText("审核中");
                mTextViewTips.setText(mTips);
                break;
            case TYPE_STATUS_REVIEW_FAIL:
                mButtonSubmit.setVisibility(View.VISIBLE);
                mButtonSubmit.setText("重新填写资料");
                mImageViewIcon.setImageResource(R.mipmap.ic_icon_pos_status_review_fail);
                mTextViewStatus.setText("审核未通过");
                mTextViewTips.setText(mTips);
                break;
            case TYPE_STATUS_REVIEW_SUCCESS:
                mButtonSubmit.setVisibility(View.GONE);
                mImageViewIcon.setImageResource(R.mipmap.ic_icon_pos_status_review);
                mTextViewStatus.setText("审核通过");
                mTextViewTips.setText(mTips);
                break;
            case TYPE_STATUS_MAIL:
                mButtonSubmit.setVisibility(View.VISIBLE);
                mButtonSubmit.setText("确认收货");
                mImageViewIcon.setImageResource(R.mipmap.ic_icon_pos_status_mail);
                mTextViewStatus.setText("邮寄中");
                mTextViewTips.setText(mTips);
                break;
            case TYPE_STATUS_FINISH:
                mButtonSubmit.setVisibility(View.GONE);
                mImageViewIcon.setImageResource(R.mipmap.ic_icon_pos_status_finish);
                mTextViewStatus.setText("已完成");
                mTextViewTips.setText(mTips);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mImageViewIcon = findViewById(R.id.image_view_icon);
        mTextViewStatus = findViewById(R.id.text_view_status);
        mTextViewTips = findViewById(R.id.text_view_tips);
        mButtonSubmit = findViewById(R.id.button_submit);

        mTextViewTips.setOnClickListener(this);
        mButtonSubmit.setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void takeGoods() {
        LoadingViewDialog.getInstance().show(this);
        // A new FillPosInformationLogic is created for each confirmation. The dialog is dismissed
        // on both outcomes.
        FillPosInformationLogic logic = new FillPosInformationLogic();
        logic.takeGoods(this, mPosType, new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("确认收货->" + baseBean.getJsonObject().toString());
                // The server's description is shown whatever code comes back.
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());

                if ("0000".equals(baseBean.getRespCode())) {
                    // The screen switches state in place. mType becomes FINISH and initSwitchData
                    // hides the button, so receipt cannot be confirmed twice from this screen. Tip
                    // taps also stop copying, because copying requires the MAIL state.
                    mType = TYPE_STATUS_FINISH;
                    initSwitchData();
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
                switch (mType) {
                    case TYPE_STATUS_REVIEW_FAIL:
                        // The form is reopened with the same POS type and name. This screen then
                        // finishes, so going back does not return to the failed status.
                        FillPosInformationActivity.actionStart(this, mPosType, mPosName);
                        finish();
                        break;
                    case TYPE_STATUS_MAIL:
                        takeGoods();
                        break;
                    // The review, review-success and finished states have no button action, and
                    // each of them hides the button.
                    default:
                        break;
                }
                break;
            case R.id.text_view_tips:
                // Works only in the MAIL state and only with an ASCII colon and text after it; a
                // full-width "：" does not match. The copy is the text between the first and second
                // colon. For example, "No:SF123" copies "SF123", "No:SF:123" copies only "SF", and
                // "No:" copies nothing.
                if (mTextViewTips.getText().toString().split(":").length > 1 && mType == TYPE_STATUS_MAIL) {
                    // This is the android.text ClipboardManager, whose setText stores plain text.
                    ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mTextViewTips.getText().toString().split(":")[1]);
                    ToastUtils.show(this, "已复制快递单号到剪切板");
                }
                break;
            default:
                break;
        }
    }
}
