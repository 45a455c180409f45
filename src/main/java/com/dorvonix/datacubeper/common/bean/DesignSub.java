/*
 * Read-only contract for a plan entry's operation, card, plan type, amount as text and number,
 * date and merchant.
 */
package com.dorvonix.datacubeper.common.bean;

public interface DesignSub {

    String getOperation();//还款与消费

    String getBankCardName();//花呗、 银行名称

    String getBankCardNum();//银行卡号

    String getPlan_type();
    String getAmountString();

    float getAmount();

    long getDate();

    String getBusiness_name();//商家名称
}
