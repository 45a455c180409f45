/*
 * Gson target for one package entry in a list. Setters let callers change name, alias, short_desc,
 * type and openState after parsing, while vp_id, desc and price stay as parsed.
 */
package com.dorvonix.datacubeper.common.bean;

public class PackageTwo {

    /**
     * Gson leaves this 0 when the answer omits vp_id.
     */
    private int vp_id;
    private String name;
    private String alias;
    private String short_desc;
    private String desc;
    private String type;
    private String openState;
    private double price;

    public int getVp_id() {
        return vp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public double getPrice() {
        return price;
    }
}
