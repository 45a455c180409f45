/*
 * Contract for a chart view that can play its display animation.
 */
package com.dorvonix.datacubeper.common.view.chart;

public interface ChartAniInterface {
    /**
     * 显示动画
     */
    void showAni();
}
