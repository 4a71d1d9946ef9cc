/*
 * Tests install and first-open tracking, channel values and country across simulated starts of the
 * app. GameTestBase restores a fresh process state before each test. restart runs the SDK again on
 * the settings already stored, as a later launch would.
 */
package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.core.ParamKeys;
import app.cpuinfo.CountryCode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ActivationTest extends GameTestBase {

    /** An APK whose zip comment holds the channel values of the packaging step (null: none). */
    private void installApk(String channelValues) throws Exception {
        // The archive holds one empty entry; only its comment carries the channel values.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment(channelValues);
        }
        // Points the app at this file, so the next restart takes its channel values from it.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Clears stored settings, because a stored channel outlasts the APK's values, as
        // aStoredChannelIsNotOverwrittenByTheDefaults shows.
        app.getSharedPreferences(ParamKeys.prefix, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void firstStartOfAPlayBuild() throws Exception {
        // Lets the start's background work finish before anything is read; BaseApplication started
        // the app as a Play build.
        drain();
        assertTrue(FFActivationWrapper.isFirstOpen());
        assertFalse(FFActivationWrapper.isFirstOpenAfterUpdate());
        // On a first start, last and current version are both the manifest's 1.0.0, and first open
        // time equals install time.
        assertEquals("1.0.0", FFActivationWrapper.currentVersionName());
        assertEquals("1.0.0", FFActivationWrapper.lastVersionName());
        long installTime = Long.parseLong(FFActivationWrapper.installTime());
        assertTrue(Math.abs(System.currentTimeMillis() - installTime) < 60_000);
        assertEquals(FFActivationWrapper.installTime(), FFActivationWrapper.firstOpenTime());
        // A Play build gets the google-play channel and UNKNOWN for the rest.
        assertEquals("google-play", FFActivationWrapper.channel());
        assertEquals("UNKNOWN", FFActivationWrapper.subChannel());
        assertEquals("UNKNOWN", FFActivationWrapper.who());
    }

    @Test
    public void aStartWithTheSameVersionChangesNothingAndANewVersionIsAnUpdate() throws Exception {
        String installTime = FFActivationWrapper.installTime();
        restart(true);
        assertFalse(FFActivationWrapper.isFirstOpen());
        assertFalse(FFActivationWrapper.isFirstOpenAfterUpdate());
        assertEquals(installTime, FFActivationWrapper.firstOpenTime());

        // Keeps the renewed first open time from landing in the same millisecond as the install
        // time.
        Thread.sleep(5);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        restart(true);
        // A changed version counts as an update: the old version becomes the last version, install
        // time stays, and first open time is renewed.
        assertTrue(FFActivationWrapper.isFirstOpenAfterUpdate());
        assertEquals("1.0.0", FFActivationWrapper.lastVersionName());
        assertEquals("1.1.0", FFActivationWrapper.currentVersionName());
        assertEquals(installTime, FFActivationWrapper.installTime());
        assertNotEquals(installTime, FFActivationWrapper.firstOpenTime());
    }

    @Test
    public void anApkBuildTakesTheChannelValuesOfItsApk() throws Exception {
        // pub becomes the channel and subpub the sub-channel, and who becomes WALLE.
        installApk("{\"pub\":\"fb_apk\",\"subpub\":\"spring\"}");
        restart(false);
        assertEquals("fb_apk", FFActivationWrapper.channel());
        assertEquals("spring", FFActivationWrapper.subChannel());
        assertEquals("WALLE", FFActivationWrapper.who());
    }

    @Test
    public void anApkWithoutChannelValuesIsUnknown() throws Exception {
        installApk(null);
        restart(false);
        assertEquals("UNKNOWN", FFActivationWrapper.channel());
        assertEquals("UNKNOWN", FFActivationWrapper.subChannel());
    }

    @Test
    public void aStoredChannelIsNotOverwrittenByTheDefaults() throws Exception {
        // The stored google-play channel wins over pub, and who stays empty.
        installApk("{\"pub\":\"fb_apk\"}");
        app.getSharedPreferences(ParamKeys.prefix, Context.MODE_PRIVATE).edit()
                .putString(ParamKeys.CHANNEL, "google-play").commit();
        restart(false);
        assertEquals("google-play", FFActivationWrapper.channel());
        assertEquals("", FFActivationWrapper.who());
    }

    @Test
    public void onlyAUsOrGbLocaleCountryBecomesOthers() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // A lower-case SIM country comes back upper-case.
        shadowOf(tm).setSimCountryIso("us");
        assertEquals("US", FFActivationWrapper.country());

        // Clears the cached answer; without this, the next call would still return US.
        setStatic(CountryCode.class, "cachedCountry", "");
        shadowOf(tm).setSimCountryIso("");
        // With no SIM country, the network country is used.
        shadowOf(tm).setNetworkCountryIso("in");
        assertEquals("IN", FFActivationWrapper.country());

        setStatic(CountryCode.class, "cachedCountry", "");
        shadowOf(tm).setNetworkCountryIso("");
        // With neither country, the answer is OTHERS.
        assertEquals("OTHERS", FFActivationWrapper.country());
    }

    @Test
    public void theAdvertisingIdIsKept() {
        // The id is non-empty, and the second call returns the same value.
        String gaid = FFActivationWrapper.gaid();
        assertFalse(gaid.isEmpty());
        assertEquals(gaid, FFActivationWrapper.gaid());
    }
}
