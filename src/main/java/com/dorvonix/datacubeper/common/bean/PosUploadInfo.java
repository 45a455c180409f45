/*
 * Holds one upload record as plain data: seven int values for parts of an application, plus a
 * nested PosInfo object with the text details of the terminal application. Nothing here computes
 * or checks anything. Each getter returns its stored field and each setter overwrites it, so any
 * meaning of the int codes comes from whoever fills and reads the object. The getter and setter
 * names keep the underscore field names, so bean-style property lookup sees names such as
 * terminal_info_status. PosInfo is an inner class tied to an enclosing PosUploadInfo instance.
 */
package com.dorvonix.datacubeper.common.bean;

public class PosUploadInfo {

    /**
     * Each of the seven int fields starts at 0 when the object is built and stays 0 until its
     * setter runs, so a reader cannot tell an unset field from one that was set to 0.
     */
    private int terminal_info_status;
    private int deposit_info_status;
    private int bank_card;
    private int presence_info;
    private int receive_info_status;
    private int hand_id_card_front;
    private int id_card;

    /**
     * Stays null until setTerminal_apply_info is called, so callers reading through
     * getTerminal_apply_info must handle null before touching any PosInfo field.
     */
    private PosInfo terminal_apply_info;

    /**
     * The int getters and setters below do no validation: any int, including a negative value, is
     * stored and returned unchanged.
     */
    public int getTerminal_info_status() {
        return terminal_info_status;
    }

    public void setTerminal_info_status(int terminal_info_status) {
        this.terminal_info_status = terminal_info_status;
    }

    public int getDeposit_info_status() {
        return deposit_info_status;
    }

    public void setDeposit_info_status(int deposit_info_status) {
        this.deposit_info_status = deposit_info_status;
    }

    public int getBank_card() {
        return bank_card;
    }

    public void setBank_card(int bank_card) {
        this.bank_card = bank_card;
    }

    public int getPresence_info() {
        return presence_info;
    }

    public void setPresence_info(int presence_info) {
        this.presence_info = presence_info;
    }

    public int getReceive_info_status() {
        return receive_info_status;
    }

    public void setReceive_info_status(int receive_info_status) {
        this.receive_info_status = receive_info_status;
    }

    public int getHand_id_card_front() {
        return hand_id_card_front;
    }

    public void setHand_id_card_front(int hand_id_card_front) {
        this.hand_id_card_front = hand_id_card_front;
    }

    public int getId_card() {
        return id_card;
    }

    public void setId_card(int id_card) {
        this.id_card = id_card;
    }

    /**
     * Returns the stored PosInfo object itself rather than a copy, so changes made through it show
     * up in this record.
     */
    public PosInfo getTerminal_apply_info() {
        return terminal_apply_info;
    }

    public void setTerminal_apply_info(PosInfo terminal_apply_info) {
        this.terminal_apply_info = terminal_apply_info;
    }

    /**
     * Non-static inner class: code outside PosUploadInfo must create it through an existing
     * record, as in record.new PosInfo(), and each instance keeps a hidden reference to that
     * record. Nothing checks that the PosInfo passed to setTerminal_apply_info was created from
     * the same record.
     */
    public class PosInfo{
        /**
         * tai_id is the only numeric field here and defaults to 0; every other field is a String
         * that stays null until set.
         */
        private int tai_id;
        /**
         * The place fields come in groups (legal_region, legal_city and legal_province;
         * deposit_city and deposit_province; the receive and manage addresses), and each is set on
         * its own, so nothing keeps province, city and region consistent with one another.
         */
        private String legal_region;
        private String deposit_bank;
        private String account_name;
        private String bank_card_num;
        /**
         * Image-related fields such as bank_card_front, bank_card_back, identity_front_img,
         * identity_back_img and hand_identity_front are plain strings; this class does not check
         * or transform their content.
         */
        private String bank_card_back;
        private String bank_card_name;
        private String receive_name;
        private String merchant_number;
        private String receive_address;
        private String legal_identity_num;
        private String identity_front_img;
        private String legal_city;
        private String bank_card_front;
        private String legal_province;
        private String deposit_city;
        private String receive_phone;
        private String legal_phone;
        private String couplet_num;
        private String identity_back_img;
        private String hand_identity_front;
        private String manage_address;
        /**
         * reason_msg and nonsupport_area_str are stored exactly as given; no parsing or splitting
         * of nonsupport_area_str happens in this class.
         */
        private String reason_msg;
        private String nonsupport_area_str;
        private String deposit_province;
        private String legal_name;
        private String terminal_number;

