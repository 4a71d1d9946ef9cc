/*
 * Holds one process-wide context for static helpers; init must run before getContext, which
 * otherwise returns null.
 */
package app.core.cpuinfo.setup;

import android.content.Context;

/**
 * Keeps the application context that SettingsStore reads and writes with.
 */
public class ContextSetup {

    private static Context context;

    public static void init(Context context) {
        ContextSetup.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
