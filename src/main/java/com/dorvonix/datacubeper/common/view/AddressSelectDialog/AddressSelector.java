/*
 * Leads the user through up to three dialogs, each filled from an AddressProvider callback: show
 * asks for provinces, a tap calls showCities, a tap there calls showCounties, and a county tap
 * calls report. The chosen Province and City travel down through final parameters that each
 * anonymous receiver captures, so no selection state sits in fields. showList skips the dialog
 * when the Activity is finishing, which ends the chain without a report.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.List;

/**
 * Picks province, city and county one list at a time from an AddressProvider, then reports them
 * (street always null). A level the provider sends as null or empty ends the choice early, with the
 * deeper levels null.
 */
public class AddressSelector {

    /**
     * Builds the dialogs and, when it is an Activity, drives the finishing check in showList.
     */
    private Context mContext;
    private AddressProvider mProvider;
    /**
     * May stay null; report then does nothing.
     */
    private OnAddressSelectedListener mListener;

    public AddressSelector(Context context, AddressProvider provider) {
        mContext = context;
        mProvider = provider;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    public void show() {
        mProvider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
            @Override
            public void send(final List<Province> provinces) {
                // No provinces ends the flow before any dialog and with no report, unlike empty
                // cities or counties, which still report the levels already chosen.
                if (provinces == null || provinces.isEmpty()) {
                    return;
                }
                // names[i] matches provinces.get(i), so the which index from the dialog picks the
                // right Province.
                String[] names = new String[provinces.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = provinces.get(i).name;
                }
                showList("选择省份", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(provinces.get(which));
                    }
                });
            }
        });
    }

    private void showCities(final Province province) {
        mProvider.provideCitiesWith(province, new AddressProvider.AddressReceiver<City>() {
            @Override
            public void send(final List<City> cities) {
                if (cities == null || cities.isEmpty()) {
                    // A province with no cities is reported alone, as (province, null, null,
                    // null).
                    report(province, null, null);
                    return;
                }
                String[] names = new String[cities.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = cities.get(i).name;
                }
                // Each deeper list is titled with its parent's name; the city list shows the
                // province name.
                showList(province.name, names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCounties(province, cities.get(which));
                    }
                });
            }
        });
    }

    private void showCounties(final Province province, final City city) {
        mProvider.provideCountiesWith(city, new AddressProvider.AddressReceiver<County>() {
            @Override
            public void send(final List<County> counties) {
                if (counties == null || counties.isEmpty()) {
                    // Here the result is (province, city, null, null).
                    report(province, city, null);
                    return;
                }
                String[] names = new String[counties.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = counties.get(i).name;
                }
                showList(city.name, names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a county tap reports a full choice; dismissing any dialog without a
                        // tap reports nothing.
                        report(province, city, counties.get(which));
                    }
                });
            }
        });
    }

    private void showList(String title, String[] names, DialogInterface.OnClickListener listener) {
        // The provider answers asynchronously; the screen may be gone by then.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext).setTitle(title).setItems(names, listener).show();
    }

    private void report(Province province, City city, County county) {
        if (mListener != null) {
            mListener.onAddressSelected(province, city, county, null);
        }
    }
}
