/*
 * Holds constants naming an "area" store and its version 1.
 */
package com.dorvonix.datacubeper.common.view.AddressSelectDialog;

public class Database {

    public static final String NAME = "area";
    public static final int VERSION = 1;
}
