/*
 * Edit form for one card's bill day and repay day. initData fills in the card name, the number and
 * any known days from the intent extras. Once both fields are filled, the submit button sends the
 * card id and both texts through HomeLogic.editCreditCard. The server's message is shown for every
 * answer, but the screen only closes, with RESULT_OK, on "0000"; otherwise it stays open for
 * another try.
 */
package com.dorvonix.datacubeper.bill.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.home.logic.HomeLogic;

/**
 * 修改卡片: edits the bill day and repay day of the card in "card_id". RESULT_OK once the server
 * answers "0000".
 */
public class AddCardActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private SimpleEditTextView mEditTextViewBillDay;
    private SimpleEditTextView mEditTextViewRepayDay;
    private TextView mTextViewCardName;
    private TextView mTextViewCardNumber;
    /**
     * From the "card_id" extra; 0 if the extra is missing, and sent to the server as is.
     */
    private int mCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, as BaseApplication's hook calls initView
        // inside it.
        setContentView(R.layout.activity_add_card);
        super.onCreate(savedInstanceState);
        setTitle("修改卡片");
    }

    @Override
    public void initData() {
        mCardId = getIntent().getIntExtra("card_id", 0);
        mTextViewCardName.setText(getIntent().getStringExtra("bank_card_name"));
        mTextViewCardNumber.setText(getIntent().getStringExtra("card_number"));
        // 0 means the day is not known, so the field stays empty.
        int bill = getIntent().getIntExtra("bill", 0);
        int repay = getIntent().getIntExtra("repay", 0);
        if (bill > 0) mEditTextViewBillDay.setText(bill + "");
        if (repay > 0) mEditTextViewRepayDay.setText(repay + "");
    }

    @Override
    public void initView() {
        mTextViewCardName = findViewById(R.id.text_view_card_name);
        mTextViewCardNumber = findViewById(R.id.text_view_card_number);
        mEditTextViewBillDay = findViewById(R.id.simple_edit_view_bill_day);
        mEditTextViewRepayDay = findViewById(R.id.simple_edit_view_repay_day);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void submit() {
        // The dialog is dismissed in both callbacks.
        LoadingViewDialog.getInstance().show(this);
        // The day fields are sent as the typed text, not parsed to numbers here.
        new HomeLogic().editCreditCard(this, mCardId, mEditTextViewBillDay.getText(), mEditTextViewRepayDay.getText(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("修改卡片->" + baseBean.getJsonObject().toString());
                // The server's description is shown for success and failure codes alike.
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                if ("0000".equals(baseBean.getRespCode())) {
                    // RESULT_OK carries no data; the caller gets no new days back and has to
                    // reload them itself.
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
                // The range 1-28 is checked by the server, which answers with its own message.
                if (!TextUtils.isEmpty(mEditTextViewBillDay.getText())
                        && !TextUtils.isEmpty(mEditTextViewRepayDay.getText())) {
                    submit();
                } else {
                    // Either field being empty stops the request here.
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                }
                break;
        }
    }
}
