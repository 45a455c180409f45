package com.dorvonix.datacubeper.mine.logic;

import android.content.Context;

import com.hellokiki.rrorequest.HttpManager;
import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.RequestUtils;

import java.util.Map;

public class AddCashCardLogic {

    /**
     * 通过银行卡号获取所属银行, answered in respData.bankName.
     */
    public void checkBankCardName(Context context, String cardNumber, SimpleCallBack<BaseBean> callBack) {
        Map<String, String> params = RequestUtils.newParams(context)
                .addParams("bank_card_num", cardNumber)
                .create();

        HttpManager.getInstance().create(ApiService.class)
                .checkBankCardName(params)
                .compose(HttpManager.applySchedulers())
                .subscribe(callBack);
    }
}
