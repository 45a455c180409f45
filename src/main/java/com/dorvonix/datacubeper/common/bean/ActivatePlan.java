/*
 * Gson target for a card's plan rows: list holds one Plan per row, and Plan fields keep the
 * answer's snake_case names so Gson maps them without annotations.
 */
package com.dorvonix.datacubeper.common.bean;

import java.util.List;

/**
 * The plans of one card (the bill detail).
 */
public class ActivatePlan {

    /**
     * Null when the answer has no list field, so callers must check before iterating.
     */
    private List<Plan> list;

    public List<Plan> getList() {
        return list;
    }

    public static class Plan {

        private String plan_type;
        private String bankcard_name;
        private String bankcard_num;
        private long date;
        private double amount;
        private String operation;

        public String getPlan_type() {
            return plan_type;
        }

        public String getBankcard_name() {
            return bankcard_name;
        }

        public String getBankcard_num() {
            return bankcard_num;
        }

        public long getDate() {
            return date;
        }

        public double getAmount() {
            return amount;
        }

        public String getOperation() {
            return operation;
        }
    }
}
