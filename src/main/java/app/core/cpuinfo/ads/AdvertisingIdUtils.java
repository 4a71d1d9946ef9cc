/*
 * Fetches the advertising id through Play services in one blocking call.
 */
package app.core.cpuinfo.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdUtils {

    /**
     * The Google advertising id, or "" when Play services can't give one.
     */
    public static String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
