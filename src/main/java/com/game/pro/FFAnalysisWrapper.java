/*
 * Forwards analytics calls to EventLogger; event parameters arrive as JSON text and are turned
 * into a string map before logging.
 */
package com.game.pro;

import app.analytics.EventLogger;
import app.cpuinfo.BundleJsonConverter;

public class FFAnalysisWrapper {

    public static void logEvent(String eventName) {
        // Passes null as the parameter text.
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, String eventParams) {
        EventLogger.logEvent(eventName, BundleJsonConverter.jsonToStringMap(eventParams));
    }

    public static void deleteEventInDbAsync(String eventId) {
        EventLogger.deleteEventAsync(eventId);
    }

    public static void getEventFromDbAsync(int limit) {
        EventLogger.sendLocalEvents(limit);
    }

}
