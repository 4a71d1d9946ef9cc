/*
 * Checks that the application started from the manifest is BaseApplication and is the context
 * AppSdk returns. It also checks that events sent before FFWrapper.setInitSuccess are held back,
 * then reach JS in send order as cc.game.emit calls, and that later events go straight through.
 */
package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.AppSdk;

import org.cocos2dx.javascript.wrapper.BaseApplication;
import org.cocos2dx.javascript.wrapper.js.Json;
import org.junit.Test;

public class StartAndEventsTest extends GameTestBase {

    @Test
    public void theManifestStartsBaseApplication() {
        assertSame(app, BaseApplication.Instance);
        assertSame(app, AppSdk.getContext());
    }

    @Test
    public void eventsWaitForInitThenGoStraightToJs() {
        AppSdk.sendEventWithParams("FFEvent.A", new Json.ObjectBuilder().put("k", "v").build());
        AppSdk.sendEvent("FFEvent.B");
        assertTrue(js().isEmpty());

        FFWrapper.setInitSuccess();
        assertEquals(2, js().size());
        // Params are sent as compact JSON; an event without them emits null.
        assertEquals("cc.game.emit(\"FFEvent.A\", {\"k\":\"v\"});", js().get(0));
        assertEquals("cc.game.emit(\"FFEvent.B\", null);", js().get(1));

        AppSdk.sendEvent("FFEvent.C");
        assertEquals("cc.game.emit(\"FFEvent.C\", null);", js().get(2));
    }
}
