/*
 * Describes one repayment or spending plan item as received from the server, mostly as text
 * properties. As a MultiItemEntity it reports an item type that a multi-item list adapter uses to
 * choose between a deletable header, a deletable header with a tag, or a plain header. As a
 * Comparable it orders items by add time. getB_name maps the text "null" to an empty name.
 */
package com.dorvonix.datacubeper.common.bean;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlanBean implements MultiItemEntity, Comparable<PlanBean> {
    /**
     * Item-type codes returned by getItemType; they must stay distinct, because a multi-item
     * adapter treats each value as a separate layout.
     */
    public static final int SHOW_DELETE = 1001;//展示可删除头部
    public static final int NO_DELETE = 1002;//展示无删除头部
    public static final int SHOW_DELETE_TAG = 1003;//展示有删除且有标签的情况

    private String id;
    //操作类型 还款还是消费
    private String operation;
    //消费或者还款的额度
    private String amount;
    //商家名字
    private String b_name;
    //银行卡名字
    private String bankcard_name;
    //银行卡号
    private String bcard_num;
    //添加时间
    private String add_time;
    //更新时间
    private String update_time;
    //结束原因
    private String done_msg;
    //结束是是什么类型
    private String done_type;
    /**
     * Compared as text in getItemType: only "11" or "13", together with operation "0", make an
     * item deletable, and a null value there throws.
     */
    private String is_pos;
    private String plan_type;

    private String userbankcard_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    /**
     * 服务器返回name 为null 需按照没有添加   ""字符串处理
     */
    public String getB_name() {
        // Only the four-letter text "null" becomes an empty name; an actual null reference is
        // returned unchanged, so callers may still need a null check.
        if ("null".equals(b_name)) return "";
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getBankcard_name() {
        return bankcard_name;
    }

    public void setBankcard_name(String bankcard_name) {
        this.bankcard_name = bankcard_name;
    }

    public String getBcard_num() {
        return bcard_num;
    }

    public void setBcard_num(String bcard_num) {
        this.bcard_num = bcard_num;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDone_msg() {
        return done_msg;
    }

    public void setDone_msg(String done_msg) {
        this.done_msg = done_msg;
    }

    public String getDone_type() {
        return done_type;
    }

    public void setDone_type(String done_type) {
        this.done_type = done_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_pos() {
        return is_pos;
    }

    public void setIs_pos(String is_pos) {
        this.is_pos = is_pos;
    }

    public String getUserbankcard_id() {
        return userbankcard_id;
    }

    public void setUserbankcard_id(String userbankcard_id) {
        this.userbankcard_id = userbankcard_id;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    /**
     * operation and is_pos must be non-null, because equals is called on them directly.
     * SHOW_DELETE is returned when operation is "0" and is_pos is "11" or "13", SHOW_DELETE_TAG when
     * done_type is also "huankuan".
     */
    @Override
    public int getItemType() {
        //这里是为了区分条目是否可以删除
        return (this.getOperation().equals("0") && (this.getIs_pos().equals("11") || this.getIs_pos().equals("13"))) && "huankuan".equals(this.getDone_type()) ? SHOW_DELETE_TAG : (this.getOperation().equals("0") && (this.getIs_pos().equals("11") || this.getIs_pos().equals("13"))) ? SHOW_DELETE : NO_DELETE;
    }

    @Override
    public int compareTo(@NonNull PlanBean o) {
        // Parses both add_time values as longs and returns their difference, so items sort
        // ascending: add times "100" and "250" give -150, which places this one first. A null or
        // non-numeric add_time throws NumberFormatException.
        return (int) (Long.parseLong(this.getAdd_time()) - Long.parseLong(o.getAdd_time()));
    }
}
