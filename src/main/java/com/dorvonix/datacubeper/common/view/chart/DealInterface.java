/*
 * Result callback typed by T: success carries the result, failure an error message.
 */
package com.dorvonix.datacubeper.common.view.chart;

public interface DealInterface<T> {
    /**
     * 处理成功
     */
    void success(T result);

    /**
     * 处理失败
     */
    void failure(String errorMsg);
}
