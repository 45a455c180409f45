/*
 * Binds each activation-plan row in a BaseQuickAdapter list. Each row gets a title built from the
 * plan type and the card, a formatted time, the amount, a fixed icon, and a status label whose
 * text and color come from the plan's operation code. Every bind hides four views of the item
 * layout and shows the status view.
 */
package com.dorvonix.datacubeper.bill.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.ActivatePlan;
import com.dorvonix.datacubeper.common.utils.TimeUtils;

import java.util.List;

public class ActivatePlanListAdapter extends BaseQuickAdapter<ActivatePlan.Plan, BaseViewHolder> {

    /**
     * Passes the item layout and the list of plans straight to BaseQuickAdapter, which creates the
     * rows and calls convert for each one.
     */
    public ActivatePlanListAdapter(int layoutResId, @Nullable List<ActivatePlan.Plan> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivatePlan.Plan item) {

        // Plan type "00" shows as 消费 and any other value as 还款. For example, type "00" with card
        // name A and number 1234 gives "消费 - A[1234]".
        helper.setText(R.id.text_view_title, (("00".equals(item.getPlan_type()))?"消费":"还款") + " - " + item.getBankcard_name() + "[" + item.getBankcard_num() + "]");
        helper.setText(R.id.text_view_time, TimeUtils.format("yyyy-MM-dd HH:mm", item.getDate()));
        // Appending an empty string turns the amount into a String, so setText shows it as text
        // instead of receiving a number.
        helper.setText(R.id.text_view_money, item.getAmount() + "");
        helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_icon_auto);
        // Visibility is set on every bind because row views are recycled between items, so each
        // row has to set its own state again.
        helper.getView(R.id.button_tag).setVisibility(View.GONE);
        helper.getView(R.id.button_adjust).setVisibility(View.GONE);
        helper.getView(R.id.text_view_store).setVisibility(View.GONE);
        helper.getView(R.id.button_select).setVisibility(View.GONE);
        helper.getView(R.id.text_view_status).setVisibility(View.VISIBLE);
        // The codes are grouped by color: 0, 3 and 8 (not acted on, or still being processed) use
        // the primary color; 1, 2 and 4 use the normal color; 5, 6 and 7 (failed or closed) use
        // red. Any other code sets neither text nor color.
        switch (item.getOperation()) {
            case "0": //未操作
                helper.setText(R.id.text_view_status, "未操作");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case "1": //已操作
                helper.setText(R.id.text_view_status, "已操作");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.color_normal));
                break;
            case "2": //提现成功
                helper.setText(R.id.text_view_status, "提现成功");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.color_normal));
                break;
            case "3": //正在受理(代付)
                helper.setText(R.id.text_view_status, "正在受理(代付)");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case "4": //受理成功(代付)
                helper.setText(R.id.text_view_status, "受理成功(代付)");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.color_normal));
                break;
            case "5": //受理失败(代付)
                helper.setText(R.id.text_view_status, "受理失败(代付)");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.red));
                break;
            case "6": //交易失败
                helper.setText(R.id.text_view_status, "交易失败");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.red));
                break;
            case "7": //交易关闭
                helper.setText(R.id.text_view_status, "交易关闭");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.red));
                break;
            case "8": //交易处理中
                helper.setText(R.id.text_view_status, "交易处理中");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;

        }

    }

}
