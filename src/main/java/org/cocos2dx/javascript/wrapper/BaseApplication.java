/*
 * Runs once per process at start, before any activity, and the order of its steps matters.
 */
package org.cocos2dx.javascript.wrapper;

import android.app.Application;

import app.analytics.EventLogger;
import app.core.AppSdk;
import com.game.pro.pich.PichWrapper;

/**
 * The app's Application: starts the SDK for a Google Play build, the payment helpers and the
 * session tracker. The com.game.pro wrappers read Instance.
 */
public class BaseApplication extends Application {

    private static final String APP_KEY = "FFGame";
    private static final boolean DEBUG = true;

    public static BaseApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK starts, so anything those later steps call can already read Instance.
        Instance = this;
        // The true marks a Google Play build; tests restart with false for APK builds.
        AppSdk.init(this, true, APP_KEY, DEBUG);
        PichWrapper.init(this);
        EventLogger.startSessionTracking();
    }
}
