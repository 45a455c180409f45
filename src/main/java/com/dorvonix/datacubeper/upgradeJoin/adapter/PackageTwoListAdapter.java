/*
 * Binds each package item to a row by handing it to the row's PackageTwoItemView, and registers
 * the pay button for child clicks.
 */
package com.dorvonix.datacubeper.upgradeJoin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.common.bean.PackageTwo;
import com.dorvonix.datacubeper.upgradeJoin.view.PackageTwoItemView;

import java.util.List;

public class PackageTwoListAdapter extends BaseQuickAdapter<PackageTwo, BaseViewHolder> {

    public PackageTwoListAdapter(int layoutResId, @Nullable List<PackageTwo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageTwo item) {
        ((PackageTwoItemView) helper.getView(R.id.package_two_item_view)).setData(item);

        // Taps on the pay button reach the adapter's item-child click listener, which the owner
        // sets, rather than the row click.
        helper.addOnClickListener(R.id.button_pay);
    }
}
