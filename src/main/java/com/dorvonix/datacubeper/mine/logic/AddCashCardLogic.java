/*
 * Looks up which bank a card number belongs to by passing the number and the callback straight to
 * ReceiptGuideLogic.checkBankName; nothing is checked or changed on the way.
 */
package com.dorvonix.datacubeper.mine.logic;

import android.content.Context;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.applyreceipt.logic.ReceiptGuideLogic;
import com.dorvonix.datacubeper.common.bean.BaseBean;

public class AddCashCardLogic {

    /**
     * 通过银行卡号获取所属银行, answered in respData.bankName; the same request as
     * ReceiptGuideLogic.checkBankName.
     */
    public void checkBankCardName(Context context, String cardNumber, SimpleCallBack<BaseBean> callBack) {
        new ReceiptGuideLogic().checkBankName(context, cardNumber, callBack);
    }
}
