/*
 * Replacement for the channel-reader library behind the obfuscated name d.e.a.a.i, which no
 * registry serves. The packaging step stores the channel values as a JSON object in the zip
 * comment of the APK; a(context, key) reads the installed APK's value for key, or null.
 */
package d.e.a.a;

import android.content.Context;

import java.util.zip.ZipFile;

import org.json.JSONObject;

public class i {

    public static String a(Context context, String key) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            if (comment == null) {
                return null;
            }
            JSONObject values = new JSONObject(comment);
            return values.has(key) ? values.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
