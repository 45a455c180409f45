// Stand-in for lzy ImagePicker's ImagePicker (not served by any registry).
package com.lzy.imagepicker;

/**
 * Unlike lzy's ImagePicker, this one stores no picker settings, such as the selection limit.
 */
public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    private static final ImagePicker INSTANCE = new ImagePicker();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /**
     * Kept for callers; the system picker behind ImageGridActivity returns one image.
     */
    public void setSelectLimit(int limit) {
    }
}
