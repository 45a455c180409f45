/*
 * Fetches each address level from a remote service keyed by a parent code, and turns the response
 * list into Province, City or County objects for the receiver. The depth set at construction
 * decides which levels are fetched, and shallower requests get null straight away. Every fetch
 * goes through loadAddress, and callers must pass the stringId of the item chosen at the previous
 * level, so provinces come first, then cities, then counties.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyAddressProvider implements AddressProvider {

    private Context mContext;

    // 省级：0 市级：1 区级：2 街道：3
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int AREA = 2;
    public static final int STREET = 3;

    /**
     * Depth limit compared against the level constants; STREET is the default, but the only
     * constructor always overwrites it.
     */
    private int mType = STREET;

    public MyAddressProvider(Context context, int type){
        this.mType = type;
        this.mContext = context;
    }


    @Override
    public void provideProvinces(final AddressReceiver<Province> callback) {
        // A negative type returns without ever calling back, so the receiver gets neither data nor
        // null.
        if (this.mType<0){
            return;
        }
        // "1" is sent as the parent code for the top level.
        loadAddress("1", new SimpleCallBack<BaseBean>(){
            @Override
            public void onSuccess(BaseBean t) {
                // Only response code "0000" is handled; any other code leaves the receiver
                // uncalled.
                if ("0000".equals(t.getRespCode())) {
                    LogUtils.e("获取省数据-->"+t.getJsonObject().toString());
                    // Each entry's areaName becomes the name and its areaCode the stringId; the id
                    // is just the list position, so the third entry gets id 2.
                    JSONArray jsonArray = t.getJsonObject().optJSONObject("respData").optJSONArray("cityCodeList");
                    List<Province> provinceList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Province province = new Province();
                        province.id = i;
                        province.name = jsonArray.optJSONObject(i).optString("areaName");
                        province.stringId = jsonArray.optJSONObject(i).optString("areaCode");
                        provinceList.add(province);
                    }

                    callback.send(provinceList);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures reported to the callback send null, so the receiver must accept a null
                // list.
                callback.send(null);
            }
        });
    }

    @Override
    public void provideCitiesWith(Province province, final AddressReceiver<City> callback) {
        // Cities are fetched for CITY or any deeper type; a PROVINCE-only provider answers null at
        // once.
        if (this.mType>=CITY) {
            // The chosen province's areaCode is the parent code for its cities.
            loadAddress(province.stringId, new SimpleCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean t) {
                    if ("0000".equals(t.getRespCode())) {
                        JSONArray jsonArray = t.getJsonObject().optJSONObject("respData").optJSONArray("cityCodeList");
                        List<City> cityList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            City city = new City();
                            // As with provinces, the id is the index in this response, not a
                            // server id, and province_id is never set, so it stays 0.
                            city.id = i;
                            city.name = jsonArray.optJSONObject(i).optString("areaName");
                            city.stringId = jsonArray.optJSONObject(i).optString("areaCode");
                            cityList.add(city);
                        }

                        callback.send(cityList);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    callback.send(null);
                }
            });
        }else{
            callback.send(null);
        }
    }

    @Override
    public void provideCountiesWith(City city, final AddressReceiver<County> callback) {
        // AREA or any deeper type fetches counties; CITY and PROVINCE send null.
        if (this.mType>=AREA) {
            // The chosen city's areaCode selects its counties.
            loadAddress(city.stringId, new SimpleCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean t) {
                    if ("0000".equals(t.getRespCode())) {
                        JSONArray jsonArray = t.getJsonObject().optJSONObject("respData").optJSONArray("cityCodeList");
                        List<County> countyList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            County county = new County();
                            county.id = i;
                            county.name = jsonArray.optJSONObject(i).optString("areaName");
                            county.stringId = jsonArray.optJSONObject(i).optString("areaCode");
                            countyList.add(county);
                        }

                        callback.send(countyList);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    callback.send(null);
                }
            });
        }else{
            callback.send(null);
        }
    }

    @Override
    public void provideStreetsWith(County county, final AddressReceiver<Street> callback) {
        // Streets are never fetched, whatever the type, so the receiver always gets null.
        callback.send(null);
    }

    /**
     * Builds the request params from the context plus cityCode, then subscribes the callback to
     * loadProvinceCityAreaData after composing HttpManager.applySchedulers(); every level uses
     * this same endpoint and differs only in the code sent.
     */
    private void loadAddress(String cityCode, SimpleCallBack<BaseBean> simpleCallBack){
        Map<String,String> params = RequestUtils.newParams(mContext)
                .addParams("cityCode", cityCode)
                .create();
        HttpManager.getInstance().create(ApiService.class).loadProvinceCityAreaData(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(simpleCallBack);
    }
}
