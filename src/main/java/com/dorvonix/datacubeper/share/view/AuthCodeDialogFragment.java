/*
 * Shows a phone number, a code input and a 60-second resend countdown in a dialog with no title
 * and a transparent background. onCreateView wires the views and calls startDown, which raises
 * mIsSend, bumps mStartCount and submits mRunnable to a thread pool. The worker lowers mSeconds
 * once a second and posts messages to mHandler, which updates the countdown text or, at zero,
 * resets the state and swaps in the resend view. setPhone has to be called before the view is
 * created, since mPhone is read only there. Submit and resend taps go to the two listeners, and
 * onDestroyView stops the loop.
 */
package com.dorvonix.datacubeper.share.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ThreadPoolProxyFactory;

/**
 * 验证码弹框
 */

public class AuthCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mTextViewPhone;
    private EditText mEditTextCode;
    private TextView mTextViewSendCode;
    private TextView mTextViewSendCode2;

    private OnOkClickListener mListener;
    private OnRestartSendListener mSendListener;

    /**
     * Seconds left; lowered only by the worker, put back to 60 by the zero message and by
     * onDestroyView but not by startDown.
     */
    private int mSeconds = 60;
    /**
     * Keeps the worker loop running; cleared when the countdown reaches zero or the view is
     * destroyed.
     */
    private boolean mIsSend = false;
    /**
     * Counts the countdown starts; a worker loop left from an earlier start stops once it sees a
     * newer one.
     */
    private volatile int mStartCount;


    private String mPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature is requested before the inflated view is attached, and a tap outside
        // the dialog does not close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.layout_dialog_fragment_auth_code, null);
        mTextViewSendCode = view.findViewById(R.id.text_view_send_auth_code);
        mTextViewSendCode2 = view.findViewById(R.id.text_view_send_auth_code_2);
        mTextViewPhone = view.findViewById(R.id.text_view_phone);
        mEditTextCode = view.findViewById(R.id.edit_text_auth_code);

        mTextViewSendCode2.setOnClickListener(this);
        view.findViewById(R.id.button_submit).setOnClickListener(this);
        view.findViewById(R.id.text_view_close).setOnClickListener(this);

        mTextViewPhone.setText(mPhone);
        // Every view creation starts a fresh countdown, so showing the dialog again restarts it.
        startDown();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clears any code typed earlier each time the dialog starts.
        mEditTextCode.getText().clear();
    }

    /**
     * Runs on the looper of the thread that builds the fragment and applies the worker's messages
     * to the views: 0 shows mSeconds, 1 ends the countdown.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTextViewSendCode.setText(mSeconds + "s");
                    break;
                case 1:
                    mIsSend = false;
                    mSeconds = 60;
                    mTextViewSendCode.setVisibility(View.GONE);
                    mTextViewSendCode2.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    });

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Snapshot of the start count; a later startDown changes mStartCount, and this loop
            // exits at its next check.
            int start = mStartCount;
            while (mIsSend && start == mStartCount) {
                // Starting from 60, the first pass shows 59s; after sixty passes 0s is shown, and
                // the sixty-first pass sends message 1 instead.
                if (mSeconds > 0) {
                    mSeconds--;
                    Message.obtain(mHandler, 0).sendToTarget();
                } else {
                    Message.obtain(mHandler, 1).sendToTarget();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void startThread() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mRunnable);
    }


    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void startDown() {
        mIsSend = true;
        mStartCount++;

        // Needs the views from onCreateView, so calling startDown before the view exists throws a
        // NullPointerException.
        mEditTextCode.getText().clear();
        mTextViewSendCode.setVisibility(View.VISIBLE);
        mTextViewSendCode2.setVisibility(View.GONE);
        startThread();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only notifies the listener; the countdown is not restarted here, and the caller can
            // restart it through startDown.
            case R.id.text_view_send_auth_code_2:
                if (mSendListener != null) {
                    mSendListener.onRestartSend();
                }
                break;
            case R.id.button_submit:
                if (mListener != null) {
                    // Hands over the raw input, which may be empty; no check is made here.
                    mListener.onOkClick(mEditTextCode.getText().toString());
                }
                break;
            case R.id.text_view_close:
                dismiss();
                break;
        }
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        mListener = listener;
    }

    public void setRestartSendListener(OnRestartSendListener listener) {
        mSendListener = listener;
    }

    @Override
    public void onDestroyView() {
        // Clearing mIsSend ends the worker loop at its next check, which comes after its current
        // one-second sleep.
        mIsSend = false;
        mSeconds = 60;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mRunnable);
        super.onDestroyView();
        LogUtils.e("*******  onDestroyView      *********");
    }


    public interface OnRestartSendListener{
        void onRestartSend();
    }

    public interface OnOkClickListener {
        void onOkClick(String authCode);
    }
}
