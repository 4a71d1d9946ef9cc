/*
 * Marks initialization as done by having AppSdk flush its pending events.
 */
package com.game.pro;

import app.core.AppSdk;

public class FFWrapper {
    public static void setInitSuccess() {

        AppSdk.flushPendingEvents();
    }

}
