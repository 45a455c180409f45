/*
 * Binds each YiBao trading record to one list row: title, date, amount and state text, plus an
 * icon and a state color chosen by the order state.
 */
package com.dorvonix.datacubeper.applyreceipt.logic;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.YiBaoTradingDetail;
import com.dorvonix.datacubeper.common.utils.TimeUtils;

import java.util.List;

public class YiBaoTradingDetailListAdapter extends BaseQuickAdapter<YiBaoTradingDetail.YiBaoDetailBean, BaseViewHolder> {
    public YiBaoTradingDetailListAdapter(int layoutResId, @Nullable List<YiBaoTradingDetail.YiBaoDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YiBaoTradingDetail.YiBaoDetailBean item) {
        helper.setText(R.id.text_view_title, item.getOut_order_title());
        helper.setText(R.id.text_view_time, TimeUtils.format("yyyy-MM-dd", item.getCreate_time()));
        helper.setText(R.id.text_view_money, item.getAmount());
        helper.setText(R.id.text_view_result, item.getOrder_state_string());

        // Only an order state of exactly "1" gets the repay icon and green text; any other value,
        // null included, gets the spending icon and orange. Both branches set the icon and the
        // color because recycled rows would otherwise keep the previous row's style.
        if ("1".equals(item.getOrder_state())) {
            helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_repay);
            helper.setTextColor(R.id.text_view_result, Color.parseColor("#009944"));
        } else {
            helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_spending);
            helper.setTextColor(R.id.text_view_result, Color.parseColor("#ff6633"));
        }
    }
}
