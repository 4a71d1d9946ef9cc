/*
 * Exposes install and update history, version names, channel data, country code and the
 * advertising ID as static calls that return plain strings or booleans. Each method delegates to
 * InstallInfo or AdvertisingIdUtils, and those needing a Context pass the shared
 * BaseApplication.Instance.
 */
package com.game.pro;

import app.install.InstallInfo;

import org.cocos2dx.javascript.wrapper.BaseApplication;

import app.core.cpuinfo.ads.AdvertisingIdUtils;

public class FFActivationWrapper {

    public static String firstOpenTime() {
        // Concatenating with an empty string turns the first-open value into its text form, so
        // callers always get a String.
        return InstallInfo.getFirstOpenTime() + "";
    }


    public static boolean isFirstOpen() {
        return InstallInfo.isFirstInstall();

    }
    public static boolean isFirstOpenAfterUpdate() {
        return InstallInfo.isUpdate();
    }

    // 获取当前实用的版本号
    public static String currentVersionName() {
        return InstallInfo.getCurrentVersion();

    }

    // 获取上次版本号
    public static String lastVersionName() {
        return InstallInfo.getLastVersion();
    }


    public static String installInfo() {
        return InstallInfo.getInstallInfo();
    }

    public static String installTime() {
        // Same string conversion as firstOpenTime, applied to the install time.
        return InstallInfo.getInstallTime() + "";
    }

    public static String who() {
        return InstallInfo.getInstallWho();
    }


    public static String channel() {
        return InstallInfo.getChannel();
    }

    public static String country() {
        // The country code of the SIM, else the network, else the locale, as CountryCode gives it.
        return InstallInfo.getCountryCode(BaseApplication.Instance);
    }

    public static String gaid() {
        return AdvertisingIdUtils.getAdvertisingId(BaseApplication.Instance);
    }

    public static String subChannel() {
        return InstallInfo.getSubChannel();
    }
}
