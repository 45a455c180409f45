/*
 * Keyboard helper; with no focused view nothing happens, since the window token comes from the
 * focused view.
 */
package com.dorvonix.datacubeper.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class StateUtil {

    /**
     * Hides the soft keyboard and clears the focused field.
     */
    public static void endAllEdit(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            // clearFocus runs even when no InputMethodManager is available, so the field always
            // loses focus.
            focus.clearFocus();
        }
    }
}
