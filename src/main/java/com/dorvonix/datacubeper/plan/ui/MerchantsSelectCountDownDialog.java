/*
 * Shows a modal countdown with a circular progress ring and an mm:ss label, and closes itself when
 * time runs out. setTime must be called before show to load the duration in minutes. show then
 * starts a background thread that posts one message per second to a handler, which decrements the
 * remaining time and redraws the views on the looper thread that built the dialog. The shared
 * mIsRunning flag stops that loop; it is cleared by the cancel text, by any dismissal, by
 * detaching from the window and by reaching zero.
 */
package com.dorvonix.datacubeper.plan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.utils.TimeUtils;
import com.dorvonix.datacubeper.common.view.CircleProgressBar;

public class MerchantsSelectCountDownDialog extends AlertDialog {

    private CircleProgressBar mCircleProgressBar;
    private TextView mTextViewTitle;
    private TextView mTextViewSubTitle;
    private TextView mTextViewTime;
    private TextView mTextViewCancel;
    /**
     * Loop flag read by the tick thread; every path that ends the countdown clears it.
     */
    private boolean mIsRunning;
    /** The tick thread of the latest show; an older one stops at its next tick. */
    private Thread mTickThread;
    /**
     * Full duration in milliseconds, held as a double so mTime / mTimeAll gives a fractional ratio
     * instead of integer division, which would be 0 on every tick before the end.
     */
    private double mTimeAll;
    /**
     * Remaining milliseconds, lowered by 1000 on each handler message.
     */
    private long mTime;

    protected MerchantsSelectCountDownDialog(@NonNull Context context) {
        this(context, 0);
    }

    protected MerchantsSelectCountDownDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected MerchantsSelectCountDownDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        //加载布局
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_select_merchants, null);
        mTextViewTitle = view.findViewById(R.id.text_view_title);
        mTextViewSubTitle = view.findViewById(R.id.text_view_sub_title);
        mTextViewTime = view.findViewById(R.id.text_view_time);
        mTextViewCancel = view.findViewById(R.id.text_view_cancel);
        mCircleProgressBar = view.findViewById(R.id.progress_bar);
        mTextViewCancel.setOnClickListener((v) -> {
            mIsRunning = false;
            dismiss();
        });
        setView(view);
        // Covers dismissals that do not come from the cancel text, such as the countdown reaching
        // zero or a back press, so the tick loop ends either way.
        setOnDismissListener(dialog -> mIsRunning = false);
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mTextViewSubTitle.setText(subTitle);
    }

    public void setTime(int time) {
        //倒计时时长,分钟转毫秒
        mTime = time * 60 * 1000;
        mTimeAll = time * 60 * 1000;
        mTextViewTime.setText(TimeUtils.format("mm:ss", mTime));
        // With setTime(5) both values are 300000, so the label reads 05:00 and the ring starts
        // full at 100.
        mCircleProgressBar.setProgress((int) ((mTime / mTimeAll) * 100));
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * dialog, which is where the views are touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Example: from 300000 one tick leaves 299000, so the ring drops to about 99.67.
            mTime = (mTime - 1000);
            mCircleProgressBar.setProgress((float) ((mTime / mTimeAll) * 100));
            mTextViewTime.setText(TimeUtils.format("mm:ss", mTime));
            // Zero or below stops the loop and closes the dialog; with a whole-minute start the
            // last label shown is 00:00.
            if (mTime <= 0) {
                mIsRunning = false;
                dismiss();
            }
            return true;
        }
    });

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (mIsRunning && Thread.currentThread() == mTickThread) {
                // The first message is sent at once, so the display loses one second as soon as
                // the dialog appears, then one more after each sleep.
                Message.obtain(mHandler).sendToTarget();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short; the loop still ends only through the
                    // flag or a newer tick thread.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // Each call starts a new tick thread, which replaces any earlier one.
        mIsRunning = true;
        mTickThread = new Thread(mRunnable);
        mTickThread.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick loop once the dialog's window is detached.
        mIsRunning = false;
    }
}
