/*
 * Inflates a horizontal label/value row. The label comes from sv_label once at construction, and
 * the value is written and read through setText and getText. getTextView exposes the value view
 * for styling or listeners the wrapper does not offer.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;

/**
 * A read-only form row: label (sv_label) and value.
 */
public class SimpleTextView extends LinearLayout {

    private TextView mTextViewLabel;
    private TextView mTextViewValue;

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_view_simple_text, this);
        mTextViewLabel = findViewById(R.id.sv_text_view_label);
        mTextViewValue = findViewById(R.id.sv_text_view_value);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTextView);
        mTextViewLabel.setText(a.getString(R.styleable.SimpleTextView_sv_label));
        a.recycle();
    }

    public void setText(String text) {
        // A null text shows an empty value.
        mTextViewValue.setText(text);
    }

    /**
     * The value as set; "" when nothing (or null) was set.
     */
    public String getText() {
        return mTextViewValue.getText().toString();
    }

    /**
     * The same view that setText writes and getText reads, so text set directly on it is what
     * getText returns.
     */
    public TextView getTextView() {
        return mTextViewValue;
    }
}
