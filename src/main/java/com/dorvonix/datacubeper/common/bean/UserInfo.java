/*
 * Gson target for the signed-in user, which DataUtils.setInfo stores; every field is a String,
 * integral included, so arithmetic needs parsing first and a missing field reads as null.
 */
package com.dorvonix.datacubeper.common.bean;

/**
 * The signed-in user. integral is the points balance as text, e.g. "1000.00".
 */
public class UserInfo {

    private String identify_status;
    private String user_mobile;
    private String user_unique_code;
    private String true_name;
    private String integral;

    public String getIdentify_status() {
        return identify_status;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_unique_code() {
        return user_unique_code;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getIntegral() {
        return integral;
    }
}
