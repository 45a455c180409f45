/*
 * Binds each PosStatus to a list row: the name becomes the title, the channel type picks the icon,
 * and the server status string is turned into a coloured status label in two steps. First the
 * string is mapped onto a local index, then that index selects the text and colour, so server
 * codes and labels can be rearranged separately. Rows come from the layout id and list given to
 * the constructor. The base adapter's mContext supplies the colour resources.
 */
package com.dorvonix.datacubeper.applypos.logic;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.FillPosInformationActivity;
import com.dorvonix.datacubeper.common.bean.PosStatus;

import java.util.List;

/**
 * The layout passed in must contain text_view_title, image_view_icon and text_view_status, since
 * convert looks up those ids for every row.
 */
public class ApplyPosV2Adapter extends BaseQuickAdapter<PosStatus, BaseViewHolder> {
    public ApplyPosV2Adapter(int layoutResId, @Nullable List<PosStatus> data) {
        super(layoutResId, data);
    }

    /**
     * Called for every row as it is bound, with item being the PosStatus at that position.
     */
    @Override
    protected void convert(BaseViewHolder helper, PosStatus item) {

        helper.setText(R.id.text_view_title, item.getName());

        // Both LESHUA constants share one icon. A type matching none of the three cases sets no
        // image, leaving whatever the view already shows.
        switch (item.getType()) {
            case FillPosInformationActivity.POS_TYPE_ZHONGFU:
                helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_chanel_zhongfu);
                break;
            case FillPosInformationActivity.POS_TYPE_LESHUA_1:
            case FillPosInformationActivity.POS_TYPE_LESHUA_2:
                helper.setImageResource(R.id.image_view_icon, R.mipmap.ic_chanel_leshua);
                break;
            default:
                break;
        }

        // -1 marks an unrecognised status string and falls through to the empty label below.
        // getStatus must not return null, because a switch on a null String throws
        // NullPointerException.
        int status = -1;
        switch (item.getStatus()) {
            case "-1":
                status = 0;
                break;
            case "0":
                status = 1;
                break;
            case "1":
                status = 2;
                break;
            case "2":
                status = 3;
                break;
            case "3":
                status = 4;
                break;
            case "4":
                status = 5;
                break;
            case "5":
                status = 6;
                break;
            case "6":
                status = 7;
                break;
            // Codes are not in numeric order here: "8" maps to index 8 (申请退款), while "7" maps to
            // 9. For example, a status of "7" ends up showing 已交易完成.
            case "8":
                status = 8;
                break;
            case "7":
                status = 9;
                break;
            case "9":
                status = 10;
                break;
            case "10":
                status = 11;
                break;
            case "11":
                status = 12;
                break;
            case "12":
                status = 13;
                break;
            case "13":
                status = 14;
                break;
            case "14":
                status = 15;
                break;
            default:
                break;
        }
        // Indexes -1 and 7 (server "6") have no label, so the text is cleared for a reused row.
        // Indexes 9 to 15 (server "7" and "9" to "14") all show the same completed label.
        switch (status) {
            case -1:
                helper.setText(R.id.text_view_status, "");
                break;
            case 0:
                helper.setText(R.id.text_view_status, "未开通");
                // Each labelled case sets text and colour together, so the colour always matches
                // the label chosen for this item.
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_orange_ff4400));
                break;
            case 1:
                helper.setText(R.id.text_view_status, "已付款");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_green_30bf65));
                break;
            case 2:
                helper.setText(R.id.text_view_status, "审核中");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                helper.setText(R.id.text_view_status, "审核通过");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_green_30bf65));
                break;
            case 4:
                helper.setText(R.id.text_view_status, "审核不通过");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_orange_ff4400));
                break;
            case 5:
                helper.setText(R.id.text_view_status, "审核关闭");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_orange_ff4400));
                break;
            case 6:
                helper.setText(R.id.text_view_status, "邮寄中");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_orange_ff4400));
                break;
            case 8:
                helper.setText(R.id.text_view_status, "申请退款");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_orange_ff4400));
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                helper.setText(R.id.text_view_status, "已交易完成");
                helper.setTextColor(R.id.text_view_status, mContext.getResources().getColor(R.color.text_color_green_30bf65));
                break;
            default:
                helper.setText(R.id.text_view_status, "");
                break;
        }
    }
}
