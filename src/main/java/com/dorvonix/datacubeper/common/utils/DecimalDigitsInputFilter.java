/*
 * An InputFilter that limits decimal places: filter builds the text as it would be after the edit
 * and counts the digits after the first point.
 */
package com.dorvonix.datacubeper.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave more than the given number of digits after the point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int mDigits;

    public DecimalDigitsInputFilter(int digits) {
        mDigits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // Returning "" drops the edit and null keeps it; with 2 digits, typing 5 into "1.23" gives
        // "1.235", three digits after the point, so the edit is refused.
        return dot >= 0 && result.length() - dot - 1 > mDigits ? "" : null;
    }
}
