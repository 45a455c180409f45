/*
 * County record with numeric id, parent city id, name and code.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

public class County {

    public int id;

    public int city_id;

    public String name;

    public String stringId;
}
