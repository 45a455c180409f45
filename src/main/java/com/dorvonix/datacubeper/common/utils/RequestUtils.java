/*
 * Builds form parameter maps: newParams seeds an InnerParam with the stored token and the current
 * OEM type, and callers chain addParams before create returns the map.
 */
package com.dorvonix.datacubeper.common.utils;

import android.content.Context;

import com.dorvonix.datacubeper.common.other.OEMType;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

    /**
     * Starts the parameters of a request with the common ones: token and oem_type.
     */
    public static InnerParam newParams(Context context) {
        return new InnerParam()
                .addParams("token", DataUtils.getToken(context))
                .addParams("oem_type", OEMType.currentType());
    }

    public static class InnerParam {

        /**
         * create returns this same map, so adds made after create show up in a map already handed
         * out; a repeated key keeps only its last value.
         */
        private final Map<String, String> mParams = new HashMap<>();

        /**
         * A null value is left out, because Retrofit refuses null form fields.
         */
        public InnerParam addParams(String key, String value) {
            if (value != null) {
                mParams.put(key, value);
            }
            return this;
        }

        public InnerParam addParams(String key, int value) {
            return addParams(key, String.valueOf(value));
        }

        public Map<String, String> create() {
            return mParams;
        }
    }
}
