/*
 * Tests how the start-up reads the Play Store install referrer and what it does with it.
 * playStoreWithReferrer installs a store package whose referrer service, found by its bind action,
 * answers with a fixed bundle, and then restarts the app so the new start reads it. The tests
 * check that utm_source and utm_campaign, or youtubeads when there is no utm_source, set the
 * channel and sub-channel. They also check that one JS event and one stored event follow after
 * init, even across starts. Without the store, the start still completes on the defaults.
 */
package com.game.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ReferrerTest extends GameTestBase {

    /**
     * This event carries no parameters, so the referrer text itself is checked in the stored
     * event.
     */
    private static final String REFERRER_EVENT = "cc.game.emit(\"FFEvent.OnRefferReceived\", null);";

    /** Plays the Play Store's part: installed, with a referrer service that answers referrer. */
    private void playStoreWithReferrer(String referrer) throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // Without this action filter the bind intent finds no service and no referrer is read.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding to this component yields this Binder, and its c answer is the bundle the app
        // reads.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                answer.putLong("referrer_click_timestamp_seconds", 1700000000L);
                answer.putLong("install_begin_timestamp_seconds", 1700000100L);
                return answer;
            }
        });
        // The store must be set up before restart(true), since the referrer is read in the start
        // that restart triggers; drain then runs before the asserts.
        restart(true);
        drain();
    }

    @Test
    public void theReferrerSetsTheChannelAndTellsJs() throws Exception {
        playStoreWithReferrer("utm_source=fb&utm_campaign=c1");
        // utm_source gives the channel, utm_campaign the sub-channel, and who reports GP_INSTALL.
        assertEquals("fb", FFActivationWrapper.channel());
        assertEquals("c1", FFActivationWrapper.subChannel());
        assertEquals("GP_INSTALL", FFActivationWrapper.who());
        assertEquals("utm_source=fb&utm_campaign=c1", FFActivationWrapper.installInfo());
        FFWrapper.setInitSuccess();
        // As with other events, this one reaches JS only after setInitSuccess.
        assertEquals(List.of(REFERRER_EVENT), js());
        JSONObject event = storedEvents().get(0);
        assertEquals("install_referrer", event.getString("action"));
        assertEquals("utm_source=fb&utm_campaign=c1", event.getString("referrer"));
    }

    @Test
    public void youtubeAdsNameTheChannelWhenThereIsNoUtmSource() throws Exception {
        playStoreWithReferrer("youtubeads=yt1");
        assertEquals("yt1", FFActivationWrapper.channel());
        // The sub-channel is empty, not null, when utm_campaign is absent.
        assertEquals("", FFActivationWrapper.subChannel());
    }

    @Test
    public void theSameReferrerOnALaterStartSendsNoSecondEvent() throws Exception {
        playStoreWithReferrer("utm_source=fb");
        // A second start with the same referrer adds no event, and the channel is kept.
        restart(true);
        drain();
        FFWrapper.setInitSuccess();
        assertEquals(List.of(REFERRER_EVENT), js());
        assertEquals("fb", FFActivationWrapper.channel());
    }

    @Test
    public void withoutThePlayStoreTheStartCompletes() throws Exception {
        drain();
        FFWrapper.setInitSuccess();
        // With no store, the channel keeps the default google-play and install info stays empty.
        assertEquals("google-play", FFActivationWrapper.channel());
        assertEquals("", FFActivationWrapper.installInfo());
        assertTrue(js().isEmpty());
    }
}
