/*
 * Inflates a horizontal label/input pair and sets both up from XML attributes once, in the
 * constructor. Callers read and write the input through getText and setText, or take the EditText
 * itself to add listeners. setEnabled keeps the row and its input in the same state.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;

/**
 * A form row: label on the left, input on the right. Label, hint and input type come from sv_label,
 * sv_hint and sv_input.
 */
public class SimpleEditTextView extends LinearLayout {

    /**
     * Indexed by the sv_input value: 0 text, 1 whole number, 2 phone, 3 number with a decimal
     * point.
     */
    private static final int[] INPUT_TYPES = {
            InputType.TYPE_CLASS_TEXT,
            InputType.TYPE_CLASS_NUMBER,
            InputType.TYPE_CLASS_PHONE,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL};

    private TextView mTextViewLabel;
    private EditText mEditTextInput;

    public SimpleEditTextView(Context context) {
        this(context, null);
    }

    public SimpleEditTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_view_simple_edit_text, this);
        mTextViewLabel = findViewById(R.id.sv_text_view_label);
        mEditTextInput = findViewById(R.id.sv_edit_text_input);
        // Several rows share the child id, so the text is not restored by id; screens reload it.
        mEditTextInput.setSaveEnabled(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleEditTextView);
        mTextViewLabel.setText(a.getString(R.styleable.SimpleEditTextView_sv_label));
        mEditTextInput.setHint(a.getString(R.styleable.SimpleEditTextView_sv_hint));
        // Without sv_input the index defaults to 0, plain text.
        mEditTextInput.setInputType(INPUT_TYPES[a.getInt(R.styleable.SimpleEditTextView_sv_input, 0)]);
        a.recycle();
    }

    public String getText() {
        // Returns the text as typed, untrimmed, and an empty field gives "".
        return mEditTextInput.getText().toString();
    }

    /**
     * Goes through EditText.setText, so the input's TextWatchers fire.
     */
    public void setText(String text) {
        mEditTextInput.setText(text);
    }

    /**
     * The same EditText that getText and setText use, so listeners added here see their changes.
     */
    public EditText getEditTextInput() {
        return mEditTextInput;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling a LinearLayout leaves its children enabled, so the input is switched
        // explicitly.
        mEditTextInput.setEnabled(enabled);
    }
}
