/*
 * Measures how long the app stays in the foreground. After register, onActivityStarted and
 * onActivityStopped keep a count of started activities. The step from zero to one records an
 * uptime stamp, and the step back to zero turns the elapsed time into whole seconds and logs an
 * on_time event. That event carries the process name resolved once in the constructor. The other
 * callbacks do nothing, and unregister removes both registrations.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * 统计前台停留时长（秒），在所有已启动的 Activity 停止时上报 on_time 事件
 */
public class SessionTracker implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks {

    private Context context;
    private String processName;
    /**
     * Number of activities between start and stop; the app counts as in the foreground while this
     * is above zero.
     */
    public int startedCount = 0;
    /**
     * SystemClock.uptimeMillis stamp of the current foreground start, reset to 0 after each
     * session ends.
     */
    private long foregroundStartTime = 0;

    public SessionTracker(Context context) {
        this.context = context;
        this.processName = ProcessUtils.getProcessName(context);
    }

    public void register() {
        context.registerComponentCallbacks(this);
        // Activity callbacks are registered only when the application context is an Application.
        // Otherwise only the component callbacks are active and nothing is counted.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister() {
        context.unregisterComponentCallbacks(this);
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        }
    }


    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount += 1;
        // Only the first started activity opens a session. Switching between activities keeps the
        // count above zero, so the time is not restarted.
        if (startedCount == 1) {
            foregroundStartTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount -= 1;
        if (startedCount == 0) {
            // Integer division drops fractions: a start at 10,000 ms and a last stop at 13,700 ms
            // give 3 seconds. A session under one second gives 0 and logs nothing.
            long onTime = (SystemClock.uptimeMillis() - foregroundStartTime) / 1000L;
            if (onTime > 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("on_time", String.valueOf(onTime));
                params.put("proc", processName);
                EventLogger.logEvent("on_time", params);
            }
            foregroundStartTime = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
