/*
 * Callback receiving the chosen province, city, county and street together.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
