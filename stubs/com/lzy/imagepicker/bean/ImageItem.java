// Stand-in for lzy ImagePicker's ImageItem (not served by any registry).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Lzy's version also carries name, size and dimensions.
 */
public class ImageItem implements Serializable {

    public String path;
}
