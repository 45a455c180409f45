/*
 * Holds one provider-list entry with its money rule, amount range, type name and ids as mutable
 * properties; it is Serializable so the whole object can be written out and restored with Java
 * serialization.
 */
package com.dorvonix.datacubeper.common.bean;

import java.io.Serializable;

/*
 * 服务商列表item
 */
public class MerchantsListItem implements Serializable {
    /**
     * update_time is a String while create_time is a long, so the two times cannot be compared
     * without converting one of them.
     */
    private String update_time;

    private String money_rule;
    /**
     * Held as text, so sorting on it directly is lexical: "10" comes before "9" unless the value
     * is parsed first.
     */
    private String sort;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMoney_rule() {
        return money_rule;
    }

    public void setMoney_rule(String money_rule) {
        this.money_rule = money_rule;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    private String remark;
    private String merchant_type_name;
    private long create_time;
    private String user_code;
    /**
     * The bounds of the amount range are kept as given; nothing here checks that money_min is at
     * most money_max.
     */
    private double money_min;
    private double money_max;
    private String org_number;
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding
     * or changing fields breaks reading objects serialized earlier.
     */
    private int zmt_id;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMerchant_type_name() {
        return merchant_type_name;
    }

    public void setMerchant_type_name(String merchant_type_name) {
        this.merchant_type_name = merchant_type_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public double getMoney_min() {
        return money_min;
    }

    public void setMoney_min(double money_min) {
        this.money_min = money_min;
    }

    public double getMoney_max() {
        return money_max;
    }

    public void setMoney_max(double money_max) {
        this.money_max = money_max;
    }

    public String getOrg_number() {
        return org_number;
    }

    public void setOrg_number(String org_number) {
        this.org_number = org_number;
    }

    public int getZmt_id() {
        return zmt_id;
    }

    public void setZmt_id(int zmt_id) {
        this.zmt_id = zmt_id;
    }
}
