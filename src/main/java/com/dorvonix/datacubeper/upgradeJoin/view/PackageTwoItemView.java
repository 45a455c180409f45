/*
 * Shows one package as a card with a formatted price, a title, a subtitle and a channel icon, and
 * highlights or greys out its pay button according to the package's open state. The constructor
 * inflates the layout and caches the child views, and setData relies on them. setData fills the
 * texts, picks the icon from the type code, then passes the open state to the overridden
 * setEnabled. That method swaps the backgrounds, the button text colour and whether the button can
 * be clicked.
 */
package com.dorvonix.datacubeper.upgradeJoin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.PackageTwo;

import java.text.DecimalFormat;

public class PackageTwoItemView extends LinearLayout {
    private LinearLayout mLinearLayoutMoney;
    private TextView mTextViewMoney;
    private TextView mTextViewTitle1;
    private TextView mTextViewTitle2;
    private TextView mTextViewSubTitle;

    private ImageView mImageViewIcon1;
    private ImageView mImageViewIcon2;
    private Button mButtonPay;

    public PackageTwoItemView(Context context) {
        this(context, null);
    }

    public PackageTwoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. The layout is inflated into this view itself, so each
     * findViewById below searches its children and returns null for any id the layout lacks.
     */
    public PackageTwoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_package_two_item_view, this);
        mLinearLayoutMoney = findViewById(R.id.linear_layout_money);
        mTextViewMoney = findViewById(R.id.text_view_money);

        mTextViewTitle1 = findViewById(R.id.text_view_title_1);
        mTextViewTitle2 = findViewById(R.id.text_view_title_2);
        mTextViewSubTitle = findViewById(R.id.text_view_sub_title);

        mImageViewIcon1 = findViewById(R.id.image_view_icon_1);
        mImageViewIcon2 = findViewById(R.id.image_view_icon_2);

        mButtonPay = findViewById(R.id.button_pay);
    }

    /**
     * 设置数据
     */
    public void setData(PackageTwo packageTwo) {
        // A null package leaves every child view as it was, so a reused view keeps the data it
        // showed before.
        if (packageTwo != null) {
            // This pattern shows at most two decimals and drops trailing zeros: a price of 100.0
            // shows as 100 and 99.50 as 99.5.
            DecimalFormat df = new DecimalFormat("#.##");
            mTextViewMoney.setText(df.format(packageTwo.getPrice()));//价格
            mTextViewTitle1.setText(packageTwo.getName());//标题
            mTextViewSubTitle.setText(packageTwo.getShort_desc());//副标题


            // Codes 05 and 06 share one icon, as do 07 and 08; any other code leaves in place the
            // icon from the layout or from an earlier call.
            switch (packageTwo.getType()) {
                case "04"://中付
                    mImageViewIcon1.setImageResource(R.mipmap.ic_chanel_zhongfu);
                    break;
                case "05"://乐刷
                    mImageViewIcon1.setImageResource(R.mipmap.ic_chanel_leshua);
                    break;
                case "06":
                    mImageViewIcon1.setImageResource(R.mipmap.ic_chanel_leshua);
                    break;
                case "07"://pos机
                    mImageViewIcon1.setImageResource(R.mipmap.ic_channel_pos);
                    break;
                case "08":
                    mImageViewIcon1.setImageResource(R.mipmap.ic_channel_pos);
                    break;

            }
            // Only state 00 makes the card active; 01, 02 and every other value get the disabled
            // styling.
            switch (packageTwo.getOpenState()) {
                case "00":
                    setEnabled(true);
                    break;
                case "01":
                    setEnabled(false);
                    break;
                case "02":
                    setEnabled(false);
                    break;
                default:
                    setEnabled(false);
            }
        }

    }


    /**
     * The superclass is not called here, so only the pay button's own enabled flag changes. The
     * money panel and the pay button switch together between the blue and gray backgrounds, and
     * the button text colour follows them.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            mLinearLayoutMoney.setBackgroundResource(R.drawable.bg_blue_top_left_radius_10);
            mButtonPay.setBackgroundResource(R.drawable.bg_border_blue_white_radius_50);
            mButtonPay.setTextColor(getResources().getColor(R.color.colorPrimary));
            mButtonPay.setEnabled(true);
        } else {
            mLinearLayoutMoney.setBackgroundResource(R.drawable.bg_gray_top_left_radius_10);
            mButtonPay.setBackgroundResource(R.drawable.bg_border_gray_white_radius_50);
            mButtonPay.setTextColor(getResources().getColor(R.color.text_color_gray_999999));
            mButtonPay.setEnabled(false);
        }
    }
}
