/*
 * Gathers device, system, network and telephony properties for callers, mostly as strings. Getters
 * delegate to DeviceInfo, CpuInfo, TelephonyUtils, NetworkUtils and ScreenInfo, or read
 * android.os.Build directly, and pass BaseApplication.Instance where a Context is needed. Most
 * string getters replace a null or empty result with "" so callers receive a non-null value.
 */
package com.game.pro;

import android.os.Build;
import android.text.TextUtils;

import app.cpuinfo.CpuInfo;
import app.cpuinfo.DeviceInfo;
import app.cpuinfo.NetworkUtils;
import app.core.cpuinfo.ScreenInfo;
import app.cpuinfo.TelephonyUtils;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public class FFDeviceInfoWrapper {

    public static String androidId() {
        String android_id = DeviceInfo.getAndroidId(BaseApplication.Instance);
        // TextUtils.isEmpty is true for both null and "", so a null ID comes back as "".
        if (TextUtils.isEmpty(android_id)) android_id = "";
        return android_id;
    }


    // 获取是否有sim卡
    public static boolean hasSimCard() {
        return DeviceInfo.hasSimCard(BaseApplication.Instance);
    }

    // 模拟器检测
    public static boolean isEmulator() {
        return DeviceInfo.isEmulator();
    }


    // 获取root 状态
    public static boolean isRoot() {
        return DeviceInfo.isRooted();
    }

    // 获取最大频率
    public static String cpuFrequency() {
        // Divides the maximum-frequency reading by 1000 before turning it into text; an integral
        // reading of 2000000 becomes "2000".
        return String.valueOf(CpuInfo.getMaxCpuFreq() / 1000);
    }

    // 系统语言
    public static String localLanguage() {
        return DeviceInfo.getLanguage();
    }

    // 系统国家简称
    public static String localCountry() {
        return DeviceInfo.getCountry();
    }

    // 系统品牌
    public static String brand() {
        String brand = DeviceInfo.getBrand();
        if (TextUtils.isEmpty(brand)) brand = "";
        return brand;
    }

    // 系统里面获取当前语言
    public static String language() {
        String language = DeviceInfo.getLocaleTag();
        if (TextUtils.isEmpty(language)) language = "";
        return language;
    }

    // 系统的 安卓版本
    public static String systemVersionName() {
        // The user-visible release string, such as "13", as opposed to the numeric API level.
        return Build.VERSION.RELEASE;
    }

    // 系统 SDK 版本号
    public static int systemVersionCode() {
        // Returned as an int, unlike the string getters here; API level 33 gives 33.
        return Build.VERSION.SDK_INT;
    }


    // 获取 model
    public static String model() {
        String model = DeviceInfo.getModel();
        if (TextUtils.isEmpty(model)) model = "";
        return model;
    }


    // cpu name
    public static String cpuName() {
        String cpuName = CpuInfo.getCpuModel();
        if (TextUtils.isEmpty(cpuName)) cpuName = "";
        return cpuName;
    }


    // 是否开启 vpn
    public static boolean isVpnOn() {
        return DeviceInfo.isVpnActive(BaseApplication.Instance);
    }

    // 网络运营商
    public static String netOperator() {
        String netOperator = TelephonyUtils.getNetworkOperatorCode(BaseApplication.Instance);
        if (TextUtils.isEmpty(netOperator)) netOperator = "";
        return netOperator;
    }


    // 获取 network type
    public static String networkType() {
        String networkType = NetworkUtils.getNetworkType(BaseApplication.Instance);
        // A null or empty network type is reported as "UNKNOWN" rather than "".
        if (TextUtils.isEmpty(networkType)) networkType = "UNKNOWN";
        return networkType;
    }

    // simOperator
    public static String simOperator() {
        String simOperator = TelephonyUtils.getSimOperatorCode(BaseApplication.Instance);
        // Only null is replaced here; an empty operator code is already "".
        if (simOperator == null) simOperator = "";
        return simOperator;
    }


    // countryIso
    public static String countryIso() {
        String areaIso = TelephonyUtils.getSimCountryCode(BaseApplication.Instance);
        if (TextUtils.isEmpty(areaIso)) areaIso = "";
        // Lower-cased after the empty check, so the call never runs on null; "IN" becomes "in".
        return areaIso.toLowerCase();
    }


    // 屏幕宽度
    public static int screenWidth() {
        return ScreenInfo.getScreenWidth(BaseApplication.Instance);
    }


    // 屏幕高度
    public static int screenHeight() {
        return ScreenInfo.getScreenHeight(BaseApplication.Instance);
    }

    // 总的 内存 ram
    public static String ram() {
        // Passed through without the empty check that the other string getters apply.
        return CpuInfo.getTotalMemoryMb();
    }
}
