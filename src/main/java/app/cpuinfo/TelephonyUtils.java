/*
 * Reads SIM, network-operator and call-state details through TelephonyManager. getTelephonyManager
 * gets the service from a Context, and the Context versions of the operator lookups pass it to
 * matching TelephonyManager versions. Those return null when the manager is null or the query
 * throws, so callers see null rather than an exception.
 */
package app.cpuinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class TelephonyUtils {

    /**
     * Tries, in order, the SIM's country code, then the registered network's, then the default
     * locale's country, and returns the first one that is not empty. A null manager or any
     * exception ends the search with "" and skips the remaining sources.
     */
    public static String getSimCountryCode(Context context) {

        try {
            TelephonyManager tm = getTelephonyManager(context);

            String code = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(code)) {
                return code;
            }

            code = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(code)) {
                return code;
            }

            code = Locale.getDefault().getCountry();
            if (!TextUtils.isEmpty(code)) {
                return code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The returned text is the MCC followed by the MNC of the registered network.
     */
    public static String getNetworkOperatorCode(TelephonyManager man) {
        if (man == null) {
            return null;
        }
        try {
            return man.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The carrier is the SIM's operator name.
     */
    public static String getCarrierName(Context context) {
        return getSimOperatorName(context);
    }

    // Gets the Network Operator name
    private static String getNetworkOperatorName(TelephonyManager man) {
        if (man == null) {
            return null;
        }
        try {
            return man.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNetworkOperatorCode(Context context) {

        TelephonyManager man = getTelephonyManager(context);
        return getNetworkOperatorCode(man);
    }

    public static String getSimOperatorCode(TelephonyManager man) {
        if (man == null) {
            return null;
        }
        try {
            return man.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNetworkOperatorName(Context context) {
        return getNetworkOperatorName(getTelephonyManager(context));
    }

    // Gets the Sim Carrier name
    private static String getSimOperatorName(TelephonyManager man) {
        if (man == null) {
            return null;
        }
        try {
            return man.getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSimOperatorCode(Context context) {

        TelephonyManager man = getTelephonyManager(context);
        return getSimOperatorCode(man);
    }

    public static String getSimOperatorName(Context context) {
        return getSimOperatorName(getTelephonyManager(context));
    }

    /* Obtain the telephony service, from that we can get the MCC/MNC  */
    public static TelephonyManager getTelephonyManager(Context context){
        // Returns null when getSystemService throws; a null context also ends here, because the
        // resulting NullPointerException is caught.
        TelephonyManager man = null;
        try {
            man = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return man;

    }

    /**
     * current is in-call state?
     * @param context
     * @return true if in call state
     */
    public static boolean isInCall(Context context) {
        // Any state other than idle, so ringing as well as off-hook, counts as in a call; a null
        // context or service ends in false through the catch.
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
