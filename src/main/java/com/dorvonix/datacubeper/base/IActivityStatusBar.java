package com.dorvonix.datacubeper.base;

/**
 * performance activity status bar
 */

public interface IActivityStatusBar extends IActivityBase {

    /**
     * Returns a resolved color value, not a color resource id.
     */
    int getStatusBarColor();

}
