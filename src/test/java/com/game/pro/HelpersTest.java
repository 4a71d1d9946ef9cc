package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;

import app.analytics.ProcessUtils;
import app.cpuinfo.CpuInfo;
import app.cpuinfo.NetworkUtils;
import app.cpuinfo.PreferenceUtils;
import app.cpuinfo.StringUtils;
import app.cpuinfo.TelephonyUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HelpersTest extends GameTestBase {

    @Test
    public void stringUtils() {
        assertEquals("1000B", StringUtils.formatFileSize(1000));
        assertEquals("1.5KB", StringUtils.formatFileSize(1536));
        assertEquals("1.5MB", StringUtils.formatSizeKbMb(1572864));
        assertEquals("999", StringUtils.formatCount(999));
        assertEquals("2.5M", StringUtils.formatCount(2500000));
        assertEquals("1:02:05", StringUtils.formatDuration(3725));
        assertEquals("02:05", StringUtils.formatSeconds(3725));
        assertEquals("01:02:05", StringUtils.formatTimeHms(3725000));
        long afternoon = new GregorianCalendar(2024, 4, 6, 13, 5, 9).getTimeInMillis();
        assertEquals("2024-05-06 13:05:09", StringUtils.formatDateTimeFromMillis(afternoon));
        assertEquals("2024-05-06", StringUtils.formatDateFromMillis(afternoon));
        List<String> items = Arrays.asList("a", "b");
        assertEquals("a, b", StringUtils.joinList(new ArrayList<>(items), ", "));
        assertEquals("ab", StringUtils.joinList(new ArrayList<>(items), ""));
        assertEquals("a, b", StringUtils.joinIterator(items.iterator(), ", "));
        assertEquals("ab", StringUtils.joinIterator(items.iterator(), ""));
        assertEquals("v", StringUtils.substringBetween("key=[v]", "[", "]"));
        assertEquals("", StringUtils.substringBetween("key=v", "[", "]"));
        assertTrue(StringUtils.isEmail("dev.team@example.com"));
        assertFalse(StringUtils.isEmail("dev@"));
        long start = System.nanoTime();
        assertFalse(StringUtils.isEmail("a".repeat(20_000)));
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        assertTrue(StringUtils.containsInvalidXmlChar("a\u0000b"));
        assertFalse(StringUtils.containsInvalidXmlChar("ok \uD83D\uDE00"));
        assertNotEquals(StringUtils.getTimestampInZone("GMT+14:00"), StringUtils.getTimestampInZone("GMT-12:00"));
        assertEquals("180分钟前", StringUtils.formatTimeAgo(System.currentTimeMillis() - 3 * 3600_000L));
        assertEquals("2天前", StringUtils.formatTimeAgo(System.currentTimeMillis() - 49 * 3600_000L));
    }

    @Test
    public void networkUtilsOnUrls() {
        String url = "http://a.b.example.com:8080/path/f.mp4?q=1#top";
        assertEquals("a.b.example.com", NetworkUtils.getHost(url));
        assertNull(NetworkUtils.getHost("about:blank"));
        assertEquals("example.com", NetworkUtils.getDomain(url));
        assertEquals("/path/f.mp4?q=1", NetworkUtils.getPathWithQuery(url));
        assertEquals(8080, NetworkUtils.getPort("example.com:8080"));
        assertEquals(80, NetworkUtils.getPort("example.com"));
        assertEquals("example.com", NetworkUtils.getHostName("example.com:8080"));
        assertTrue(NetworkUtils.isHostMatch("example.com", "cdn.example.com"));
        assertFalse(NetworkUtils.isHostMatch("a.example.com", "b.example.com"));
        assertEquals("http://x.com/a/c.js", NetworkUtils.resolveUrl("http://x.com/a/b.php?x", "c.js"));
        assertEquals("http://x.com/a%20b", NetworkUtils.encodeUrl("http://x.com/a b"));
        assertEquals("f.mp4", NetworkUtils.getUrlFileName(url, "default"));
        assertTrue(NetworkUtils.isVideoUrl("http://x.com/v.3gp"));
        assertTrue(NetworkUtils.isVideoUrl("https://x.com/v.mp4?sig=1"));
        assertFalse(NetworkUtils.isVideoUrl("http://x.com/v.php?f=a.mp4"));
        assertFalse(NetworkUtils.isVideoUrl("ftp://x.com/v.mp4"));
    }

    @Test
    public void headersOfAnHttpResponseAreListed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("X-game", "pro");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            InetSocketAddress address = server.getAddress();
            URL url = new URL("http", address.getAddress().getHostAddress(), address.getPort(), "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            assertTrue(NetworkUtils.getHeadersString(connection).contains("X-game:pro;"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void networkUtilsOnConnections() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(ConnectivityManager.TYPE_WIFI, NetworkUtils.getActiveNetworkType(app));
        assertTrue(NetworkUtils.isWifiConnected(app));
        assertFalse(NetworkUtils.isMobileConnected(app));
        assertTrue(NetworkUtils.isNetworkAvailable(app));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED));
        assertEquals("unknown", NetworkUtils.getNetworkType(app));

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NO_ACTIVE_NETWORK, NetworkUtils.getActiveNetworkType(app));
        assertFalse(NetworkUtils.isNetworkAvailable(app));
    }

    @Test
    public void telephonyUtils() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimCountryIso("in");
        shadowOf(tm).setNetworkCountryIso("np");
        assertEquals("in", TelephonyUtils.getSimCountryCode(app));
        shadowOf(tm).setSimCountryIso("");
        assertEquals("np", TelephonyUtils.getSimCountryCode(app));
        shadowOf(tm).setNetworkCountryIso("");
        assertEquals("US", TelephonyUtils.getSimCountryCode(app));

        shadowOf(tm).setSimOperator("40410");
        shadowOf(tm).setSimOperatorName("Airtel");
        shadowOf(tm).setNetworkOperatorName("Jio");
        assertEquals("40410", TelephonyUtils.getSimOperatorCode(app));
        assertEquals("Airtel", TelephonyUtils.getCarrierName(app));
        assertEquals("Jio", TelephonyUtils.getNetworkOperatorName(app));

        assertFalse(TelephonyUtils.isInCall(app));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(TelephonyUtils.isInCall(app));
    }

    @Test
    public void processUtils() {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        String[] names = {"com.game.pro", "com.game.pro:push", "other.app"};
        String[] suffixes = {"main", "push", "unknow"};
        for (int i = 0; i < names.length; i++) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.pid = Process.myPid();
            info.processName = names[i];
            shadowOf(am).setProcesses(List.of(info));
            assertEquals(suffixes[i], ProcessUtils.getProcessSuffix(app));
        }
        assertEquals(app.getPackageName(), ProcessUtils.getProcessName(app));
    }

    @Test
    public void cpuInfoReadsThisMachine() throws Exception {
        String[] cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu\\d+"));
        int cores = cpus != null && cpus.length > 1 ? cpus.length : Runtime.getRuntime().availableProcessors();
        assertEquals(cores, CpuInfo.getCpuCoreCount());
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        assertEquals(Long.parseLong(memTotal), CpuInfo.getTotalMemoryKb());
    }

    @Test
    public void anEmptyPreferenceReadsAsTheDefault() {
        PreferenceUtils.putPreference(app, "helpers", "key", "");
        assertEquals("default", PreferenceUtils.getPreference(app, "helpers", "key", "default"));
        PreferenceUtils.putPreference(app, "helpers", "key", "value");
        assertEquals("value", PreferenceUtils.getPreference(app, "helpers", "key", "default"));
    }
}
