/*
 * Gson target for one page of plan rows. Each PlanListBean is both a Gson row and a
 * MultiItemEntity, so a BaseRecyclerViewAdapterHelper adapter picks the row's layout from
 * getItemType. Its overridden getters satisfy DesignSub.
 */
package com.dorvonix.datacubeper.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of plan rows.
 */
public class PlanList {

    /**
     * Defaults to 0 when the answer omits pages.
     */
    private int pages;
    private List<PlanListBean> list;

    public int getPages() {
        return pages;
    }

    public List<PlanListBean> getList() {
        return list;
    }

    public static class PlanListBean implements MultiItemEntity, DesignSub {

        /**
         * The two values getItemType returns; an adapter registers one layout per value.
         */
        public static final int SHOW_DELETE = 1001;//未操作, 可删除
        public static final int NO_DELETE = 1002;

        private int ap_id;
        private String plan_type;
        private String bankCardName;
        private String bankCardNum;
        private long date;
        private float amount;
        private String amountString;
        private String pos_channel;
        private String business_name;
        private String operation;
        private String yd_order_sn;

        public int getAp_id() {
            return ap_id;
        }

        @Override
        public String getPlan_type() {
            return plan_type;
        }

        @Override
        public String getBankCardName() {
            return bankCardName;
        }

        @Override
        public String getBankCardNum() {
            return bankCardNum;
        }

        @Override
        public long getDate() {
            return date;
        }

        @Override
        public float getAmount() {
            return amount;
        }

        @Override
        public String getAmountString() {
            return amountString;
        }

        public String getPos_channel() {
            return pos_channel;
        }

        @Override
        public String getBusiness_name() {
            return business_name;
        }

        @Override
        public String getOperation() {
            return operation;
        }

        public String getYd_order_sn() {
            return yd_order_sn;
        }

        /**
         * Only a row not yet executed (operation "0") can be deleted, so only it gets SHOW_DELETE.
         */
        @Override
        public int getItemType() {
            // Example: operation "0" gives 1001 (SHOW_DELETE); "1", null or any other value gives
            // 1002, and calling equals on the literal keeps a null operation from throwing.
            return "0".equals(operation) ? SHOW_DELETE : NO_DELETE;
        }
    }
}
