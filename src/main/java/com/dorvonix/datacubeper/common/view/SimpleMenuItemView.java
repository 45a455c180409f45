/*
 * Inflates a horizontal row with a label and a right-hand image. The label is set once from
 * sv_label at construction, and the icon is set afterwards through setRightIcon.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;

/**
 * A menu row: label (sv_label) and a status icon on the right.
 */
public class SimpleMenuItemView extends LinearLayout {

    private TextView mTextViewLabel;
    private ImageView mImageViewRightIcon;

    public SimpleMenuItemView(Context context) {
        this(context, null);
    }

    public SimpleMenuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_view_simple_menu_item, this);
        mTextViewLabel = findViewById(R.id.sv_text_view_label);
        mImageViewRightIcon = findViewById(R.id.sv_image_view_right_icon);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleMenuItemView);
        // Without sv_label the label receives null and shows empty.
        mTextViewLabel.setText(a.getString(R.styleable.SimpleMenuItemView_sv_label));
        a.recycle();
    }

    /**
     * 0 clears the icon.
     */
    public void setRightIcon(int resId) {
        // Replaces whatever icon was there, so the latest call wins.
        mImageViewRightIcon.setImageResource(resId);
    }
}
