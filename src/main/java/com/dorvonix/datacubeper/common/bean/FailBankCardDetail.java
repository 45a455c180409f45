/*
 * Holds only a Plan type, which reuses every ActivatePlan.Plan field for Gson parsing.
 */
package com.dorvonix.datacubeper.common.bean;

public class FailBankCardDetail {

    /**
     * A failed card's plan row has the fields of an active plan row.
     */
    public static class Plan extends ActivatePlan.Plan {
    }
}
