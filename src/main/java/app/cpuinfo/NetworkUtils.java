/*
 * Static helpers for two jobs: asking Android's ConnectivityManager whether and how the device is
 * online, and taking apart URL and host strings. The connectivity methods fetch the service from
 * the given Context. They return a sentinel (an error code, "unknown", "no_net" or false) when the
 * context or service is missing, and most do the same when the network lookup throws. The string
 * helpers build on one another: getDomain runs getHost and then getRootDomain, which relies on
 * countDots, and isHostMatch relies on isSecondLevelDomain. No state is kept between calls.
 */
package app.cpuinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.util.Collections;

public class NetworkUtils {
    /**
     * Same values as ConnectivityManager.TYPE_WIFI (1) and TYPE_MOBILE (0); isWifiConnected and
     * isMobileConnected pass them to getNetworkInfo(int).
     */
    public static final int WIFI_TYPE = 1;
    public static final int MOBILE_TYPE = 0;
    /**
     * Labels returned by getNetworkType. NET_NONE means there is no connected active network;
     * NET_UNKNOWN covers lookup failures and types that are not mapped.
     */
    public static final String NET_3G = "3G";
    public static final String NET_4G = "4G";
    public static final String NET_2G = "2G";
    public static final String NET_WIFI = "wifi";
    public static final String NET_UNKNOWN = "unknown";
    public static final String NET_NONE = "no_net";
    /**
     * Negative sentinels from getActiveNetworkType, kept below the type values it otherwise
     * returns, such as 0 for mobile and 1 for Wi-Fi: -1 when the context or service is missing or
     * the lookup throws, -2 when there is no active network.
     */
    public static final int ERROR_CODE = -1;
    public static final int NO_ACTIVE_NETWORK = -2;

    /**
     * Returns the active network's raw ConnectivityManager type, or one of the two sentinels;
     * unlike getNetworkType, it does not check that the network is connected.
     */
    public static int getActiveNetworkType(Context context) {
        if (context == null) {
            return ERROR_CODE;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return ERROR_CODE;
        }

        NetworkInfo netInfo;
        // getActiveNetworkInfo can throw, for example a SecurityException when the network-state
        // permission is missing, so any failure becomes ERROR_CODE instead of reaching the caller.
        try {
            netInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return ERROR_CODE;
        }
        if (netInfo == null) {
            return NO_ACTIVE_NETWORK;
        }
        return netInfo.getType();
    }

    /**
     * Reads the port after the first colon: "example.com:8080" gives 8080, and "example.com" gives
     * the default 80. If the text after the colon is not a plain integer, Integer.parseInt throws
     * NumberFormatException to the caller; a null host throws as well.
     */
    public static int getPort(String host) {
        int p = host.indexOf(":");
        int port = 80;
        if (p < 0) {
            // not found
        } else {
            String str = host.substring(p+1);
            port = Integer.parseInt(str);
        }
        return port;
    }

