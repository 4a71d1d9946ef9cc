/*
 * Tests PichWrapper's UPI helpers against Robolectric's package manager, with no real payment app
 * involved. installPaymentApp registers an app whose activity views links of one scheme, and
 * started() takes the next intent the code launched. The tests check the JSON list of apps that
 * handle upi, each known app's check by its own scheme, and the three outcomes of startPich. Those
 * outcomes are a rewritten link for a present known app, a store page for a missing one, and the
 * unchanged link pinned to any other app.
 */
package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;

import com.game.pro.pich.PichWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PichTest extends GameTestBase {

    private static final String ORDER = "upi://pay?pa=shop@bank&am=10";

    /** Installs app pkg, labelled label, with an activity that views links of scheme. */
    private void installPaymentApp(String pkg, String label, String scheme) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".PayActivity");
        // addIntentFilterForActivity throws if the activity was not registered first, which is why
        // the helper declares throws Exception.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit VIEW intents match only filters with the default category, so without it the
        // app would not resolve for the scheme.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private Intent started() {
        // getNextStartedActivity removes what it returns, so each call gives the next launch and
        // null once none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theUpiAppsAreListed() throws Exception {
        // With nothing installed the list is empty but still wrapped in an object under list.
        assertEquals("{\"list\":[]}", PichWrapper.getInstalledUPIApps());
        installPaymentApp("com.phonepe.app", "PhonePe", "upi");
        installPaymentApp("in.org.npci.upiapp", "BHIM", "upi");
        JSONArray list = new JSONObject(PichWrapper.getInstalledUPIApps()).getJSONArray("list");
        assertEquals(2, list.length());
        String names = list.getJSONObject(0).getString("name") + "," + list.getJSONObject(1).getString("name");
        String pkgs = list.getJSONObject(0).getString("pkg") + "," + list.getJSONObject(1).getString("pkg");
        // The test does not fix the list's order, so both orders pass, and the message shows the
        // actual string.
        assertTrue(names, names.equals("PhonePe,BHIM") || names.equals("BHIM,PhonePe"));
        assertTrue(pkgs, pkgs.equals("com.phonepe.app,in.org.npci.upiapp") || pkgs.equals("in.org.npci.upiapp,com.phonepe.app"));
    }

    @Test
    public void eachKnownAppIsCheckedByItsScheme() throws Exception {
        assertFalse(PichWrapper.isInstalledPhonepe());
        // Each check resolves its own scheme, not upi. PhonePe counts as present here because it
        // handles phonepe, and GPay stays absent until an app handles gpay.
        installPaymentApp("com.phonepe.app", "PhonePe", "phonepe");
        installPaymentApp("net.one97.paytm", "Paytm", "paytmmp");
        assertTrue(PichWrapper.isInstalledPhonepe());
        assertTrue(PichWrapper.isInstalledPayTm());
        assertFalse(PichWrapper.isInstalledGpay());
        installPaymentApp("com.google.android.apps.nbu.paisa.user", "GPay", "gpay");
        assertTrue(PichWrapper.isInstalledGpay());
    }

    @Test
    public void aKnownAppThatIsPresentGetsItsOwnLink() throws Exception {
        installPaymentApp("com.phonepe.app", "PhonePe", "phonepe");
        PichWrapper.startPich(ORDER, "com.phonepe.app");
        assertEquals("phonepe://pay?pa=shop@bank&am=10", started().getDataString());
    }

    @Test
    public void aMissingAppOpensItsStorePage() {
        // Nothing is installed, so each package is sent to its store page, keyed by the package
        // name passed in.
        PichWrapper.startPich(ORDER, "com.google.android.apps.nbu.paisa.user");
        assertEquals("market://details?id=com.google.android.apps.nbu.paisa.user", started().getDataString());
        PichWrapper.startPich(ORDER, "net.one97.paytm");
        assertEquals("market://details?id=net.one97.paytm", started().getDataString());
        PichWrapper.startPich(ORDER, "in.org.npci.upiapp");
        assertEquals("market://details?id=in.org.npci.upiapp", started().getDataString());
    }

    @Test
    public void anotherAppGetsTheUpiLinkItself() throws Exception {
        // This app handles only upi, so startPich sends ORDER unchanged, restricted to this
        // package.
        installPaymentApp("in.org.npci.upiapp", "BHIM", "upi");
        PichWrapper.startPich(ORDER, "in.org.npci.upiapp");
        Intent intent = started();
        assertEquals(ORDER, intent.getDataString());
        assertEquals("in.org.npci.upiapp", intent.getPackage());
        // Only one activity is started; a store fallback launched as well would show up here.
        assertNull(started());
    }
}
