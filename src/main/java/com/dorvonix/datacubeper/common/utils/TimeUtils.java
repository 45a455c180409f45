/*
 * Formats ms timestamps in the default time zone with Chinese locale symbols; a new
 * SimpleDateFormat per call means no instance of that non-thread-safe class is shared.
 */
package com.dorvonix.datacubeper.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Formats a time in ms with the given pattern, e.g. format("yyyy-MM-dd", ms).
     */
    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
