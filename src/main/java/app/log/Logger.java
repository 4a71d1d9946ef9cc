/*
 * Writes any value's text at debug level; null prints as null.
 */
package app.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "app.log";

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
