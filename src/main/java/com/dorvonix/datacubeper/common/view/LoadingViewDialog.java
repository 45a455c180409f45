/*
 * Keeps one dialog and its activity in a process-wide singleton. show builds a transparent dialog
 * holding a spinner unless one is already up for that activity. dismiss closes it only while its
 * activity still exists, and always clears both fields.
 */
package com.dorvonix.datacubeper.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One shared loading dialog for the whole app. show is idempotent per activity; one dismiss closes it.
 */
public class LoadingViewDialog {

    private static LoadingViewDialog sInstance;

    private Dialog mDialog;
    private Activity mActivity;

    private LoadingViewDialog() {
    }

    public static synchronized LoadingViewDialog getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingViewDialog();
        }
        return sInstance;
    }

    public void show(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            if (mActivity == activity) {
                return;
            }
            // A dialog on another activity is closed first, even when the new activity then proves
            // null or finishing.
            dismiss();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(new ProgressBar(activity));
        // Only outside touches are blocked and the back key still cancels it, after which show
        // sees it not showing and builds a fresh one.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void dismiss() {
        // A dialog whose activity is already destroyed has lost its window and must not be touched.
        if (mDialog != null && mDialog.isShowing() && !mActivity.isDestroyed()) {
            mDialog.dismiss();
        }
        // Cleared even when nothing was dismissed, so the next show starts from nothing.
        mDialog = null;
        mActivity = null;
    }
}
