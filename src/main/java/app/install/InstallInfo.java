/*
 * Tracks install state in SettingsStore, with versions and first-open time also cached in static
 * fields. It covers versions, install and first-open times, channel, sub-channel, install source
 * and the Play install referrer. init runs in a fixed order: context setup, version detection
 * (which sets firstInstall or updated), install time, then first-open time, which reads updated.
 * After that it writes default channel data and, on Google Play builds, starts the referrer
 * lookup, whose result returns through updateInstallInfo. reset clears the flags and the
 * first-open cache and ends the referrer connection, so init can run again.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppSdk;
import app.core.ParamKeys;
import app.cpuinfo.CountryCode;
import app.cpuinfo.DeviceInfo;
import app.cpuinfo.SettingsStore;
import app.core.cpuinfo.setup.ContextSetup;

public class InstallInfo {
    private static String cachedCurrentVersion;
    private static String cachedLastVersion;
    private static boolean firstInstall;
    private static boolean updated;
    /**
     * Marks a time that is missing from storage. Getters return it for an empty stored value, and
     * callers test for > 0.
     */
    private static long UNSET_TIME = -1L;
    private static long cachedFirstOpenTime = UNSET_TIME;
    private static String defaultChannel = "UNKNOWN";
    private static PlayReferrerHandler referrerHandler;


    public static void init() {

        ContextSetup.init(AppSdk.getContext());

        initVersions();

        initInstallTime();

        initFirstOpenTime();

        String channel = getChannel();
        String subChannel = getSubChannel();
        String installWho = getInstallWho();
        // Defaults are written only when all three stored values are empty. Values saved on an
        // earlier launch or by the referrer are therefore never overwritten here.
        if (TextUtils.isEmpty(channel) && TextUtils.isEmpty(subChannel) && TextUtils.isEmpty(installWho)) {
            //如果没有可用渠道 则写入默认渠道
            if (AppSdk.isGooglePlay()) {
                //googleplay
                channel = "google-play";
                subChannel = defaultChannel;
                installWho = InstallSource.SOURCE_UNKNOWN;
            } else {
                //apk
                channel = ChannelResolver.getChannel(AppSdk.getContext(), defaultChannel);
                subChannel = ChannelResolver.getSubPub(AppSdk.getContext(), defaultChannel);
                installWho = InstallSource.SOURCE_WALLE;
            }

            saveChannel(channel);
            saveSubChannel(subChannel);
            saveInstallWho(installWho);
        }

        // The null check stops repeated init calls from opening a second connection. reset clears
        // the field.
        if (AppSdk.isGooglePlay()) {
            if (referrerHandler == null) {
                referrerHandler = new PlayReferrerHandler();
                referrerHandler.startConnection(AppSdk.getContext());
            }
        }

    }


    public static String getChannel() {
        return SettingsStore.getSetting(ParamKeys.CHANNEL, "");
    }

    public static void saveInstallTime(long installTime) {
        if (installTime <= 0) {
            return;
        }
        // Stored as a decimal string; getInstallTime parses it back with Long.parseLong.
        SettingsStore.putSetting(ParamKeys.INSTALL_TIME, installTime + "");
    }

    public static String getCountryCode(Context context) {
       return CountryCode.getCountryCode(context);
    }

    /**
     * 保存渠道
     *
     * @param channel
     */
    private static void saveChannel(String channel) {
        SettingsStore.putSetting(ParamKeys.CHANNEL, channel);
    }

    /**
     * Applies only to Google Play builds. It writes all five values when nothing is stored yet or
     * the referrer differs from the stored one, then returns true so the caller can send an event.
     * The same referrer a second time writes nothing and returns false.
     */
    public static boolean updateInstallInfo(String newInstallInfo,
                                            String channel,
                                            String subChannel,
                                            String subChannelId,
                                            String installWho) {
        if (!AppSdk.isGooglePlay()) {
            return false;
        }
        String preInstallInfo = getInstallInfo();
        if (TextUtils.isEmpty(preInstallInfo) || !preInstallInfo.equals(newInstallInfo)) {
            saveInstallInfo(newInstallInfo);
            saveChannel(channel);
            saveSubChannel(subChannel);
            saveSubChannelId(subChannelId);
            saveInstallWho(installWho);
            return true;
        }
        return false;
    }

    public static String getCurrentVersion() {
        if (!TextUtils.isEmpty(cachedCurrentVersion)) {
            return cachedCurrentVersion;
        }
        cachedCurrentVersion = SettingsStore.getSetting(ParamKeys.CURRENT_VERSION, "");
        return cachedCurrentVersion;
    }

    public static void setCurrentVersion(String currentVersion) {
        if (TextUtils.isEmpty(currentVersion)) {
            return;
        }
        cachedCurrentVersion = currentVersion;
        SettingsStore.putSetting(ParamKeys.CURRENT_VERSION, currentVersion);
    }

    public static long getFirstOpenTime() {
        if (cachedFirstOpenTime > 0) {
            return cachedFirstOpenTime;
        }
        String time = SettingsStore.getSetting(ParamKeys.FIRST_OPEN_TIME, "");
        // The cache holds only a positive time. UNSET_TIME never passes the check above, so a
        // missing value is read from storage again on each call.
        cachedFirstOpenTime = TextUtils.isEmpty(time) ? UNSET_TIME : Long.parseLong(time);
        return cachedFirstOpenTime;
    }


    public static void saveInstallInfo(String referrerUrl) {
        if (TextUtils.isEmpty(referrerUrl)) {
            return;
        }
        SettingsStore.putSetting(ParamKeys.INSTALL_INFO, referrerUrl);
    }

    public static String getInstallInfo() {
        return SettingsStore.getSetting(ParamKeys.INSTALL_INFO, "");
    }

    public static void setLastVersion(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return;
        }
        cachedLastVersion = versionCode;
        SettingsStore.putSetting(ParamKeys.LAST_VERSION, versionCode);
    }

    public static long getInstallTime() {
        String time = SettingsStore.getSetting(ParamKeys.INSTALL_TIME, "");
        return TextUtils.isEmpty(time) ? UNSET_TIME : Long.parseLong(time);
    }

    private static void saveSubChannel(String sub) {
        SettingsStore.putSetting(ParamKeys.SUB_CHANNEL, sub);
    }

    public static String getLastVersion() {
        if (!TextUtils.isEmpty(cachedLastVersion)) {
            return cachedLastVersion;
        }
        cachedLastVersion = SettingsStore.getSetting(ParamKeys.LAST_VERSION, "");
        return cachedLastVersion;
    }

    private static void saveSubChannelId(String subChannelId) {
        SettingsStore.putSetting(ParamKeys.SUB_CHANNEL_ID, subChannelId);
    }

    public static String getSubChannel() {
        return SettingsStore.getSetting(ParamKeys.SUB_CHANNEL, "");
    }

    private static void saveInstallWho(String installWho) {
        SettingsStore.putSetting(ParamKeys.WHO, installWho);
    }

    public static String getInstallWho() {
        return SettingsStore.getSetting(ParamKeys.WHO, "");
    }

    /**
     * Example: with a stored time of 1000 and updated set by initVersions, the stored time is
     * replaced by the current time. With no stored time, the install time is used if it is
     * positive, otherwise the current time. initInstallTime runs first, so the install time is
     * normally present.
     */
    private static void initFirstOpenTime() {
        cachedFirstOpenTime = getFirstOpenTime();
        if (cachedFirstOpenTime > 0) {
            if (updated) {
                cachedFirstOpenTime = System.currentTimeMillis();
                SettingsStore.putSetting(ParamKeys.FIRST_OPEN_TIME, cachedFirstOpenTime + "");
            }
            return;
        }

        long installTime = getInstallTime();
        cachedFirstOpenTime = installTime > 0 ? installTime : System.currentTimeMillis();
        SettingsStore.putSetting(ParamKeys.FIRST_OPEN_TIME, cachedFirstOpenTime + "");
    }

    private static void initInstallTime() {
        long installTime = getInstallTime();
        if (installTime > 0) {
            return;
        }
        saveInstallTime(System.currentTimeMillis());
    }

    /**
     * Example: with a stored current version of "1.0" and a running "1.1", last becomes "1.0",
     * current becomes "1.1" and updated is set. With no stored last version, both keys get the
     * running version and firstInstall is set. A matching version changes nothing.
     */
    private static void initVersions() {
        cachedLastVersion = getLastVersion();
        cachedCurrentVersion = getCurrentVersion();
        String currVersion = DeviceInfo.getVersionName(AppSdk.getContext());
        if (TextUtils.isEmpty(cachedLastVersion)) {
            firstInstall = true;
            cachedLastVersion = currVersion;
            SettingsStore.putSetting(ParamKeys.LAST_VERSION, currVersion);
            SettingsStore.putSetting(ParamKeys.CURRENT_VERSION, currVersion);
            return;
        }

        //相等则不弄
        if (currVersion.equals(cachedCurrentVersion)) {
            return;
        }

        //如果不等 则是升级
        updated = true;
        cachedLastVersion = cachedCurrentVersion;
        cachedCurrentVersion = currVersion;
        SettingsStore.putSetting(ParamKeys.LAST_VERSION, cachedLastVersion);
        SettingsStore.putSetting(ParamKeys.CURRENT_VERSION, cachedCurrentVersion);
    }

    public static boolean isFirstInstall() {
        return firstInstall;
    }

    public static boolean isUpdate() {
        return updated;
    }

    public static void reset() {
        // The version caches are not cleared, so the next init sees them through the getters'
        // cache.
        cachedFirstOpenTime = UNSET_TIME;
        updated = false;
        firstInstall = false;
        if (AppSdk.isGooglePlay() && referrerHandler != null) {
            referrerHandler.endConnection();
            referrerHandler = null;
        }
    }
}
