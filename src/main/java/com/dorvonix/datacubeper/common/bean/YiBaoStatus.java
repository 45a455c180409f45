/*
 * Holds string values for the parts of an application, and the notes on the fields name the data
 * each one covers, such as basic info, settlement info, identity photos and handheld photos. It
 * only stores and returns values. The codes inside them are not defined or compared here, and each
 * field is null until set.
 */
package com.dorvonix.datacubeper.common.bean;

public class YiBaoStatus {
    private String settleInfo;//银行卡照片.银行卡与身份证照片的合照.身份
    private String basicInfo;//姓名.户名.联系人.联系人手机号.身份证号码.开户行省市.开户行省市县.银行卡号.注册地址
    private String identity;//身份证照片
    private String handBank;//手持银行卡照片
    private String handIdentity;//手持身份证照片
    /**
     * yibaoState, identify_status, bankCard and rule have no notes and no fixed values in this
     * class. identify_status keeps its underscore, so its bean property name differs in style from
     * the others.
     */
    private String yibaoState;
    private String identify_status;
    private String bankCard;
    private String rule;

    public String getSettleInfo() {
        return settleInfo;
    }

    public void setSettleInfo(String settleInfo) {
        this.settleInfo = settleInfo;
    }

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getHandBank() {
        return handBank;
    }

    public void setHandBank(String handBank) {
        this.handBank = handBank;
    }

    public String getHandIdentity() {
        return handIdentity;
    }

    public void setHandIdentity(String handIdentity) {
        this.handIdentity = handIdentity;
    }

    public String getYibaoState() {
        return yibaoState;
    }

    public void setYibaoState(String yibaoState) {
        this.yibaoState = yibaoState;
    }

    public String getIdentify_status() {
        return identify_status;
    }

    public void setIdentify_status(String identify_status) {
        this.identify_status = identify_status;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
