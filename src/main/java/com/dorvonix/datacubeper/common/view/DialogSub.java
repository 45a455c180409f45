/*
 * Shows two chained list dialogs, one of province names and then one of the chosen province's
 * cities, and hands the pair to a CityPickerListener. The JSON is read from assets on the first
 * call and kept in mCities for later calls on the same instance. Each entry is read by position:
 * index 0 is the name and every later index is a city.
 */
package com.dorvonix.datacubeper.common.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorvonix.datacubeper.common.utils.LogUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Local province/city picker over the bundled assets/city.json: an array of arrays, each holding a
 * province name followed by its city names.
 */
public class DialogSub {

    private Activity mActivity;
    /**
     * A failed read caches an empty array too, so the file is not read again on this instance.
     */
    private JSONArray mCities;

    public DialogSub(Activity activity) {
        mActivity = activity;
    }

    /**
     * Asks for a province, then for one of its cities, and reports both names.
     */
    public void showLocalCityPicker(final CityPickerListener listener) {
        if (mCities == null) {
            mCities = loadCities();
        }
        // The dialog position equals the entry index, which the click uses to find the same entry
        // again.
        String[] provinces = new String[mCities.length()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = mCities.optJSONArray(i).optString(0);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(mCities.optJSONArray(which), listener);
                    }
                })
                .show();
    }

    private void showCities(final JSONArray province, final CityPickerListener listener) {
        // One slot shorter than the entry because index 0 holds the province name, so
        // ["X","A","B"] gives ["A","B"].
        final String[] cities = new String[province.length() - 1];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = province.optString(i + 1);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(province.optString(0))
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.picker(province.optString(0), cities[which]);
                    }
                })
                .show();
    }

    private JSONArray loadCities() {
        try {
            InputStream in = mActivity.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the asset in 4 KB chunks until end of stream, then decodes the whole buffer
            // as UTF-8 at once, so characters split across chunks stay whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtils.e("城市数据读取失败-->" + e);
            return new JSONArray();
        }
    }

    public interface CityPickerListener {
        void picker(String province, String city);
    }
}