        public int getTai_id() {
            return tai_id;
        }

        public void setTai_id(int tai_id) {
            this.tai_id = tai_id;
        }

        public String getMerchant_number() {
            return merchant_number;
        }

        /**
         * Merchant and terminal numbers are strings, so leading zeros or letters are kept exactly
         * as set.
         */
        public void setMerchant_number(String merchant_number) {
            this.merchant_number = merchant_number;
        }

        public String getTerminal_number() {
            return terminal_number;
        }

        public void setTerminal_number(String terminal_number) {
            this.terminal_number = terminal_number;
        }

        public String getReason_msg() {
            return reason_msg;
        }

        public void setReason_msg(String reason_msg) {
            this.reason_msg = reason_msg;
        }

        public String getNonsupport_area_str() {
            return nonsupport_area_str;
        }

        public void setNonsupport_area_str(String nonsupport_area_str) {
            this.nonsupport_area_str = nonsupport_area_str;
        }

        public String getLegal_region() {
            return legal_region;
        }

        public void setLegal_region(String legal_region) {
            this.legal_region = legal_region;
        }

        public String getDeposit_bank() {
            return deposit_bank;
        }

        public void setDeposit_bank(String deposit_bank) {
            this.deposit_bank = deposit_bank;
        }

        public String getIdentity_back_img() {
            return identity_back_img;
        }

        public void setIdentity_back_img(String identity_back_img) {
            this.identity_back_img = identity_back_img;
        }

        public String getLegal_phone() {
            return legal_phone;
        }

        public void setLegal_phone(String legal_phone) {
            this.legal_phone = legal_phone;
        }

        public String getBank_card_num() {
            return bank_card_num;
        }

        /**
         * bank_card_num is kept as a String and returned unchanged; no masking or digit check is
         * applied here.
         */
        public void setBank_card_num(String bank_card_num) {
            this.bank_card_num = bank_card_num;
        }

        public String getBank_card_back() {
            return bank_card_back;
        }

        public void setBank_card_back(String bank_card_back) {
            this.bank_card_back = bank_card_back;
        }

        public String getCouplet_num() {
            return couplet_num;
        }

        public void setCouplet_num(String couplet_num) {
            this.couplet_num = couplet_num;
        }

        public String getBank_card_name() {
            return bank_card_name;
        }

        public void setBank_card_name(String bank_card_name) {
            this.bank_card_name = bank_card_name;
        }

        public String getLegal_identity_num() {
            return legal_identity_num;
        }

        public void setLegal_identity_num(String legal_identity_num) {
            this.legal_identity_num = legal_identity_num;
        }

        public String getIdentity_front_img() {
            return identity_front_img;
        }

        public void setIdentity_front_img(String identity_front_img) {
            this.identity_front_img = identity_front_img;
        }

        public String getBank_card_front() {
            return bank_card_front;
        }

        public void setBank_card_front(String bank_card_front) {
            this.bank_card_front = bank_card_front;
        }

        public String getDeposit_city() {
            return deposit_city;
        }

        public void setDeposit_city(String deposit_city) {
            this.deposit_city = deposit_city;
        }

        public String getReceive_phone() {
            return receive_phone;
        }

        public void setReceive_phone(String receive_phone) {
            this.receive_phone = receive_phone;
        }

        public String getLegal_city() {
            return legal_city;
        }

        public void setLegal_city(String legal_city) {
            this.legal_city = legal_city;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public void setReceive_name(String receive_name) {
            this.receive_name = receive_name;
        }

        public String getLegal_name() {
            return legal_name;
        }

        public void setLegal_name(String legal_name) {
            this.legal_name = legal_name;
        }

        public String getHand_identity_front() {
            return hand_identity_front;
        }

        public void setHand_identity_front(String hand_identity_front) {
            this.hand_identity_front = hand_identity_front;
        }

        public String getLegal_province() {
            return legal_province;
        }

        public void setLegal_province(String legal_province) {
            this.legal_province = legal_province;
        }

        public String getManage_address() {
            return manage_address;
        }

        public void setManage_address(String manage_address) {
            this.manage_address = manage_address;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        public String getDeposit_province() {
            return deposit_province;
        }

        public void setDeposit_province(String deposit_province) {
            this.deposit_province = deposit_province;
        }
    }
}
