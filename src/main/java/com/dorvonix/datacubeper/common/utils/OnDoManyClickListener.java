package com.dorvonix.datacubeper.common.utils;

import android.view.View;

public abstract class OnDoManyClickListener implements View.OnClickListener {
    private final int TIME_INTERVAL = 1000;
    /**
     * Starts at 0, so the first click always passes the interval check.
     */
    private long mClickTime;

    // Ignores clicks that come within TIME_INTERVAL ms of the last handled one
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - mClickTime >= TIME_INTERVAL) {
            mClickTime = System.currentTimeMillis();
            onDoManyClick(v);
        }
    }

    /**
     * Runs at most once per 1000 ms, counted from the last handled click.
     */
    public abstract void onDoManyClick(View view);
}
