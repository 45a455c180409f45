/*
 * Street record with numeric id, parent county id, name and code.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

public class Street {

    public int id;

    public int county_id;

    public String name;

    public String stringId;
}