    public static String getUrlFileName(String url, String defaultName) {
        String name = defaultName;
        try {
            URL u = new URL(url);
            name = u.getPath();
            int p = name.lastIndexOf("/");
            if (p < 0) {

            } else {
                name = name.substring(p+1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Builds "key:value;" pairs in header order. Index 0 may be the status line, which has no key;
     * after it, the loop stops at the first index whose key is null.
     */
    public static String getHeadersString(HttpURLConnection connection) {
        String hdrs = "";
        // With the headers Content-Type and Server the result is
        // "Content-Type:text/html;Server:x;". A response with no headers ends the loop at index 1
        // and gives "".
        for (int i=0;;++i) {
            String key = connection.getHeaderFieldKey(i);
            if (key == null) {
                if (i == 0) continue;
                break;
            }
            hdrs += key + ":" + connection.getHeaderField(i) + ";";
        }
        return hdrs;
    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces and
     * their addresses in the order the system lists them. It returns "" when nothing matches or
     * the enumeration throws. The family is judged by whether the text form contains a colon.
     */
    public static String getLocalIp(boolean ipv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        // Upper-casing only changes IPv6 hex digits; dotted IPv4 text has none.
                        String ip = address.getHostAddress().toUpperCase();
                        boolean isIPv4 = ip.indexOf(':') < 0;

                        if (ipv4) {
                            if (isIPv4)
                                return ip;
                        } else {
                            if (!isIPv4) {
                                // An IPv6 scope suffix is cut off: "fe80::1%wlan0" becomes
                                // "FE80::1".
                                int percent = ip.indexOf('%');
                                return percent < 0 ? ip : ip.substring(0,percent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Logs the result of resolveUrl for a sample base URL and relative name under a warning-level
     * tag.
     */
    static void printTestLog() {
        String s;
        s = resolveUrl("http://www.sina.com/ds/cn/kkp.php?abce", "abce.htp");
        Log.w("xxx", s);
    }

    /**
     * Checks one network type by its constant rather than only the active network, so Wi-Fi and
     * mobile can both report connected at once. An exception from getNetworkInfo is not caught
     * here and reaches the caller.
     */
    private static boolean isNetworkTypeConnected(Context context, int networkType) {
        if (context == null) {
            return false;
        }

        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo state = mgr.getNetworkInfo(networkType);
        if (state == null) {
            return false;
        }
        return state.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Maps the active network to a label. The result is NET_NONE if the network is absent or not
     * connected, and NET_WIFI for Wi-Fi. For mobile, the generation comes from the subtype:
     * NETWORK_TYPE_LTE gives "4G" and NETWORK_TYPE_HSPA gives "3G". Any other transport, such as
     * ethernet, gives NET_UNKNOWN.
     */
    public static String getNetworkType(Context context) {

        if (context == null) {
            return NET_UNKNOWN;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NET_UNKNOWN;
        }

        NetworkInfo netInfo;
        try {
            netInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return NET_UNKNOWN;
        }
        if (netInfo == null || !netInfo.isConnected()) {
            return NET_NONE;
        } else {
            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return NET_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int status = netInfo.getSubtype();
                switch (status) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NET_2G;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return NET_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NET_4G;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return NET_UNKNOWN;
                    // A connected mobile subtype not listed above is reported as unknown.
                    default:
                        return NET_UNKNOWN;
                }
            } else {
                return NET_UNKNOWN;
            }
        }
    }

    /**
     * Strips the leftmost label again and again until at most one dot remains: "a.b.example.com"
     * becomes "b.example.com", then "example.com". A name with no dot or one dot, such as
     * "localhost", is returned unchanged, and null gives null.
     */
    public static String getRootDomain(String domain) {
        if (domain == null)
            return null;

        if (countDots(domain) <= 1)
            return domain;

        int p = domain.indexOf(".");
        if (p < 0) {
            // not happen
            return domain;
        }
        return getRootDomain(domain.substring(p+1));
    }

    public static String resolveUrl(String libPath, String fileUrl) {
        try {
            URL url = new URL(new URL(libPath), fileUrl);
            return url.toString();
        } catch (MalformedURLException e) {
            // returns fileUrl if error
            return fileUrl;
        }
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkTypeConnected(context, NetworkUtils.MOBILE_TYPE);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkTypeConnected(context, NetworkUtils.WIFI_TYPE);
    }

    public static String getHost(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        if ("about:blank".equals(url)) {
            return null;
        }
        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when there is an active network whose state is CONNECTED. A missing context or
     * service, a lookup that throws, or no active network all give false.
     */
    public static boolean isNetworkAvailable(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        NetworkInfo netInfo;
        try {
            netInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return false;
        }

        if (netInfo == null) {
            return false;
        } else {
            NetworkInfo.State state = netInfo.getState();
            return state == NetworkInfo.State.CONNECTED;
        }
    }

    /**
     * Drops everything from the first colon on: "example.com:8080" gives "example.com". A null
     * host throws.
     */
    public static String getHostName(String host) {

        // strip port if exists
        int p = host.indexOf(":");
        if (p < 0) {
            // not found
        } else {
            return  host.substring(0,p);
        }

        return host;
    }

    public static boolean isHostMatch(String host, String patternHost) {

        if (host == null || patternHost == null) {
            return false;
        }

        if (NetworkUtils.isSecondLevelDomain(host)) {
            return patternHost.endsWith(host);
        } else {
            return host.equalsIgnoreCase(patternHost);
        }
    }

    /**
     * Uses the same null cases as getHost. "?query" is appended only when a query exists, and any
     * fragment is dropped.
     */
    public static String getPathWithQuery(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        if ("about:blank".equals(url)) {
            return null;
        }
        try {
            URL u = new URL(url);
            String query = u.getQuery();
            if (query == null) {
                return u.getPath();
            } else {
                return u.getPath() + "?" + query;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static int countDots(String domain) {
        int count = 0;
        for(int i=0;i<domain.length();++i) {
            if (domain.charAt(i) == '.')
                ++count;
        }
        return count;
    }

    public static String getDomain(String url) {
        return getRootDomain(NetworkUtils.getHost(url));
    }

    /**
     * True for names with exactly one dot, such as "example.com"; isHostMatch uses it to choose
     * suffix matching.
     */
    public static boolean isSecondLevelDomain(String domain) {
        if (domain == null)
            return false;

        return countDots(domain) == 1;
    }

    public static boolean isVideoUrl(String url) {

        if (url == null) {
            return false;
        }
        String u = url.toLowerCase();

        if (u.startsWith("http:") || u.startsWith("https:")) {
            // OK
        } else {
            return false;
        }

        if (u.indexOf(".php?") > 0) {
            return false;
        }

        if (u.lastIndexOf(".mp4?") > 0) {
            return true;
        }

        int p = u.lastIndexOf(".");
        String ext = u.substring(p+1);

        if (ext.compareToIgnoreCase("mp4") == 0) {
            return true;
        } else if (ext.compareToIgnoreCase("3gp") == 0) {
            return true;
        } else if (ext.compareToIgnoreCase("mp3") == 0) {
            return true;
        }
        return false;
    }

    public static String encodeUrl(String url) {

        if (url != null) {
            // only URLs containing a space are re-encoded
            int p = url.indexOf(" ");
            boolean hasSpace = (p >= 0);

            if (hasSpace) {
                try {
                    URL u = new URL(url);
                    URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(),
                            u.getPort(), u.getPath(), u.getQuery(), u.getRef());
                    return uri.toURL().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return url;
    }
}
