/*
 * Binds each merchant-type entry into a list row for BaseQuickAdapter, showing its minimum and
 * maximum amount, its type name, and a label picked from its money rule code. The codes "1" to "4"
 * map to the same four labels, in the same order, that EditMerchantsManagerActivity offers in its
 * spinner.
 */
package com.dorvonix.datacubeper.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.MerchantsListItem;

import java.util.List;

public class MarchAntsManagerListAdapter extends BaseQuickAdapter<MerchantsListItem, BaseViewHolder> {
    public MarchAntsManagerListAdapter(int layoutResId, @Nullable List<MerchantsListItem> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantsListItem item) {
        // Concatenating with an empty string turns the amount into text before it is set.
        helper.setText(R.id.text_view_min_pay, "" + item.getMoney_min());
        helper.setText(R.id.text_view_max_pay, "" + item.getMoney_max());
        helper.setText(R.id.text_view_type, item.getMerchant_type_name());

        switch ( item.getMoney_rule() ){
            case "1":
                helper.setText(R.id.text_view_money_rules, "整角");
                break;
            case "2":
                helper.setText(R.id.text_view_money_rules, "整元");
                break;
            case "3":
                helper.setText(R.id.text_view_money_rules, "整十");
                break;
            case "4":
                helper.setText(R.id.text_view_money_rules, "整百");
                break;
        }
    }
}
