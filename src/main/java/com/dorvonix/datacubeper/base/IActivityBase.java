package com.dorvonix.datacubeper.base;

/**
 * desc: performance mActivity and fragment initialization operation
 */

public interface IActivityBase {

    /**
     * In the list activity this uses views found in initView, so initView runs first.
     */
    void initData();  //performance model layer initialization logic,such as network request
    void initView();  //performance view layer initialization

}
