/*
 * Reports the app's version name, version code and package name, reading them through
 * BaseApplication.Instance.
 */
package com.game.pro;

import app.cpuinfo.DeviceInfo;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public class FFAppInfoWrapper {


    public static String versionName() {
        return DeviceInfo.getVersionName(BaseApplication.Instance);
    }

    public static String versionCode() {
        // The version code is turned into text by concatenation.
        return DeviceInfo.getVersionCode(BaseApplication.Instance) + "";
    }


    // 获取包名
    public static String packageName() {
        return BaseApplication.Instance.getPackageName();
    }


}
