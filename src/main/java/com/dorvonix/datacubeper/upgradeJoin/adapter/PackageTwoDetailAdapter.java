/*
 * Binds each package detail item to a list row: a type label prefixed with a bold bar, the
 * description, a label color picked from the type title, and an icon with a name. The icon and
 * name are shown only when an image URL is present, and the icon is loaded with Glide.
 */
package com.dorvonix.datacubeper.upgradeJoin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.GlideApp;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.PackageTwoDetail;

import java.util.List;

public class PackageTwoDetailAdapter extends BaseQuickAdapter<PackageTwoDetail.PackageDetail, BaseViewHolder> {

    public PackageTwoDetailAdapter(int layoutResId, @Nullable List<PackageTwoDetail.PackageDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageTwoDetail.PackageDetail item) {
        // The title is placed inside an HTML string, so any markup it contains is rendered too.
        helper.setText(R.id.text_view_type, Html.fromHtml("<font><strong>|</strong></font> " + item.getTypeTitle()));
        helper.setText(R.id.text_view_content, item.getDesc());

        // A null type title throws NullPointerException here; titles other than the two listed
        // keep whatever color the label already has.
        switch (item.getTypeTitle()) {
            case "中付":
                helper.setTextColor(R.id.text_view_type, Color.parseColor("#f5a623"));
                break;
            case "乐刷":
                helper.setTextColor(R.id.text_view_type, Color.parseColor("#27499d"));
                break;
        }

        // Null and empty URLs both hide the icon and the name.
        if (TextUtils.isEmpty(item.getImage_url())) {
            helper.getView(R.id.image_view_icon).setVisibility(View.GONE);
            helper.getView(R.id.text_view_title).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.image_view_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.text_view_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.text_view_title, item.getName());
            GlideApp.with(mContext).load(item.getImage_url()).into((ImageView) helper.getView(R.id.image_view_icon));
        }
    }
}
