/*
 * Loads provinces, cities, counties and streets level by level, each child list requested with its
 * parent and handed to an AddressReceiver, not returned.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

import java.util.List;

/**
 * 省,市,区,街道
 */
public interface AddressProvider {

    void provideProvinces(AddressReceiver<Province> callback);

    void provideCitiesWith(Province province, AddressReceiver<City> callback);

    void provideCountiesWith(City city, AddressReceiver<County> callback);

    void provideStreetsWith(County county, AddressReceiver<Street> callback);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
