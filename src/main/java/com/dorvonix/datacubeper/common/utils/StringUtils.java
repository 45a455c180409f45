/*
 * Formatting helpers for amounts and card numbers.
 */
package com.dorvonix.datacubeper.common.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * Two decimal places, e.g. 99.5 gives "99.50".
     */
    public static String toDecimalFormat2Decimal(double value) {
        // Locale.US fixes a point as the separator whatever the device locale, so 99.5 never comes
        // out as "99,50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The last four characters of a card number (all of a shorter one, "" for null).
     */
    public static String tailFour(String number) {
        if (number == null) return "";
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }
}
