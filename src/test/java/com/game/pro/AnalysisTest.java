/*
 * Tests the local event log: what logEvent stores, how stored events reach the game's JS only
 * after init, deletion by logtime, and session logging from an activity's start and stop.
 */
package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.game.pro.pich.PichActivity;
import com.pro.analysis.db.EventEntity;
import com.pro.analysis.db.EventTableDatabase;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

public class AnalysisTest extends GameTestBase {

    private static JSONArray eventsSentToJs(int index) throws Exception {
        String script = js().get(index);
        String prefix = "cc.game.emit(\"FFEvent.OnGetEventFromLocal\", ";
        assertTrue(script, script.startsWith(prefix));
        // Strips the prefix and the trailing ");" so the params object can be parsed, then takes
        // its events array.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2)).getJSONArray("events");
    }

    @Test
    public void logEventStoresTheEventWithItsFixedKeys() throws Exception {
        // The params value 3 is stored as "3", and the params action is replaced by the event
        // name.
        FFAnalysisWrapper.logEvent("level_up", "{\"level\":3,\"action\":\"fake\"}");
        FFAnalysisWrapper.logEvent("open");
        // Params that are not a JSON object are ignored, not rejected.
        FFAnalysisWrapper.logEvent("bad", "[1]");
        List<JSONObject> events = storedEvents();
        assertEquals(3, events.size());
        JSONObject levelUp = events.get(0);
        assertEquals("3", levelUp.getString("level"));
        assertEquals("level_up", levelUp.getString("action"));
        assertFalse(levelUp.getString("log_id").isEmpty());
        assertTrue(Long.parseLong(levelUp.getString("logtime")) > 0);
        assertFalse(levelUp.getString("net").isEmpty());
        assertEquals("1.0.0", levelUp.getString("ver"));
        assertEquals("1", levelUp.getString("verc"));
        assertEquals("open", events.get(1).getString("action"));
        // Six keys: action plus the five fixed ones, log_id, logtime, net, ver and verc.
        assertEquals(6, events.get(1).length());
        assertEquals(6, events.get(2).length());
    }

    @Test
    public void storedEventsReachJsAfterInitAndStayStored() throws Exception {
        for (String name : new String[]{"first", "second", "third"}) {
            FFAnalysisWrapper.logEvent(name);
        }
        // A request made before init is held, not sent.
        FFAnalysisWrapper.getEventFromDbAsync(2);
        drain();
        assertTrue(js().isEmpty());

        // Init releases the held answer: the two oldest events, in the order they were logged.
        FFWrapper.setInitSuccess();
        JSONArray sent = eventsSentToJs(0);
        assertEquals(2, sent.length());
        assertEquals("first", sent.getJSONObject(0).getString("action"));
        assertEquals("second", sent.getJSONObject(1).getString("action"));
        // Sending does not delete anything; all three rows remain.
        assertEquals(3, storedEvents().size());

        EventEntity broken = new EventEntity();
        // Time index 1 sorts the broken row first.
        broken.setTimeIndex(1);
        broken.setDataJson("{not json");
        EventTableDatabase.getInstance().eventDao().insert(broken);
        FFAnalysisWrapper.getEventFromDbAsync(10);
        drain();
        // Of the four rows, three are sent; the row that is not JSON is skipped.
        assertEquals(3, eventsSentToJs(1).length());
    }

    @Test
    public void deleteRemovesTheEventOfThatLogtime() throws Exception {
        FFAnalysisWrapper.logEvent("keep");
        FFAnalysisWrapper.logEvent("drop");
        String logtime = storedEvents().get(1).getString("logtime");
        // A logtime that is not a number deletes nothing.
        FFAnalysisWrapper.deleteEventInDbAsync("abc");
        FFAnalysisWrapper.deleteEventInDbAsync(logtime);
        List<JSONObject> events = storedEvents();
        assertEquals(1, events.size());
        assertEquals("keep", events.get(0).getString("action"));
    }

    @Test
    public void aSessionOfThreeSecondsIsLogged() throws Exception {
        // setup creates, starts and resumes the activity, which begins a session.
        ActivityController<PichActivity> activity = Robolectric.buildActivity(PichActivity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // The three-second session is logged as on_time 3.
        activity.stop();
        activity.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(900));
        // The 900 ms session adds no event, so only one event is stored.
        activity.stop();
        List<JSONObject> events = storedEvents();
        assertEquals(1, events.size());
        assertEquals("on_time", events.get(0).getString("action"));
        assertEquals("3", events.get(0).getString("on_time"));
        // proc carries the process name.
        assertEquals(Application.getProcessName(), events.get(0).getString("proc"));
    }
}
