/*
 * Holds one points-change record as plain mutable properties, each with a getter and setter, with
 * no logic, validation or derived values between them.
 */
package com.dorvonix.datacubeper.common.bean;

/*
 * 积分记录
 */
public class IntegralRecord {

    /**
     * Free-text description of the trade kind, kept beside the trade_type code further down; the
     * class does not link the two.
     */
    private String trade_type_desc;

    /**
     * Stored as text while begin_point and end_point are doubles, so no arithmetic ties the change
     * to the two balances here.
     */
    private String change_point;

    public String getChange_point() {
        return change_point;
    }

    public void setChange_point(String change_point) {
        this.change_point = change_point;
    }

    public String getTrade_type_desc() {
        return trade_type_desc;
    }

    public void setTrade_type_desc(String trade_type_desc) {
        this.trade_type_desc = trade_type_desc;
    }

    /**
     * Numeric fields default to 0 and String fields to null until set; the unit of the two time
     * values is not fixed by this class.
     */
    private long create_time;
    /**
     * batch_sn and yd_order_sn are text identifiers, kept exactly as received with no format
     * check.
     */
    private String batch_sn;
    private double end_point;
    private double begin_point;
    private String point_type;
    private long update_time;
    private String from_user_code;
    private int pd_point_id;
    private String trade_type;
    private String yd_order_sn;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getBatch_sn() {
        return batch_sn;
    }

    public void setBatch_sn(String batch_sn) {
        this.batch_sn = batch_sn;
    }

    public double getEnd_point() {
        return end_point;
    }

    public void setEnd_point(double end_point) {
        this.end_point = end_point;
    }

    public double getBegin_point() {
        return begin_point;
    }

    public void setBegin_point(double begin_point) {
        this.begin_point = begin_point;
    }

    public String getPoint_type() {
        return point_type;
    }

    public void setPoint_type(String point_type) {
        this.point_type = point_type;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getFrom_user_code() {
        return from_user_code;
    }

    public void setFrom_user_code(String from_user_code) {
        this.from_user_code = from_user_code;
    }

    public int getPd_point_id() {
        return pd_point_id;
    }

    public void setPd_point_id(int pd_point_id) {
        this.pd_point_id = pd_point_id;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getYd_order_sn() {
        return yd_order_sn;
    }

    public void setYd_order_sn(String yd_order_sn) {
        this.yd_order_sn = yd_order_sn;
    }
}
