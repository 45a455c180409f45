/*
 * An immutable row for the "mine" list: the icon int and the title and detail texts are all fixed
 * by the constructor, with no setters.
 */
package com.dorvonix.datacubeper.common.bean;

/**
 * A "mine" entry. show tells whether the row starts a group with a header.
 */
public class MineItem {

    private int icon;
    private String title;
    private String detail;
    private boolean show;

    public MineItem(int icon, String title, String detail, boolean show) {
        this.icon = icon;
        this.title = title;
        this.detail = detail;
        this.show = show;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isShow() {
        return show;
    }
}
