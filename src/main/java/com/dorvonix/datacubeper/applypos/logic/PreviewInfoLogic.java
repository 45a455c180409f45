/*
 * Backs a preview step for a POS application. One call reads back the information entered for a
 * channel as a PosUploadInfo.PosInfo. The other sends an existing record id, together with the
 * channel, to the importApplyData endpoint. Both add pos_machine_type to the common RequestUtils
 * parameters and hand the HttpManager call to the caller's callback.
 */
package com.dorvonix.datacubeper.applypos.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class PreviewInfoLogic {

    /**
     * The callback gets a single PosInfo rather than the whole PosUploadInfo that
     * FillPosInformationLogic loads.
     */
    public void loadPreviewInfoData(Context context, String type, SimpleCallBack<BaseBean<PosUploadInfo.PosInfo>> callBack) {

        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("pos_machine_type", type)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .loadPreviewInfoData(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }

    public void importApplyData(Context context, String type, int id, SimpleCallBack<BaseBean> callBack) {

        // The int id is sent under taf_id; since the result is a String-to-String map, it reaches
        // the request as text.
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("pos_machine_type", type)
                .addParams("taf_id", id)
                .create();

        HttpManager.getInstance()
                .create(ApiService.class)
                .importApplyData(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
