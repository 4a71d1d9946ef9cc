/*
 * Reads the screen's width and height in pixels from the given context's display metrics, with no
 * caching.
 */
package app.core.cpuinfo;

import android.content.Context;

public class ScreenInfo {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
