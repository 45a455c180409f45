/*
 * Shows one package as a row with an alias, a name, a short description and an action button whose
 * label, clickability and background depend on the package type and open state. The constructor
 * inflates the layout and registers this view as the button's click handler. A click goes to the
 * single listener set through setOnButtonClickListener, which receives this item view, so the
 * caller can tell which row was tapped.
 */
package com.dorvonix.datacubeper.upgradeJoin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.PackageTwo;

public class PackageVipItemView extends LinearLayout implements View.OnClickListener {
    private TextView mTextViewPackage;
    private TextView mTextViewTitle;
    private TextView mTextViewSubTitle;
    private Button mButtonSubmit;

    private OnButtonClickListener mListener;

    public PackageVipItemView(Context context) {
        this(context, null);
    }

    public PackageVipItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageVipItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_package_vip_item_view, this);

        mTextViewPackage = findViewById(R.id.text_view_package);

        mTextViewTitle = findViewById(R.id.text_view_title);
        mTextViewSubTitle = findViewById(R.id.text_view_sub_title);

        mButtonSubmit = findViewById(R.id.button_submit);
        mButtonSubmit.setOnClickListener(this);
    }

    /**
     * There is no null check here, so callers must pass a package. Only the branches below touch
     * the button, so on a reused row any button property a branch skips keeps its previous value.
     */
    public void setData(PackageTwo packageTwo) {
        mTextViewPackage.setText(packageTwo.getAlias());
        mTextViewTitle.setText(packageTwo.getName());
        mTextViewSubTitle.setText(packageTwo.getShort_desc());
        // Type 03 changes only the label, and POS changes the label and background but not the
        // enabled flag. Only type 00 sets all three, and any other type leaves the button
        // untouched.
        switch (packageTwo.getType()) {
            case"03":
                mButtonSubmit.setText("选择");
                break;
            case"00":
                switch (packageTwo.getOpenState()) {
                    case "00"://可申请
                        mButtonSubmit.setText("开通");
                        mButtonSubmit.setEnabled(true);
                        mButtonSubmit.setBackgroundResource(R.drawable.bg_button_circle_blue_selector);
                        break;
                    case "01"://正在申请
                        mButtonSubmit.setText("申请中");
                        mButtonSubmit.setEnabled(false);
                        mButtonSubmit.setBackgroundResource(R.drawable.ic_circle_shape_3);
                        break;
                    case "02"://已开通
                        mButtonSubmit.setText("已开通");
                        mButtonSubmit.setEnabled(false);
                        mButtonSubmit.setBackgroundResource(R.drawable.ic_circle_shape_3);
                        break;
                }
                break;
            case"POS":
                mButtonSubmit.setText("申请");
                // Only open state 01 gets the gray background; every other state, null included,
                // gets the blue selector.
                if("01".equals(packageTwo.getOpenState())){
                    mButtonSubmit.setBackgroundResource(R.drawable.bg_gray_soild_radius_90);
                }else{
                    mButtonSubmit.setBackgroundResource(R.drawable.bg_button_circle_blue_selector);

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this view as its click handler, so this case is the only path
        // taken.
        switch (v.getId()) {
            case R.id.button_submit:
                // With no listener set, clicks are dropped.
                if (mListener != null) {
                    mListener.onButtonClick(PackageVipItemView.this);
                }
                break;
        }
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null turns click
     * forwarding off.
     */
    public void setOnButtonClickListener(OnButtonClickListener l) {
        mListener = l;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view);
    }
}
