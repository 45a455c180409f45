/*
 * Generic Gson envelope: respCode and respDesc report the outcome, respData holds the typed
 * payload T, and the raw JSONObject is attached after parsing.
 */
package com.dorvonix.datacubeper.common.bean;

import org.json.JSONObject;

/**
 * The envelope of every answer. getJsonObject() is the whole raw answer (respCode, respDesc and
 * respData), set by BaseBeanConverterFactory.
 */
public class BaseBean<T> {

    private String respCode;
    private String respDesc;
    private T respData;
    /**
     * transient keeps Gson from reading or writing this field, so only setJsonObject fills it.
     */
    private transient JSONObject jsonObject;

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public T getRespData() {
        return respData;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
