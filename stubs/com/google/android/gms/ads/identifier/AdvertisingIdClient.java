/*
 * Stand-in for Google Play services' AdvertisingIdClient: the real one needs Play services on the
 * device, an ad service that can't run here. Only the members this project calls: the id is made
 * once at random and kept for later calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final Info INFO = new Info(UUID.randomUUID().toString());

    /**
     * Never throws here; the Play services call throws on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return INFO;
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
