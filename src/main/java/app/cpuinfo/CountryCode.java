/*
 * Resolves an upper-case country code from the SIM, then the network, then the locale, and caches
 * it in static fields. detectCountryCode sets countrySource for the source that answered.
 * getCountryCode reads it straight after, so that US or GB taken only from the locale is reported
 * as OTHERS. Empty results are not cached, so a later call detects again.
 */
package app.cpuinfo;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class CountryCode {
    public static final String OTHERS = "OTHERS";
    private static final String CODE_US = "US";
    private static final String CODE_GB = "GB";
    private static final String CODE_CN = "CN";
    private static final String CODE_IN = "IN";

    private static final int SOURCE_NONE = 0;
    private static final int SOURCE_SIM = 1;
    private static final int SOURCE_NETWORK = 2;
    private static final int SOURCE_LOCALE = 3;

    private static int countrySource;
    private static String cachedCountry = "";

    public static String getCountryCode(Context context) {
        if (!TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
        }
        cachedCountry = detectCountryCode(context);
        // Example: a SIM country "us" stays "US", but "GB" known only from the locale becomes
        // OTHERS.
        if (countrySource == SOURCE_LOCALE && (CODE_US.equalsIgnoreCase(cachedCountry) || CODE_GB.equalsIgnoreCase(cachedCountry))) {
            cachedCountry = OTHERS;
        }
        return cachedCountry;
    }

    private static String detectCountryCode(Context context) {
        countrySource = SOURCE_NONE;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // A missing TelephonyManager or any exception ends detection with an empty string. The
            // locale fallback is not reached in that case.
            String simCountry = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountry)) {
                countrySource = SOURCE_SIM;
                return simCountry.toUpperCase(Locale.getDefault());
            }

            String networkCountry = telephonyManager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(networkCountry)) {
                countrySource = SOURCE_NETWORK;
                return networkCountry.toUpperCase(Locale.getDefault());
            }

            String localeCountry = Locale.getDefault().getCountry();
            // Uses the first system configuration locale when the default locale has no country.
            if (TextUtils.isEmpty(localeCountry)) {
                localeCountry = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry();
            }
            if (!TextUtils.isEmpty(localeCountry)) {
                countrySource = SOURCE_LOCALE;
                return localeCountry.toUpperCase(Locale.getDefault());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
