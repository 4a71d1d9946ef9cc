/*
 * Reads and writes single text settings through PreferenceUtils with the context ContextSetup
 * stored, so ContextSetup.init must run first; before it, a null context is passed.
 */
package app.cpuinfo;

import app.core.ParamKeys;
import app.core.cpuinfo.setup.ContextSetup;

/**
 * Persisted settings in one SharedPreferences file named by ParamKeys.prefix.
 */
public class SettingsStore {

    public static String getSetting(String key, String def) {
        return PreferenceUtils.getPreference(ContextSetup.getContext(), ParamKeys.prefix, key, def);
    }

    public static void putSetting(String key, String value) {
        PreferenceUtils.putPreference(ContextSetup.getContext(), ParamKeys.prefix, key, value);
    }
}
