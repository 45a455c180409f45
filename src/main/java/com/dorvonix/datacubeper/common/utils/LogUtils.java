/*
 * Logs at error level under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.dorvonix.datacubeper.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "datacubeper";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
