/*
 * A home entry built in code from a title and key; the constructor never sets image, so it stays
 * null unless reflection such as Gson fills it.
 */
package com.dorvonix.datacubeper.common.bean;

/**
 * A home entry. image is a URL and may be null.
 */
public class HomeItem {

    private String title;
    private String key;
    private String image;

    public HomeItem(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }
}
