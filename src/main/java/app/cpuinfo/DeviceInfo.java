/*
 * Answers questions about the app package, the device, its network and its locale, passing a
 * context where the system needs one. Each method reads the system afresh on every call. No state
 * is kept except the fixed list of paths that the root check probes.
 */
package app.cpuinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Checked in this order; the first path that exists answers true.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /**
     * Flag 0 asks for no extra data. Any lookup failure yields null, which the two getters below
     * turn into null and 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAndroidId(Context context) {
        // Null where the setting is missing.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the absent and unknown states count as no card; any other state, READY or locked
        // alike, counts as a card.
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * True when the active network carries the VPN transport.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null capabilities answer counts as no VPN.
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // With none of those files present, a build tagged test-keys still counts as rooted; a
        // null TAGS value counts as not.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /**
     * Answers from the Build fields that emulator images show.
     */
    public static boolean isEmulator() {
        // Any one match is enough; for example, hardware ranchu answers true whatever the
        // fingerprint.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static String getLanguage() {
        // These read the default locale at call time, so a locale change shows on the next call; a
        // hi-IN locale gives hi, IN and hi-IN.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getBrand() {
        // Taken straight from Build, so Robolectric tests can set them through ShadowBuild.
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
