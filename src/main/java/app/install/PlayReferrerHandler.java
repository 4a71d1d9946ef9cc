/*
 * Reads the Google Play install referrer and passes it to InstallInfo. startConnection builds an
 * InstallReferrerClient if needed and registers this object as the listener. The setup callback
 * moves its work onto ThreadPools.DEFAULT_EXECUTOR, parses the referrer when the code is OK, then
 * ends the connection for every response code. Parsing takes the channel from utm_source (falling
 * back to youtubeads) and the campaign from utm_campaign, then stores them through
 * InstallInfo.updateInstallInfo. It sends EVENT_REFERRER_RECEIVED when the stored data changed and
 * logs an install_referrer event.
 */
package app.install;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.orhanobut.logger.Logger;
import app.core.AppSdk;
import app.core.ParamKeys;
import app.analytics.EventLogger;
import app.cpuinfo.ThreadPools;

import java.util.HashMap;

public class PlayReferrerHandler implements InstallReferrerStateListener {

    private static final String TAG = "GpInstallReferrer";
    private InstallReferrerClient referrerClient;
    public static final String KEY_RESPONSE_CODE = "k_response_code";
    public static final String KEY_REFERRER = "k_referrer";
    public static final String KEY_CLICK_TIME = "k_click_time";
    public static final String KEY_INSTALL_TIME = "k_install_time";

    /**
     * The outer try catches failures from getInstallReferrer itself. The two inner blocks are
     * separate, so a parse failure still lets the install_referrer event be logged.
     */
    private void parseReferrer() {
        String referrerUrl = null;
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            if (response == null) {
                return;
            }
            Logger.d("Google Play Install Referrer: \nInstall Version: " + response.getInstallVersion() +
                    "\nInstall Referrer: " + response.getInstallReferrer() +
                    "\nGoogle Play Instant Param: " + response.getGooglePlayInstantParam() +
                    "\nInstall Begin Timestamp Seconds: " + response.getInstallBeginTimestampSeconds() +
                    "\nInstall Begin Timestamp Server Seconds:" + response.getInstallBeginTimestampServerSeconds() +
                    "\nReferrer Click Timestamp Seconds: " + response.getReferrerClickTimestampSeconds() +
                    "\nReferrer Click Timestamp Server Seconds: " + response.getReferrerClickTimestampServerSeconds());
            referrerUrl = response.getInstallReferrer();
            String ch;
            String sub;
            long clickTime = response.getReferrerClickTimestampSeconds();
            long installTime = response.getInstallBeginTimestampSeconds();
            boolean instantExperience = response.getGooglePlayInstantParam();
            try {
                // The referrer is a bare query string, so a dummy scheme and host are put in front
                // for Uri to parse it. Example: "utm_source=abc&utm_campaign=xyz" gives ch "abc"
                // and sub "xyz". With neither utm_source nor youtubeads present, ch falls back to
                // "".
                Uri referrerUri = Uri.parse("http://test?" + referrerUrl);
                ch = referrerUri.getQueryParameter("utm_source");
                if (TextUtils.isEmpty(ch)) {
                    //特殊处理youtube渠道逻辑
                    ch = referrerUri.getQueryParameter("youtubeads");
                }
                if (TextUtils.isEmpty(ch)) {
                    ch = "";
                }
                sub = referrerUri.getQueryParameter("utm_campaign");
                if (TextUtils.isEmpty(sub)) {
                    sub = "";
                }
                Logger.d("Google Play Install Referrer:\nreferrer: %s\ncha: %s\nsubchannel: %s", referrerUrl, ch, sub);
                // The campaign value is passed both as the sub-channel and as the sub-channel id.
                boolean updated = InstallInfo.updateInstallInfo(referrerUrl, ch, sub, sub, InstallSource.SOURCE_GP_INSTALL);
                if (updated) {
                    AppSdk.sendEvent(ParamKeys.EVENT_REFERRER_RECEIVED);
                }
            } catch (Throwable throwable) {
                Logger.e(throwable, "Google Play Install Referrer: 解析归因失败");
            }
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("referrer", referrerUrl);
                EventLogger.logEvent("install_referrer", params);
            } catch (Exception e) {
                Logger.e(e, "Google Play Install Referrer: 处理 Google Install Referrer 失败");
            }
        } catch (Exception e) {
            Logger.e(e, "Google Play Install Referrer: 处理 Google Install Referrer 失败");
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(final int responseCode) {
        // Runs on the executor rather than on the callback thread. The connection ends only after
        // parsing, so parseReferrer still has a live client.
        ThreadPools.DEFAULT_EXECUTOR.execute(new Runnable() {
            public void run() {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // 连接的响应代码 成功
                        Logger.d("Google Play Install Referrer: Connection established.");
                        // 解析 install referrer
                        parseReferrer();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // 连接无法建立
                        Logger.d("Google Play Install Referrer: Connection couldn't be established.");
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // 当前的 Google Play Store 应用不提供 Install Referrer API。
                        Logger.d("Google Play Install Referrer: API not available on the current Play Store app.");
                        break;
                    default:
                        // 未知
                        Logger.w("Google Play Install Referrer: Unknown setup code.");
                }
                // Every setup code, success or not, ends the connection.
                // 结束 Install Referrer 连接 释放资源
                endConnection();
            }
        });
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Logger.w("Google Play Install Referrer: Disconnected.");
    }

    /**
     * Reuses an existing client. After endConnection the field is null, so a new client is built.
     */
    public void startConnection(Context context) {
        if (referrerClient == null) {
            referrerClient = InstallReferrerClient.newBuilder(context).build();
        }
        referrerClient.startConnection(this);
    }

    /**
     * Clearing the field makes a second call do nothing. InstallInfo.reset may call this after the
     * setup callback has already ended the connection.
     */
    public void endConnection() {
        if (referrerClient != null) {
            referrerClient.endConnection();
            referrerClient = null;
        }
    }

}
