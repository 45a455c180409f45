/*
 * Lazily creates one shared pool of five threads; synchronized makes concurrent first calls get
 * the same instance.
 */
package com.dorvonix.datacubeper.common.utils;

public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy sNormalThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (sNormalThreadPoolProxy == null) {
            sNormalThreadPoolProxy = new ThreadPoolProxy(5);
        }
        return sNormalThreadPoolProxy;
    }
}
