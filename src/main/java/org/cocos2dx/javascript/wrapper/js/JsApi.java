/*
 * Builds one JS statement per event and queues it for the GL thread; this method returns at once.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands native events to the game's JS as cc.game.emit(name, params) on the GL thread.
 */
public class JsApi {

    public static void callBackEvent(String eventName, JSONObject params) {
        // A null params object is written as the JS literal null.
        final String script = "cc.game.emit(" + JSONObject.quote(eventName) + ", " + params + ");";
        // For example, name "a" with {"x":1} runs cc.game.emit("a", {"x":1});
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }
}
