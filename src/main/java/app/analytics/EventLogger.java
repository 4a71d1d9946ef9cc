/*
 * Records analytics events in a local database and hands them back in batches. logEvent copies the
 * caller's parameters and adds an action name, a random log id, a millisecond timestamp, the
 * network type and the app version. It serialises the map to JSON and inserts it on the shared
 * executor, keyed by that timestamp. sendLocalEvents reads up to a limit of stored rows through
 * loadEvents and passes them to AppSdk as an "events" array under EVENT_FROM_LOCAL. Rows stay
 * stored until deleteEvent removes them by the same timestamp. startSessionTracking wires in
 * SessionTracker, whose foreground sessions arrive here as on_time events.
 */
package app.analytics;

import com.pro.analysis.db.EventDao;
import com.pro.analysis.db.EventTableDatabase;
import com.pro.analysis.db.EventEntity;

import com.orhanobut.logger.Logger;
import app.core.AppSdk;
import app.core.ParamKeys;
import app.cpuinfo.BundleJsonConverter;
import app.cpuinfo.DeviceInfo;
import app.cpuinfo.NetworkUtils;
import app.cpuinfo.ThreadPools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.wrapper.js.Json;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    public static void startSessionTracking() {
        SessionTracker tracker = new SessionTracker(AppSdk.getContext());
        tracker.register();
    }

    /**
     * Runs deleteEvent on the shared executor so the database is not touched on the calling
     * thread.
     */
    public static void deleteEventAsync(String id) {
        ThreadPools.DEFAULT_EXECUTOR.execute(() -> {
            deleteEvent(id);
        });
    }


    /**
     * Never returns null. A row whose stored text is not valid JSON is skipped, and a database
     * failure returns whatever was collected before it, possibly an empty array.
     */
    public static JSONArray loadEvents(int limit) {
        JSONArray loggedEvents = new JSONArray();
        try {

            EventDao dao = EventTableDatabase.getInstance().eventDao();
            List<EventEntity> list = dao.getEvents(limit);
            for (EventEntity entity : list) {
                try {
                    loggedEvents.put(new JSONObject(entity.getDataJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            Logger.e(throwable, "从数据库中获取数据失败");
        }
        return loggedEvents;
    }

    public static void deleteEvent(String id) {
        try {
            // The id is the millisecond time index the row was stored under, which logEvent also
            // writes as logtime. A non-numeric id throws here and is only logged.
            long timeIndex = Long.parseLong(id);
            EventDao dao = EventTableDatabase.getInstance().eventDao();
            dao.deleteByTimeIndex(timeIndex);
        } catch (Throwable throwable) {
            Logger.e(throwable, "删除数据库指定数据失败");
        }
    }


    public static void logEvent(final String name, final Map<String, String> params) {

        ThreadPools.DEFAULT_EXECUTOR.execute(() -> {
            try {
                final long time = System.currentTimeMillis();
                Map<String, String> map;
                if (params == null) {
                    map = new HashMap<>();
                } else {
                    // Copying leaves the caller's map unchanged. The fields put below overwrite
                    // any caller entries with the same keys.
                    map = new HashMap<>(params);
                }
                map.put("action", name);// action
                map.put("log_id", UUID.randomUUID().toString());// log_id
                map.put("logtime", String.valueOf(time));// logtime
                map.put("net", NetworkUtils.getNetworkType(AppSdk.getContext()));
                map.put("ver", "" + DeviceInfo.getVersionName(AppSdk.getContext()));
                map.put("verc", "" + DeviceInfo.getVersionCode(AppSdk.getContext()));
                final JSONObject obj = BundleJsonConverter.mapToJsonObject(map);
                // A null conversion result drops the event without storing anything.
                if (obj == null) {
                    return;
                }
                // 缓存到本地数据库
                final String data = obj.toString();
                EventEntity event = new EventEntity();
                event.setTimeIndex(time);
                event.setDataJson(data);
                EventDao dao = EventTableDatabase.getInstance().eventDao();
                dao.insert(event);
                Logger.d("Cache Event: %s\n%s", name, obj.toString(2));
            } catch (Throwable e) {
                Logger.e(e, "写入事件到数据库失败");
            }
        });

    }

    public static void logEventSimple(String action) {
        logEvent(action, null);
    }

    public static void sendLocalEvents(int limit) {
        ThreadPools.DEFAULT_EXECUTOR.execute(() -> {
            // Loads on the executor thread. Events sent here are not deleted.
            JSONArray loggedEvents = loadEvents(limit);
            // 发送到cocos的事件名
            AppSdk.sendEventWithParams(ParamKeys.EVENT_FROM_LOCAL, new Json.ObjectBuilder()
                    .put("events", loggedEvents)
                    .build());
        });
    }

}
