/*
 * Shows a toast at once; the two-argument form uses Toast.LENGTH_SHORT, and callers need a thread
 * with a Looper, usually the main one.
 */
package com.dorvonix.datacubeper.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
