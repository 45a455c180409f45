/*
 * Satisfies AddressProvider with empty bodies: the context is ignored and no method ever calls its
 * receiver, so callers waiting on a callback get nothing.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

import android.content.Context;

public class DefaultAddressProvider implements AddressProvider {

    public DefaultAddressProvider(Context context) {
    }

    @Override
    public void provideProvinces(AddressReceiver<Province> callback) {

    }

    @Override
    public void provideCitiesWith(Province province, AddressReceiver<City> callback) {

    }

    @Override
    public void provideCountiesWith(City city, AddressReceiver<County> callback) {

    }

    @Override
    public void provideStreetsWith(County county, AddressReceiver<Street> callback) {

    }

    /**
     * These overloads take a parent id instead of an object and are not part of the interface.
     */
    public void provideCitiesWith(int provinceId, AddressReceiver<City> callback) {

    }

    public void provideCountiesWith(int cityId, AddressReceiver<County> callback) {

    }

    public void provideStreetsWith(int countyId, AddressReceiver<Street> callback) {

    }
}
