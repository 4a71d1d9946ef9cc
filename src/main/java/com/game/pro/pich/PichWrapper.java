package com.game.pro.pich;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PichWrapper {

    /**
     * Set only by init; while it is null, any package lookup here throws NullPointerException.
     */
    static Application appContext;

    private static int magicCode = 777;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public static void init(Application application) {
        appContext = application;
    }

    public static boolean isInstalledPhonepe() {
        PackageManager pm = appContext.getPackageManager();

        Uri uri = Uri.parse("phonepe://pay").buildUpon().encodedQuery("pa=").build();
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // resolveActivity returns null when no installed activity accepts the intent, so a
        // non-null component means a handler is present.
        ComponentName info = intent.resolveActivity(pm);
        if (info != null) {
            return true;
        }
        return false;
    }

    public static boolean isInstalledGpay() {
        PackageManager pm = appContext.getPackageManager();

        Uri uri = Uri.parse("gpay://upi/pay").buildUpon().encodedQuery("pa=").build();
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        ComponentName info = intent.resolveActivity(pm);
        if (info != null) {
            return true;
        }
        return false;
    }

    public static boolean isInstalledPayTm() {
        PackageManager pm = appContext.getPackageManager();

        Uri uri = Uri.parse("paytmmp://pay").buildUpon().encodedQuery("pa=").build();
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        ComponentName info = intent.resolveActivity(pm);
        if (info != null) {
            return true;
        }
        return false;
    }

    public static String getInstalledUPIApps() throws JSONException {

        JSONArray appsList = new JSONArray();

        Uri uri = Uri.parse("upi://pay").buildUpon().encodedQuery("pa=").build();
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager pm = appContext.getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities in the default category, the ones an implicit
        // startActivity could pick; an app appears once per matching activity.
        List<ResolveInfo> info = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            for (ResolveInfo application : info) {
                JSONObject app = new JSONObject();
                app.put("name", application.activityInfo.applicationInfo.loadLabel(pm).toString());
                app.put("pkg", application.activityInfo.packageName);

                appsList.put(app);
            }
        }
        JSONObject payApps = new JSONObject().put("list", appsList);
        return payApps.toString();
    }

    /**
     * Three known packages get their own scheme; any other pkg receives the link unchanged. Each
     * falls back to the app's store page.
     */
    public static void startPich(String backendOrderId, String pkg) {
        PackageManager pm = appContext.getPackageManager();
        Intent intent;
        // pkg must be non-null, since equals is called on it directly.
        if (pkg.equals("com.phonepe.app")) {
            Uri uri = Uri.parse("phonepe://pay").buildUpon().encodedQuery(backendOrderId.replace("upi://pay?","")).build();
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from an Application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolution first avoids ActivityNotFoundException when PhonePe is absent.
            if (intent.resolveActivity(pm) != null) {
                appContext.startActivity(intent);
                return;
            } else {
                // Falls back to the store listing so the user can install the app.
                Uri market = Uri.parse("market://details?id=com.phonepe.app");
                intent = new Intent(Intent.ACTION_VIEW, market);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return;
            }
        } else if (pkg.equals("com.google.android.apps.nbu.paisa.user")) {
            Uri uri = Uri.parse("gpay://upi/pay").buildUpon().encodedQuery(backendOrderId.replace("upi://pay?","")).build();
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(pm) != null) {
                appContext.startActivity(intent);
                return;
            } else {
                Uri market = Uri.parse("market://details?id=com.google.android.apps.nbu.paisa.user");
                intent = new Intent(Intent.ACTION_VIEW, market);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return;
            }
        } else if (pkg.equals("net.one97.paytm")) {
            Uri uri = Uri.parse("paytmmp://pay").buildUpon().encodedQuery(backendOrderId.replace("upi://pay?","")).build();
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(pm) != null) {
                appContext.startActivity(intent);
                return;
            } else {
                Uri market = Uri.parse("market://details?id=net.one97.paytm");
                intent = new Intent(Intent.ACTION_VIEW, market);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return;
            }
        } else {
            // Other packages get the link exactly as given, without the prefix stripping above.
            Uri uri = Uri.parse(backendOrderId);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolution is checked before setPackage, so this tests for any handler of the link;
            // the launch is then limited to pkg.
            if (intent.resolveActivity(pm) != null) {
                intent.setPackage(pkg);
                appContext.startActivity(intent);
                return;
            } else {
                Uri market = Uri.parse("market://details?id=" + pkg);
                intent = new Intent(Intent.ACTION_VIEW, market);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return;
            }
        }

    }
}
