/*
 * Tests the device wrappers against Robolectric's shadows: app info, ids and Build values, the
 * emulator and root checks, locale, SIM and operators, network type and VPN, and screen and
 * hardware. The hardware checks compare against the host's own /proc and /sys files, so they need
 * a Linux host.
 */
package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceInfoTest extends GameTestBase {

    @Test
    public void appInfoIsTheManifests() {
        // Values come from the test manifest; versionCode is returned as text.
        assertEquals("1.0.0", FFAppInfoWrapper.versionName());
        assertEquals("1", FFAppInfoWrapper.versionCode());
        assertEquals("com.game.pro", FFAppInfoWrapper.packageName());
    }

    @Test
    public void identityAndSystem() {
        // Each shadow setter replaces what the wrapper reads, so the answers echo these values.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("Redmi Note 12");
        ShadowBuild.setVersionRelease("15");
        assertEquals("a1b2c3", FFDeviceInfoWrapper.androidId());
        assertEquals("Xiaomi", FFDeviceInfoWrapper.brand());
        assertEquals("Redmi Note 12", FFDeviceInfoWrapper.model());
        assertEquals("15", FFDeviceInfoWrapper.systemVersionName());
        // The code is the API level the test runs at; setting the release text to 15 does not
        // change it.
        assertEquals(35, FFDeviceInfoWrapper.systemVersionCode());
    }

    @Test
    public void emulatorAndRoot() {
        // These are a real release build's values, so neither check matches; the root check also
        // needs none of the su paths to exist on the host.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A/1:user/release-keys");
        ShadowBuild.setHardware("oriole");
        ShadowBuild.setProduct("oriole");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setTags("release-keys");
        assertFalse(FFDeviceInfoWrapper.isEmulator());
        assertFalse(FFDeviceInfoWrapper.isRoot());

        // One emulator hardware value is enough.
        ShadowBuild.setHardware("ranchu");
        assertTrue(FFDeviceInfoWrapper.isEmulator());
        // The test-keys tag alone makes the root check true.
        ShadowBuild.setTags("test-keys");
        assertTrue(FFDeviceInfoWrapper.isRoot());
    }

    @Test
    @Config(qualifiers = "hi-rIN")
    public void theLocale() {
        // The qualifier sets the default locale that these three calls read.
        assertEquals("hi", FFDeviceInfoWrapper.localLanguage());
        assertEquals("IN", FFDeviceInfoWrapper.localCountry());
        assertEquals("hi-IN", FFDeviceInfoWrapper.language());
    }

    @Test
    public void simAndOperators() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The SIM country is set upper-case, and countryIso returns it lower-case.
        shadowOf(tm).setSimCountryIso("IN");
        shadowOf(tm).setNetworkOperator("40445");
        shadowOf(tm).setSimOperator("40410");
        // READY counts as a card; ABSENT does not.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("in", FFDeviceInfoWrapper.countryIso());
        assertEquals("40445", FFDeviceInfoWrapper.netOperator());
        assertEquals("40410", FFDeviceInfoWrapper.simOperator());
        assertTrue(FFDeviceInfoWrapper.hasSimCard());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(FFDeviceInfoWrapper.hasSimCard());
    }

    @Test
    public void networkTypeAndVpn() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network reports wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", FFDeviceInfoWrapper.networkType());
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertFalse(FFDeviceInfoWrapper.isVpnOn());
        // Adding the VPN transport to the same capabilities turns the answer true.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertTrue(FFDeviceInfoWrapper.isVpnOn());

        // A mobile LTE network reports 4G, and no active network reports no_net.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", FFDeviceInfoWrapper.networkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("no_net", FFDeviceInfoWrapper.networkType());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenAndHardware() throws Exception {
        // At xhdpi one dp is two pixels, so 360 dp gives 720 and 640 dp gives 1280.
        assertEquals(720, FFDeviceInfoWrapper.screenWidth());
        assertEquals(1280, FFDeviceInfoWrapper.screenHeight());

        // The first meminfo line holds the total in kB, and ram is that total in MB rounded up, so
        // 16384001 kB gives 16001.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        assertEquals(String.valueOf((int) Math.ceil(Long.parseLong(memTotal) / 1024.0)), FFDeviceInfoWrapper.ram());
        // The name is taken after the colon of the first Processor, model name or Hardware line;
        // if there is no such line, the fallback ":" gives an empty name.
        String cpu = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream()
                .filter(line -> line.matches("(Processor|model name|Hardware)\\s*:\\s.*")).findFirst().orElse(":");
        assertEquals(cpu.substring(cpu.indexOf(':') + 1).trim(), FFDeviceInfoWrapper.cpuName());
        // The maximum-frequency file is in kHz and the answer is in MHz, so 2400000 gives 2400; a
        // missing file gives 0.
        File maxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        String freq = maxFreq.exists()
                ? String.valueOf(Integer.parseInt(Files.readString(maxFreq.toPath()).trim()) / 1000) : "0";
        assertEquals(freq, FFDeviceInfoWrapper.cpuFrequency());
    }
}
