/*
 * Holds one merchant entry with its id, name, city, MCC code and expiry as text, plus a selection
 * flag; it has accessors only and no logic.
 */
package com.dorvonix.datacubeper.common.bean;

public class MerchantsLeShua {

    private String fCupsId;
    private String fMerchantName;
    private String fCity;
    /**
     * Expiry is kept as a String and never parsed here, so its format is whatever the setter
     * received.
     */
    private String expiredDate;
    /**
     * Defaults to false; because the accessors are named isSelected and setSelected, bean-style
     * tools see a property called selected rather than isSelected.
     */
    private boolean isSelected;
    private String fMccCode;

    public String getfCity() {
        return fCity;
    }

    public void setfCity(String fCity) {
        this.fCity = fCity;
    }

    public String getfMerchantName() {
        return fMerchantName;
    }

    public void setfMerchantName(String fMerchantName) {
        this.fMerchantName = fMerchantName;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getfCupsId() {
        return fCupsId;
    }

    public void setfCupsId(String fCupsId) {
        this.fCupsId = fCupsId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getfMccCode() {
        return fMccCode;
    }

    public void setfMccCode(String fMccCode) {
        this.fMccCode = fMccCode;
    }
}
