/*
 * Binds each credit card in a list to a row whose BillCardView is filled from the item, while the
 * row's smart-plan label, bill sync button and expand arrow are hidden so only the card itself
 * shows.
 */
package com.dorvonix.datacubeper.plan.logic;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.view.BillCardView;

import java.util.List;

public class PlanCardListAdapter extends BaseQuickAdapter<BillCreditCard.CreditCard, BaseViewHolder> {

    public PlanCardListAdapter(int layoutResId, @Nullable List<BillCreditCard.CreditCard> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillCreditCard.CreditCard item) {
        BillCardView billCardView = helper.getView(R.id.bill_card);
        billCardView.setData(item);

        // All three views are set to GONE on every bind, so a recycled row can never bring them
        // back.
        helper.getView(R.id.tv_smart_plan).setVisibility(View.GONE);
        helper.getView(R.id.btn_bill_sync).setVisibility(View.GONE);
        helper.getView(R.id.iv_arrow_extend).setVisibility(View.GONE);
    }
}
