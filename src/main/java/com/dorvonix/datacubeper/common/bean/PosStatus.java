/*
 * Gson target for one POS channel's application state: type picks the channel, status is the raw
 * state and statusDesc the text sent with it, all kept as strings.
 */
package com.dorvonix.datacubeper.common.bean;

/**
 * The application state of one POS channel (type "00" 中付, "01"/"02" 乐刷).
 */
public class PosStatus {

    private String type;
    private String name;
    private String status;
    private String statusDesc;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
