/*
 * Sets up the HTTP client once when the process starts, then hooks the creation of every activity.
 * On Lollipop and later an IActivityStatusBar gets its status bar coloured, and an IActivityBase
 * gets initView and then initData called. The hook fires inside the activity's own super.onCreate,
 * so such activities call setContentView first, or initView would find no views.
 */
package com.dorvonix.datacubeper.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.dorvonix.datacubeper.common.api.BaseBeanConverterFactory;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.hellokiki.rrorequest.HttpManager;

/**
 * Runs initView then initData of every IActivityBase inside its super.onCreate (after its
 * setContentView), colours the status bar of every IActivityStatusBar, and sets up HttpManager.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity exists, so the first request already has a base URL.
        initHttp();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Window.setStatusBarColor exists only from API 21; older devices keep the theme's
                // colour.
                if (activity instanceof IActivityStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(((IActivityStatusBar) activity).getStatusBarColor());
                }
                // initView runs first because initData fills and wires the views that initView
                // looked up.
                if (activity instanceof IActivityBase) {
                    ((IActivityBase) activity).initView();
                    ((IActivityBase) activity).initData();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Points HttpManager at the base URL of the settings; call again after changing it.
     */
    public void initHttp() {
        // The base URL is read from DataUtils on each call, not cached here.
        HttpManager.getInstance().init(DataUtils.getBaseUrl(this), BaseBeanConverterFactory.create());
    }
}
