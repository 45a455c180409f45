/*
 * Holds one result set of transaction records: a pages count and a list of YiBaoDetailBean rows,
 * each a plain set of order fields. The outer object and each row only store and return values; no
 * filtering, sorting or totals are computed. Rows are a non-static inner class, so each must be
 * created through an existing YiBaoTradingDetail instance.
 */
package com.dorvonix.datacubeper.common.bean;

import java.util.List;

public class YiBaoTradingDetail {

    /**
     * pages starts at 0 and list at null until set, so a caller iterating getList() must check for
     * null first.
     */
    private int pages;
    private List<YiBaoDetailBean> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through the result changes this
     * object.
     */
    public List<YiBaoDetailBean> getList() {
        return list;
    }

    public void setList(List<YiBaoDetailBean> list) {
        this.list = list;
    }

    /**
     * As an inner class, code outside creates a row with detail.new YiBaoDetailBean(), and each
     * row holds a hidden reference to that enclosing object.
     */
    public class YiBaoDetailBean {

        /**
         * amount is kept as text, so any sum or numeric comparison needs the caller to parse it.
         * For example, compared as strings, "9.00" sorts after "10.50" because '9' is greater than
         * '1'.
         */
        private String amount;
        private String chanel_type;
        private String chnl_cd;
        /**
         * create_time is the only long field and defaults to 0, while expire_time and update_time
         * are strings, so ordering rows by time works numerically only on create_time.
         */
        private long create_time;
        private String expire_time;
        private String mcht_cd;
        /**
         * order_state and order_state_string are set independently, and nothing here keeps the
         * text in line with the state value.
         */
        private String order_state;
        private String order_state_string;
        private String out_order_title;
        /**
         * third_party_msg and third_party_res_code are stored as received; this class does not
         * interpret the code.
         */
        private String third_party_msg;
        private String third_party_res_code;
        private String type;
        private String update_time;
        private String yd_order_sn;
        private String yeo_id;
        private String out_order_desc;
        private String receive_account;
        private String receive_name;

        public String getReceive_account() {
            return receive_account;
        }

        public void setReceive_account(String receive_account) {
            this.receive_account = receive_account;
        }

        public String getOut_order_desc() {
            return out_order_desc;
        }

        public void setOut_order_desc(String out_order_desc) {
            this.out_order_desc = out_order_desc;
        }

        public String getOut_order_title() {
            return out_order_title;
        }

        public void setOut_order_title(String out_order_title) {
            this.out_order_title = out_order_title;
        }

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public void setReceive_name(String receive_name) {
            this.receive_name = receive_name;
        }

        public String getOrder_state_string() {
            return order_state_string;
        }

        public void setOrder_state_string(String order_state_string) {
            this.order_state_string = order_state_string;
        }

        public String getChanel_type() {
            return chanel_type;
        }

        public void setChanel_type(String chanel_type) {
            this.chanel_type = chanel_type;
        }

        public String getMcht_cd() {
            return mcht_cd;
        }

        public void setMcht_cd(String mcht_cd) {
            this.mcht_cd = mcht_cd;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getThird_party_res_code() {
            return third_party_res_code;
        }

        public void setThird_party_res_code(String third_party_res_code) {
            this.third_party_res_code = third_party_res_code;
        }

        public String getChnl_cd() {
            return chnl_cd;
        }

        public void setChnl_cd(String chnl_cd) {
            this.chnl_cd = chnl_cd;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getYd_order_sn() {
            return yd_order_sn;
        }

        public void setYd_order_sn(String yd_order_sn) {
            this.yd_order_sn = yd_order_sn;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getThird_party_msg() {
            return third_party_msg;
        }

        public void setThird_party_msg(String third_party_msg) {
            this.third_party_msg = third_party_msg;
        }

        public String getYeo_id() {
            return yeo_id;
        }

        public void setYeo_id(String yeo_id) {
            this.yeo_id = yeo_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
