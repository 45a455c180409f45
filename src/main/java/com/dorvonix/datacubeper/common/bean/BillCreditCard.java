/*
 * Gson target for a list of credit cards with their billing and repayment figures; the outer class
 * only wraps the cardDetail list.
 */
package com.dorvonix.datacubeper.common.bean;

import java.io.Serializable;
import java.util.List;

public class BillCreditCard {

    /**
     * Null when the answer omits cardDetail.
     */
    private List<CreditCard> cardDetail;

    public List<CreditCard> getCardDetail() {
        return cardDetail;
    }

    /**
     * Passed between screens as the "bean" extra. The two dates are in ms.
     */
    public static class CreditCard implements Serializable {

        private int userCreditCardId;
        private String bankCardName;
        private String bankCardNum;
        private String cardHolder;
        private int billDay;
        private int repayDay;
        private long billDayDate;
        private long repayDayDate;
        private int distanceDay;
        /**
         * isOverRepay and canPlanning are read as ints, so the answer must send them as numbers; a
         * JSON boolean there makes Gson fail.
         */
        private int isOverRepay;
        /**
         * A double amount; toDecimalFormat2Decimal turns it into two-place text for display.
         */
        private double thisShouldRepay;
        private int canPlanning;

        public int getUserCreditCardId() {
            return userCreditCardId;
        }

        public String getBankCardName() {
            return bankCardName;
        }

        public String getBankCardNum() {
            return bankCardNum;
        }

        public String getCardHolder() {
            return cardHolder;
        }

        public int getBillDay() {
            return billDay;
        }

        public int getRepayDay() {
            return repayDay;
        }

        public long getBillDayDate() {
            return billDayDate;
        }

        public long getRepayDayDate() {
            return repayDayDate;
        }

        public int getDistanceDay() {
            return distanceDay;
        }

        public int getIsOverRepay() {
            return isOverRepay;
        }

        public double getThisShouldRepay() {
            return thisShouldRepay;
        }

        public int getCanPlanning() {
            return canPlanning;
        }
    }
}
