/*
 * Wraps a list of credit card beans. The constructor turns null into an empty list, but
 * setCardBeans stores its argument as given, null included.
 */
package com.dorvonix.datacubeper.common.event;

import com.dorvonix.datacubeper.common.bean.BillCreditCard;

import java.util.ArrayList;
import java.util.List;

public class CardEvent {
    List<BillCreditCard.CreditCard> mCardBeans;
    public CardEvent(List<BillCreditCard.CreditCard> cards){
        if (cards == null){
            mCardBeans = new ArrayList<>();
        }else {
            // The caller's list is kept, not copied, so later changes to it show here.
            mCardBeans = cards;
        }
    }

    public List<BillCreditCard.CreditCard> getCardBeans() {
        return mCardBeans;
    }

    public void setCardBeans(List<BillCreditCard.CreditCard> cardBeans) {
        mCardBeans = cardBeans;
    }
}
