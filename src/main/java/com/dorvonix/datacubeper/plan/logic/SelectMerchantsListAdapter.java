/*
 * Shows merchant names in a single-choice list, marking the selected merchant with a blue check
 * icon and blue title, while every other row gets a gray title with the icon hidden.
 */
package com.dorvonix.datacubeper.plan.logic;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.MerchantsLeShua;

import java.util.List;

public class SelectMerchantsListAdapter extends BaseQuickAdapter<MerchantsLeShua, BaseViewHolder> {

    public SelectMerchantsListAdapter(int layoutResId, @Nullable List<MerchantsLeShua> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantsLeShua item) {
        helper.setText(R.id.text_view_title, item.getfMerchantName());
        helper.getView(R.id.text_view_sub_title).setVisibility(View.GONE);
        // The check icon and hidden subtitle are reapplied on every bind; only the icon's
        // visibility depends on the selection.
        helper.setImageResource(R.id.image_view_arrow, R.mipmap.ic_true_blue);

        // Both branches set the title colour and the icon visibility, so a recycled row always
        // reflects the current item's isSelected flag.
        if (item.isSelected()) {
            helper.getView(R.id.image_view_arrow).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.text_view_title, mContext.getResources().getColor(R.color.text_color_blue_00bbff));
        } else {
            helper.setTextColor(R.id.text_view_title ,mContext.getResources().getColor(R.color.text_color_gray_999999));
            helper.getView(R.id.image_view_arrow).setVisibility(View.GONE);
        }
    }
}
