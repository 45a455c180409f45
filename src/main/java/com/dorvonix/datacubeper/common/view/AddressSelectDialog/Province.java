/*
 * Province record with a numeric id, a name and a code.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

public class Province {

    public int id;

    public String name;

    public String stringId;
}
