/*
 * Binds each entry of the 我的 menu into a row: a section head or a divider line, an icon, a title
 * and an optional detail text.
 */
package com.dorvonix.datacubeper.mine.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.MineItem;

import java.util.List;

/**
 * 我的--item适配器
 */
public class MineItemAdapter extends BaseQuickAdapter<MineItem,BaseViewHolder> {
    public MineItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItem item) {
        // Exactly one of head_view and view_line is visible per row, and both are set on every
        // bind so a recycled row never keeps the previous item's state.
        if (item.isShow()){
            helper.getView(R.id.head_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.head_view).setVisibility(View.GONE);
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        helper.setBackgroundRes(R.id.iv_icon,item.getIcon());//设置图标背景
        helper.setText(R.id.tv_title,item.getTitle());//设置标题
        // A null detail clears the text a reused row may still hold.
        if (item.getDetail() != null){
            helper.setText(R.id.tv_detail,item.getDetail());
        }else{
            helper.setText(R.id.tv_detail,"");
        }
    }
}
