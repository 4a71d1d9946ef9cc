/*
 * Shared Robolectric base for the app's tests. It provides helpers that finish background work,
 * restart the SDK, and read what reached JS and what is stored, plus the teardown that resets
 * static fields.
 */
package com.game.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import app.core.AppSdk;
import app.cpuinfo.CountryCode;
import app.cpuinfo.ThreadPools;
import app.install.ChannelResolver;
import app.install.InstallInfo;
import com.orhanobut.logger.Logger;
import com.pro.analysis.db.EventEntity;
import com.pro.analysis.db.EventTableDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.wrapper.BaseApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric creates BaseApplication from the manifest before each test. The static state that a
 * real process would lose on exit is cleared after each test, so that the next start is fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * The Application that Robolectric made for this test; the manifest names BaseApplication, so
     * the cast holds.
     */
    protected final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    /** Runs the main looper, then waits for ThreadPools' tasks and the tasks they queue. */
    protected static void drain() throws Exception {
        // Main-looper work runs first, so anything it submits is queued ahead of the empty tasks.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            // Tasks run in order, so waiting on an empty task waits for every task before it; the
            // second round covers tasks that those tasks queued after the first empty one.
            ThreadPools.DEFAULT_EXECUTOR.submit(() -> { }).get();
        }
    }

    /** A later start of the SDK, as the app does it, on the settings now stored. */
    protected void restart(boolean googlePlay) {
        // reset comes first so that init runs as it would on a new start.
        AppSdk.reset();
        AppSdk.init(app, googlePlay, "FFGame", false);
    }

    /** The scripts that reached the game's JS, in order. */
    protected static List<String> js() {
        List<String> scripts = new ArrayList<>();
        // Evaluated scripts are read back from the log under the bridge's tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static List<JSONObject> storedEvents() throws Exception {
        // Drains first so queued writes are in the table; a row that is not JSON would throw here.
        drain();
        List<JSONObject> events = new ArrayList<>();
        // Reads the 100 oldest rows, more than any test stores.
        for (EventEntity entity : EventTableDatabase.getInstance().eventDao().getEvents(100)) {
            events.add(new JSONObject(entity.getDataJson()));
        }
        return events;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because these fields are private; the target is null because they are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void endProcess() throws Exception {
        // Lets all background tasks finish, so none runs after its state is reset.
        drain();
        AppSdk.reset();
        setStatic(AppSdk.class, "ready", false);
        setStatic(AppSdk.class, "pendingEvents", new ArrayList<JSONObject>());
        setStatic(InstallInfo.class, "cachedCurrentVersion", null);
        setStatic(InstallInfo.class, "cachedLastVersion", null);
        setStatic(InstallInfo.class, "referrerHandler", null);
        for (String name : new String[]{"channel", "subPub", "clickId", "deepId"}) {
            setStatic(ChannelResolver.class, name, "");
        }
        setStatic(CountryCode.class, "cachedCountry", "");
        // Closed and forgotten, so the next test opens the file again on its own context.
        EventTableDatabase.getInstance().close();
        setStatic(EventTableDatabase.class, "instance", null);
        // Clears Logger's adapters, which live in static state that outlasts a test.
        Logger.clearLogAdapters();
    }
}
