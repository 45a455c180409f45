/*
 * Inflates a title bar into this RelativeLayout, looks up its back icon, title and right text, and
 * sets the title from sv_label. Screens can replace the title with setTitleName and attach click
 * handlers straight to the two children. The bar itself gets no handler here.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;

/**
 * Title bar with a back icon (iv_toolbar_left_icon), a title (sv_label) and a right text
 * (text_view_right_text); the click listeners go on those two child views.
 */
public class SimpleToolbar extends RelativeLayout {

    /**
     * Held as plain View, so the layout may use any view type for the icon and the right text;
     * only the title must be a TextView.
     */
    private View mImageViewLeftIcon;
    private TextView mTextViewTitle;
    private View mTextViewRightText;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_view_simple_toolbar, this);
        // An XML background set on the element wins, and the primary colour applies only when none
        // was given.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        mImageViewLeftIcon = findViewById(R.id.iv_toolbar_left_icon);
        mTextViewTitle = findViewById(R.id.sv_text_view_title);
        mTextViewRightText = findViewById(R.id.text_view_right_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbar);
        mTextViewTitle.setText(a.getString(R.styleable.SimpleToolbar_sv_label));
        a.recycle();
    }

    public void setTitleName(String title) {
        // Overrides the sv_label title, and a null title shows empty.
        mTextViewTitle.setText(title);
    }

    public void setLeftIconClickListener(View.OnClickListener listener) {
        mImageViewLeftIcon.setOnClickListener(listener);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        mTextViewRightText.setOnClickListener(listener);
    }
}
