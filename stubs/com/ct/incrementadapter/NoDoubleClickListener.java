// Stand-in for com.ct.incrementadapter's NoDoubleClickListener (not served by any registry).
package com.ct.incrementadapter;

import android.view.View;

/**
 * Ignores clicks that come within MIN_CLICK_DELAY_TIME ms of the last handled one.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
