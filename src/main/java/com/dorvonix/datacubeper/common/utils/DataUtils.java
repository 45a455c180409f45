/*
 * Static holder for the current UserInfo, plus readers for the "settings" SharedPreferences file.
 * sInfo lives only in memory and is null until setInfo is called, while base_url and token are
 * read from preferences.
 */
package com.dorvonix.datacubeper.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.UserInfo;

/**
 * The signed-in user's info (null until MainActivity has loaded it) and the settings: the server
 * base URL and the user token, with defaults from the string resources.
 */
public class DataUtils {

    private static UserInfo sInfo;

    public static UserInfo getInfo() {
        return sInfo;
    }

    public static void setInfo(UserInfo info) {
        sInfo = info;
    }

    public static String getBaseUrl(Context context) {
        // This class never writes these keys, so the string resource default is returned until
        // some other code saves base_url or token.
        return getSettings(context).getString("base_url", context.getString(R.string.default_base_url));
    }

    public static String getToken(Context context) {
        return getSettings(context).getString("token", context.getString(R.string.default_token));
    }

    private static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
