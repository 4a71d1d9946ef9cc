/*
 * Reads and writes string values in a named private SharedPreferences file, which both methods
 * open through the application context. Failures are printed and swallowed instead of thrown.
 */
package app.cpuinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtils {

    /**
     * Returns defaultValue for a null context, a missing key, a stored empty string or any thrown
     * error, so an empty value is never read back as empty unless defaultValue is itself empty.
     */
    public static String getPreference(Context context, String shared_file_name, String key, String defaultValue) {
        if (context == null)
            return defaultValue;

        String value = defaultValue;
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                    shared_file_name, Context.MODE_PRIVATE);
            if (preferences == null)
                return value;
            value=preferences.getString(key, defaultValue);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A null context throws inside the try and is swallowed, so the write is skipped without
     * notice.
     */
    public static void putPreference(Context context, String shared_file_name, String key, String value) {
        try {
            // apply() updates the in-memory copy at once but writes to disk asynchronously.
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(shared_file_name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
