/*
 * Builds a vertical card from an inflated layout and fills its three text rows from one
 * credit-card record. The constructors chain down to the three-argument one, which inflates the
 * children before looking them up, so setData works on any constructed instance.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.utils.StringUtils;

/**
 * A credit card's face: bank and last four digits, bill and repay day, amount to repay.
 */
public class BillCardView extends LinearLayout {

    private TextView mTextViewBank;
    private TextView mTextViewDays;
    private TextView mTextViewRepay;

    public BillCardView(Context context) {
        this(context, null);
    }

    public BillCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_view_bill_card, this);
        // The super constructor has already applied any XML background, so the primary colour is
        // only a fallback for cards declared without one.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        mTextViewBank = findViewById(R.id.sv_text_view_bank);
        mTextViewDays = findViewById(R.id.sv_text_view_days);
        mTextViewRepay = findViewById(R.id.sv_text_view_repay);
    }

    /**
     * Rebuilds all three texts on each call, and card must be non-null. With bill day 5 and repay
     * day 20 the middle row reads "账单日：每月5日    还款日：每月20日".
     */
    public void setData(BillCreditCard.CreditCard card) {
        mTextViewBank.setText(card.getBankCardName() + "(" + StringUtils.tailFour(card.getBankCardNum()) + ")");
        mTextViewDays.setText("账单日：每月" + card.getBillDay() + "日    还款日：每月" + card.getRepayDay() + "日");
        mTextViewRepay.setText("应还金额：" + card.getThisShouldRepay());
    }
}
