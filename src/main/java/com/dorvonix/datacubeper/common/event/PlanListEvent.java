/*
 * An immutable event whose only data is an int code fixed at construction.
 */
package com.dorvonix.datacubeper.common.event;

/**
 * Posted when the plans of a card may have changed; code is the sender's request code.
 */
public class PlanListEvent {

    private int code;

    public PlanListEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
