/*
 * Gson target for one package's detail: the name, type, openState and price of the list entry,
 * plus posInfoList, rows that each carry a section title, name, description and image_url.
 */
package com.dorvonix.datacubeper.common.bean;

import java.util.List;

public class PackageTwoDetail {

    private String name;
    private String type;
    private String openState;
    private double price;
    /**
     * Null when the answer omits posInfoList; a present but empty array gives an empty list.
     */
    private List<PackageDetail> posInfoList;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOpenState() {
        return openState;
    }

    public double getPrice() {
        return price;
    }

    public List<PackageDetail> getPosInfoList() {
        return posInfoList;
    }

    public static class PackageDetail {

        private String typeTitle;
        private String name;
        private String desc;
        private String image_url;

        public String getTypeTitle() {
            return typeTitle;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
