// Stand-in for com.wang.avi:library's AVLoadingIndicatorView (not served by any registry): a plain indeterminate ProgressBar.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Ignores the indicatorName and indicatorColor attributes that the com.wang.avi view reads.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
