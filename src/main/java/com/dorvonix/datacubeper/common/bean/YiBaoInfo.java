/*
 * Carries one merchant's account-opening data as a plain bean: identity, bank settlement and
 * address fields, plus strings for the uploaded photos, all held as Strings. Each getter returns
 * its field and each setter replaces it, with no checks or conversion. Every value is therefore
 * null until set, and empty strings pass through unchanged. Fields use camelCase, so bean property
 * names match the field names directly.
 */
package com.dorvonix.datacubeper.common.bean;

public class YiBaoInfo {
    private String depositBank;//开户行
    /**
     * The five image fields (handIdentityImg, bankCardImg, identityFrontImg, handBankImg,
     * identityBackImg) are plain strings; nothing here fetches or checks what they hold.
     */
    private String handIdentityImg;//手持身份证照
    /**
     * cityStr, provinceStr and districtStr share the same office-address note but are set
     * separately, so a caller building the full address must join them itself.
     */
    private String cityStr;//办公地址
    private String bankCardImg;//银行卡正面照片
    private String identityFrontImg;//身份证正面照片
    private String coupletNum;//联行号
    private String handBankImg;//银行卡与身份证正面合照
    private String provinceStr;//办公地址
    private String identityBackImg;//身份证反面照片
    /**
     * artifCertifTp holds a document-type code as text; the class defines no allowed values for
     * it.
     */
    private String artifCertifTp;//证件类型
    /**
     * settleAcct and bankNo carry the same bank-card note but are separate fields. Setting one
     * leaves the other unchanged, so readers must use whichever one their source filled.
     */
    private String settleAcct;//银行卡号
    /**
     * commTel and contact are stored as given; no phone or name format is checked.
     */
    private String commTel;//电话号码


    private String identityNo;//身份证号
    private String settleAcctNm;//户名
    private String contact;//联系人
    private String regAddr;//注册住址
    private String districtStr;//办公地址
    /**
     * province, city and district give the bank branch location and are independent of the
     * office-address fields ending in Str above.
     */
    private String province;//开户行省市区
    private String city;//开户行省市区
    private String bankNo;//银行卡号
    private String district;//开户行省市区

    public String getSettleAcct() {
        return settleAcct;
    }

    public void setSettleAcct(String settleAcct) {
        this.settleAcct = settleAcct;
    }

    public String getDistrictStr() {
        return districtStr;
    }

    public void setDistrictStr(String districtStr) {
        this.districtStr = districtStr;
    }

    public String getProvinceStr() {
        return provinceStr;
    }

    public void setProvinceStr(String provinceStr) {
        this.provinceStr = provinceStr;
    }

    public String getHandIdentityImg() {
        return handIdentityImg;
    }

    public void setHandIdentityImg(String handIdentityImg) {
        this.handIdentityImg = handIdentityImg;
    }

    public String getRegAddr() {
        return regAddr;
    }

    public void setRegAddr(String regAddr) {
        this.regAddr = regAddr;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    public String getCityStr() {
        return cityStr;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBankCardImg() {
        return bankCardImg;
    }

    public void setBankCardImg(String bankCardImg) {
        this.bankCardImg = bankCardImg;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getIdentityFrontImg() {
        return identityFrontImg;
    }

    public void setIdentityFrontImg(String identityFrontImg) {
        this.identityFrontImg = identityFrontImg;
    }

    public String getSettleAcctNm() {
        return settleAcctNm;
    }

    public void setSettleAcctNm(String settleAcctNm) {
        this.settleAcctNm = settleAcctNm;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getHandBankImg() {
        return handBankImg;
    }

    public void setHandBankImg(String handBankImg) {
        this.handBankImg = handBankImg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIdentityBackImg() {
        return identityBackImg;
    }

    public void setIdentityBackImg(String identityBackImg) {
        this.identityBackImg = identityBackImg;
    }

    public String getArtifCertifTp() {
        return artifCertifTp;
    }

    public void setArtifCertifTp(String artifCertifTp) {
        this.artifCertifTp = artifCertifTp;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCoupletNum() {
        return coupletNum;
    }

    public void setCoupletNum(String coupletNum) {
        this.coupletNum = coupletNum;
    }

    public String getCommTel() {
        return commTel;
    }

    public void setCommTel(String commTel) {
        this.commTel = commTel;
    }
}
