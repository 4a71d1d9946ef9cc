/*
 * Calls every wrapper once on a freshly started app and prints each result. It then logs two
 * events and prints the scripts that the game's JS would receive. It asserts nothing, so it fails
 * only on an exception.
 */
package com.game.pro;

import com.game.pro.pich.PichWrapper;

import org.junit.Test;

/**
 * Plays the engine's part once the app has started: calls each wrapper as the game's JS would and
 * prints what it returns and what reaches JS. Run it as the README says; surefire's default
 * includes skip it.
 */
public class GameHostExample extends GameTestBase {

    /**
     * Prints one line as call -> result; a null result prints as null.
     */
    private static void show(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void playTheGame() throws Exception {
        // App info and install state, as read on the first start of this Play build.
        show("FFAppInfoWrapper.versionName()", FFAppInfoWrapper.versionName());
        show("FFAppInfoWrapper.versionCode()", FFAppInfoWrapper.versionCode());
        show("FFAppInfoWrapper.packageName()", FFAppInfoWrapper.packageName());
        show("FFActivationWrapper.isFirstOpen()", FFActivationWrapper.isFirstOpen());
        show("FFActivationWrapper.isFirstOpenAfterUpdate()", FFActivationWrapper.isFirstOpenAfterUpdate());
        show("FFActivationWrapper.currentVersionName()", FFActivationWrapper.currentVersionName());
        show("FFActivationWrapper.lastVersionName()", FFActivationWrapper.lastVersionName());
        show("FFActivationWrapper.installTime()", FFActivationWrapper.installTime());
        show("FFActivationWrapper.firstOpenTime()", FFActivationWrapper.firstOpenTime());
        show("FFActivationWrapper.installInfo()", FFActivationWrapper.installInfo());
        show("FFActivationWrapper.channel()", FFActivationWrapper.channel());
        show("FFActivationWrapper.subChannel()", FFActivationWrapper.subChannel());
        show("FFActivationWrapper.who()", FFActivationWrapper.who());
        show("FFActivationWrapper.country()", FFActivationWrapper.country());
        show("FFActivationWrapper.gaid()", FFActivationWrapper.gaid());
        // Device values come from Robolectric's defaults, since nothing is set here.
        show("FFDeviceInfoWrapper.androidId()", FFDeviceInfoWrapper.androidId());
        show("FFDeviceInfoWrapper.brand()", FFDeviceInfoWrapper.brand());
        show("FFDeviceInfoWrapper.model()", FFDeviceInfoWrapper.model());
        show("FFDeviceInfoWrapper.systemVersionName()", FFDeviceInfoWrapper.systemVersionName());
        show("FFDeviceInfoWrapper.systemVersionCode()", FFDeviceInfoWrapper.systemVersionCode());
        show("FFDeviceInfoWrapper.isRoot()", FFDeviceInfoWrapper.isRoot());
        show("FFDeviceInfoWrapper.isEmulator()", FFDeviceInfoWrapper.isEmulator());
        show("FFDeviceInfoWrapper.localLanguage()", FFDeviceInfoWrapper.localLanguage());
        show("FFDeviceInfoWrapper.localCountry()", FFDeviceInfoWrapper.localCountry());
        show("FFDeviceInfoWrapper.language()", FFDeviceInfoWrapper.language());
        show("FFDeviceInfoWrapper.countryIso()", FFDeviceInfoWrapper.countryIso());
        show("FFDeviceInfoWrapper.hasSimCard()", FFDeviceInfoWrapper.hasSimCard());
        show("FFDeviceInfoWrapper.netOperator()", FFDeviceInfoWrapper.netOperator());
        show("FFDeviceInfoWrapper.simOperator()", FFDeviceInfoWrapper.simOperator());
        show("FFDeviceInfoWrapper.networkType()", FFDeviceInfoWrapper.networkType());
        show("FFDeviceInfoWrapper.isVpnOn()", FFDeviceInfoWrapper.isVpnOn());
        show("FFDeviceInfoWrapper.screenWidth()", FFDeviceInfoWrapper.screenWidth());
        show("FFDeviceInfoWrapper.screenHeight()", FFDeviceInfoWrapper.screenHeight());
        // These three read the host's /proc and /sys files, as DeviceInfoTest checks.
        show("FFDeviceInfoWrapper.cpuName()", FFDeviceInfoWrapper.cpuName());
        show("FFDeviceInfoWrapper.cpuFrequency()", FFDeviceInfoWrapper.cpuFrequency());
        show("FFDeviceInfoWrapper.ram()", FFDeviceInfoWrapper.ram());
        // Payment app checks go through PichWrapper, which BaseApplication set up.
        show("PichWrapper.getInstalledUPIApps()", PichWrapper.getInstalledUPIApps());
        show("PichWrapper.isInstalledPhonepe()", PichWrapper.isInstalledPhonepe());
        show("PichWrapper.isInstalledGpay()", PichWrapper.isInstalledGpay());
        show("PichWrapper.isInstalledPayTm()", PichWrapper.isInstalledPayTm());

        // Two events go to the local store; the first carries a level parameter.
        FFAnalysisWrapper.logEvent("level_up", "{\"level\":\"3\"}");
        FFAnalysisWrapper.logEvent("open");
        // Asked before init, so the answer is held back.
        FFAnalysisWrapper.getEventFromDbAsync(10);
        // Waits for the store writes and the read to finish.
        drain();
        // Printed before the call, as a label for what follows.
        show("FFWrapper.setInitSuccess()", "events held until now reach JS");
        // Releases the held answer to JS.
        FFWrapper.setInitSuccess();
        // Each script is one cc.game.emit call, listed in the order it reached JS.
        for (String script : js()) {
            System.out.println("JS <- " + script);
        }
    }
}
