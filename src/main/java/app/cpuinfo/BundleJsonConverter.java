/*
 * Converts between flat string maps and JSON objects. Both directions print the stack trace and
 * return null on failure instead of throwing.
 */
package app.cpuinfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleJsonConverter {

    /**
     * Null where the map can't be converted.
     */
    public static JSONObject mapToJsonObject(Map<String, String> map) {
        try {
            JSONObject obj = new JSONObject();
            // A null map throws inside the try, so it also ends in the null answer; each entry
            // becomes one member, key for key.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for null or empty text and for text that is not a JSON object; other values become
     * their text.
     */
    public static Map<String, String> jsonToStringMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Text that parses as something other than an object, such as [1], throws
            // JSONException here.
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns non-string values into text, so {"n":3} gives "3" and a nested
                // object gives its JSON text.
                map.put(key, obj.getString(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
