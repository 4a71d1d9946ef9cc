/*
 * Holds process-wide SDK state and passes named events to the JS side through JsApi.callBackEvent.
 * init stores the application context and the Google Play flag, and adds a logger adapter that
 * prints only when debug is true. It then runs InstallInfo.init, which reads the context back
 * through getContext, so init must run before the other calls. Events sent before
 * flushPendingEvents are queued and then replayed in arrival order.
 */
package app.core;

import android.content.Context;

import app.install.InstallInfo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.ArrayList;

import org.cocos2dx.javascript.wrapper.js.JsApi;
import org.cocos2dx.javascript.wrapper.js.Json;
import org.json.JSONObject;

public class AppSdk {

    /**
     * Set only by flushPendingEvents. Volatile so that isReady sees the change from any thread
     * without taking the lock.
     */
    private static volatile boolean ready;
    /**
     * Queued events shaped as {eventName, params?}. Both the add and the replay hold the class
     * lock.
     */
    private static ArrayList<JSONObject> pendingEvents = new ArrayList<>();

    private static Context context;
    private static boolean googlePlay;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context, boolean googlePlay, String appKey, boolean debug) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by this static field.
        AppSdk.context = context.getApplicationContext();
        AppSdk.googlePlay = googlePlay;
        PrettyFormatStrategy logConfig = PrettyFormatStrategy
                .newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(5)
                .tag(appKey)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(logConfig) {
            @Override
            public boolean isLoggable(int logLevel, String logItem) {
                // Ignores level and message: every log line is printed when debug is true and none
                // when it is false.
                return debug;
            }
        });
        InstallInfo.init();
    }

    public static void sendEvent(String eventName) {
        sendEventWithParams(eventName, null);
    }

    /**
     * Synchronized with flushPendingEvents, so an event cannot be queued after the replay has
     * already run.
     */
    public static synchronized void sendEventWithParams(String eventName, JSONObject params) {
        if (ready) {
            JsApi.callBackEvent(eventName, params);
        } else {
            // Queue the event until the JS side is ready
            Json.ObjectBuilder builder = new Json.ObjectBuilder();
            builder.put("eventName", eventName);
            if (params != null) {
                builder.put("params", params);
            }
            JSONObject event = builder.build();
            pendingEvents.add(event);
        }
    }

    public static boolean isGooglePlay() {
        return googlePlay;
    }

    public static boolean isReady() {
        return ready;
    }

    public static synchronized void flushPendingEvents() {
        // The flag is set under the lock before the replay, so later calls go straight to JsApi. A
        // failing event is only printed and does not stop the rest.
        ready = true;
        for (JSONObject event : pendingEvents) {
            try {
                String eventName = event.optString("eventName");
                JSONObject params = event.optJSONObject("params");
                JsApi.callBackEvent(eventName, params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        pendingEvents.clear();
    }

    public static void reset() {
        InstallInfo.reset();
    }

}
