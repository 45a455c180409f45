/*
 * Sends one image file as a multipart upload through ApiService, together with the shared request
 * parameters, and passes the parsed BaseBean to the caller's callback on the schedulers that
 * HttpManager applies.
 */
package com.dorvonix.datacubeper.applypos.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpLoadImageLogicV2 {

    /**
     * Uploads one image as the multipart part "file"; the common parameters and type go as text
     * parts. On "0000" respData.url is the stored image's address.
     */
    public void upLoadImageFile(Context context, String type, File file, SimpleCallBack<BaseBean> callBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("type", type)
                .create();
        // Each plain parameter becomes its own text/plain part under the same key. The common
        // fields plus type "2", for example, give one text part per key beside the single file
        // part.
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));
        }
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));

        // Nothing is sent until subscribe. Results and errors reach callBack, not the caller.
        HttpManager.getInstance().create(ApiService.class)
                .upLoadImageFile(parts, filePart)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
