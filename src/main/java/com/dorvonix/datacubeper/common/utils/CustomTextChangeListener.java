/*
 * Leaves beforeTextChanged and afterTextChanged empty, so subclasses implement only onTextChanged,
 * which stays abstract from TextWatcher.
 */
package com.dorvonix.datacubeper.common.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher where only onTextChanged needs writing.
 */
public abstract class CustomTextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
