/*
 * Fills plan-list rows from PlanListBean items: a title built from plan type and card, the
 * formatted date and amount, a channel icon, and a status text coloured by the operation code.
 * Which buttons and labels show depends on the plan type ("00" versus anything else), the pos
 * channel ("00", "01" or other) and whether the operation is "0". Clicks on the tag, select and
 * adjust buttons are registered so the hosting screen can handle them through the adapter's
 * child-click listener.
 */
package com.dorvonix.datacubeper.plan.logic;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.PlanList;
import com.dorvonix.datacubeper.common.utils.TimeUtils;

import java.util.List;

public class PlanListAdapter extends BaseMultiItemQuickAdapter<PlanList.PlanListBean, BaseViewHolder> {

    public PlanListAdapter(@Nullable List<PlanList.PlanListBean> data) {
        super(data);
        // All three item types, the literal 1003 included, map to the same layout, and convert
        // never branches on the type, so every row is drawn by the same rules.
        addItemType(PlanList.PlanListBean.SHOW_DELETE, R.layout.layout_list_item_plan);
        addItemType(PlanList.PlanListBean.NO_DELETE, R.layout.layout_list_item_plan);
        addItemType(1003, R.layout.layout_list_item_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanList.PlanListBean item) {
        // Plan type "00" gives the 消费 (consumption) prefix and any other value gives 还款
        // (repayment); for example type "00", card name "X", number "1234" gives "消费 - X[1234]".
        helper.setText(R.id.text_view_title,("00".equals(item.getPlan_type()) ? "消费" : "还款") + " - " + item.getBankCardName() + "[" + item.getBankCardNum() + "]");
        // The plan date is shown in the fixed pattern yyyy-MM-dd HH:mm.
        helper.setText(R.id.text_view_time, TimeUtils.format("yyyy-MM-dd HH:mm",item.getDate()));
        helper.setText(R.id.text_view_money, item.getAmountString());

        // An empty channel gets the auto icon. Channels "00" and "01" get their own icon for plan
        // type "00" and the pos icon otherwise; any other channel gets the pos icon.
        if (TextUtils.isEmpty(item.getPos_channel())) {
            helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_icon_auto);
        } else if ("00".equals(item.getPos_channel())) {
            helper.setImageResource(R.id.image_view_icon,
                    "00".equals(item.getPlan_type()) ? R.mipmap.ic_icon_zhongfu : R.mipmap.ic_icon_pos);
        } else if ("01".equals(item.getPos_channel())) {
            helper.setImageResource(R.id.image_view_icon,
                    "00".equals(item.getPlan_type()) ? R.mipmap.ic_icon_leshua : R.mipmap.ic_icon_pos);
        } else {
            helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_icon_pos);
        }

        // 消费和还款的样式不一样.
        if ("00".equals(item.getPlan_type())) {
            helper.setText(R.id.text_view_store, item.getBusiness_name());
            helper.getView(R.id.button_tag).setVisibility(View.GONE);

            // For consumption on channel "00" or "01", the store name shows, and an operation of
            // "0" swaps the status text for the adjust button; any other channel hides the store
            // and adjust button and always shows the status.
            if ("00".equals(item.getPos_channel()) || "01".equals(item.getPos_channel())) {
                helper.getView(R.id.text_view_store).setVisibility(View.VISIBLE);
                helper.getView(R.id.text_view_status).setVisibility("0".equals(item.getOperation()) ? View.GONE : View.VISIBLE);
                helper.getView(R.id.button_adjust).setVisibility("0".equals(item.getOperation()) ? View.VISIBLE : View.GONE);
            } else {
                helper.getView(R.id.text_view_store).setVisibility(View.GONE);
                helper.getView(R.id.text_view_status).setVisibility(View.VISIBLE);
                helper.getView(R.id.button_adjust).setVisibility(View.GONE);
            }

            // The select button is only possible for consumption on channel "01", and then only
            // while the operation is "0".
            if ("01".equals(item.getPos_channel())) {
                helper.getView(R.id.button_select).setVisibility("0".equals(item.getOperation()) ? View.VISIBLE : View.GONE);
            } else {
                helper.getView(R.id.button_select).setVisibility(View.GONE);
            }

        } else {
            // Repayment rows never show the store or select button; on channels "00"/"01" with
            // operation "0" both the tag and adjust buttons appear and the status is hidden. Every
            // path through these branches sets all five views explicitly, which keeps recycled
            // rows from keeping a previous item's visibility.
            helper.getView(R.id.text_view_store).setVisibility(View.GONE);
            helper.getView(R.id.button_select).setVisibility(View.GONE);

            if ("00".equals(item.getPos_channel()) || "01".equals(item.getPos_channel())) {
                helper.getView(R.id.button_tag).setVisibility("0".equals(item.getOperation()) ? View.VISIBLE : View.GONE);
                helper.getView(R.id.text_view_status).setVisibility("0".equals(item.getOperation()) ? View.GONE : View.VISIBLE);
                helper.getView(R.id.button_adjust).setVisibility("0".equals(item.getOperation()) ? View.VISIBLE : View.GONE);
            } else {
                helper.getView(R.id.button_tag).setVisibility(View.GONE);
                helper.getView(R.id.text_view_status).setVisibility(View.VISIBLE);
                helper.getView(R.id.button_adjust).setVisibility(View.GONE);
            }
        }

        // Pending-like codes "0", "3" and "8" use the primary colour, "1", "2" and "4" the normal
        // colour, and the failure or closed codes "5", "6" and "7" use red. A code outside "0"–"8"
        // matches no case, so the status view keeps whatever text and colour it already had.
        switch (item.getOperation()) {
            case "0":
                helper.setText(R.id.text_view_status, "未操作");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case "1":
                helper.setText(R.id.text_view_status, "已操作");
                helper.setTextColor(R.id.text_view_status,mContext.getResources().getColor(R.color.color_normal));
                break;
            case "2":
                helper.setText(R.id.text_view_status, "提现成功");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.color_normal));
                break;
            case "3":
                helper.setText(R.id.text_view_status, "正在受理(代付)");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case "4":
                helper.setText(R.id.text_view_status, "受理成功(代付)");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.color_normal));
                break;
            case "5":
                helper.setText(R.id.text_view_status, "受理失败(代付)");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.red));
                break;
            case "6":
                helper.setText(R.id.text_view_status, "交易失败");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.red));
                break;
            case "7":
                helper.setText(R.id.text_view_status, "交易关闭");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.red));
                break;
            case "8":
                helper.setText(R.id.text_view_status, "交易处理中");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;
        }

        // The three buttons are registered on every bind, even when hidden; a GONE view takes no
        // touches, so only the visible ones can fire a click.
        helper.addOnClickListener(R.id.button_tag)
                .addOnClickListener(R.id.button_select)
                .addOnClickListener(R.id.button_adjust);
    }
}
