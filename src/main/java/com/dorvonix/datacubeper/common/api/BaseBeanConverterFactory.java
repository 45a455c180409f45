/*
 * Turns every Retrofit response body into the type the call declares with one shared Gson, and for
 * BaseBean results attaches the same text parsed by org.json. create is the entry used to register
 * the factory, and responseBodyConverter returns a new converter for each call type.
 */
package com.dorvonix.datacubeper.common.api;

import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses an answer with Gson into the type the call declares and keeps the whole raw answer on a
 * BaseBean, so getJsonObject() can read fields the bean does not declare.
 */
public class BaseBeanConverterFactory extends Converter.Factory {

    private final Gson mGson = new Gson();

    public static BaseBeanConverterFactory create() {
        return new BaseBeanConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The body is read once into a String because both parsers need it; a null
                    // Gson result fails instanceof and is returned as it is.
                    String body = value.string();
                    Object result = mGson.fromJson(body, type);
                    if (result instanceof BaseBean) {
                        ((BaseBean) result).setJsonObject(new JSONObject(body));
                    }
                    return result;
                } catch (JSONException e) {
                    // Only org.json errors are wrapped here; Gson parse errors propagate
                    // unchanged, and finally still closes the body.
                    throw new IOException(e);
                } finally {
                    value.close();
                }
            }
        };
    }
}
