/*
 * Binds each HomeItem into a list row, showing its image, its title and a "new" badge.
 */
package com.dorvonix.datacubeper.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.GlideApp;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.HomeItem;

import java.util.List;

public class HomeNewItemAdapter extends BaseQuickAdapter<HomeItem, BaseViewHolder> {

    public HomeNewItemAdapter(int layoutResId, @Nullable List<HomeItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        // Rows are reused, so when there is no image the icon is cleared; otherwise it would keep
        // the previous item's picture. Glide shows ic_pic_normal while loading and on error.
        if (!TextUtils.isEmpty(item.getImage()))
            GlideApp.with(this.mContext).load(item.getImage()).placeholder(R.mipmap.ic_pic_normal).error(R.mipmap.ic_pic_normal).into((ImageView) helper.getView(R.id.image_view_icon));
        else
            ((ImageView) helper.getView(R.id.image_view_icon)).setImageBitmap(null);
        helper.setText(R.id.text_view_title, item.getTitle());

        // Only the "receivables" item shows the badge, and the else branch hides it again on
        // reused rows.
        if ("receivables".equals(item.getKey())) {
            helper.getView(R.id.image_view_new).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.image_view_new).setVisibility(View.GONE);
        }

    }
}
