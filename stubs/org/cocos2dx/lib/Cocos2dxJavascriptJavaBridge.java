/*
 * Stand-in for the Cocos2d-x engine's JS bridge, a host that no registry serves. Only the member
 * this project calls: there is no JS engine here, so the script is written to the log under the
 * tag "Cocos2dxJsBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJsBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
