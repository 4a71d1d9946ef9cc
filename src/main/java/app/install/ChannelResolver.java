/*
 * Resolves four attribution values by calling i.a with the context and a fixed key: publisher
 * channel, sub-publisher, click id and deep id. Each value is cached in a static field for the
 * life of the process. The four getters follow one pattern: on an empty cache they do the lookup,
 * log and swallow any exception, and fall back to the caller's default.
 */
package app.install;

import android.content.Context;
import android.text.TextUtils;

import d.e.a.a.i;
import com.orhanobut.logger.Logger;

public class ChannelResolver {
    /**
     * An empty string means "not resolved yet". A getter repeats the lookup whenever its field is
     * empty, so a default of "" causes a new lookup on every call.
     */
    private static String channel = "";
    private static String subPub = "";
    private static String clickId = "";
    private static String deepId = "";

    private static final String CHANNEL_KEY = "pub";
    private static final String SUBPUB_KEY = "subpub";
    private static final String CLICK_ID_KEY = "clickid";
    private static final String DEEP_ID_KEY = "deepid";

    public static String getChannel(Context context, String defaultPub) {
        if (channel.isEmpty()) {
            try {
                channel = i.a(context, CHANNEL_KEY);
            } catch (Exception e) {
                Logger.e("getChannel fail :" + e.getMessage());
            }

            // Covers both a null or empty lookup result and a thrown exception. For example, a
            // throwing lookup leaves channel as "", so a defaultPub of "UNKNOWN" is cached and
            // returned.
            if (TextUtils.isEmpty(channel)) {
                channel = defaultPub;
            }
        }

        return channel;
    }

    public static String getClickId(Context context, String defaultClickId) {
        if (clickId.isEmpty()) {
            try {
                clickId = i.a(context, CLICK_ID_KEY);
            } catch (Exception e) {
                Logger.e("getClickId fail :" + e.getMessage());
            }

            if (TextUtils.isEmpty(clickId)) {
                clickId = defaultClickId;
            }
        }

        return clickId;
    }

    public static String getDeepId(Context context, String defaultDeepId) {
        if (deepId.isEmpty()) {
            try {
                deepId = i.a(context, DEEP_ID_KEY);
            } catch (Exception e) {
                Logger.e("getDeepId fail :" + e.getMessage());
            }

            if (TextUtils.isEmpty(deepId)) {
                deepId = defaultDeepId;
            }
        }

        return deepId;
    }

    public static String getSubPub(Context context, String defaultSub) {
        if (subPub.isEmpty()) {
            try {
                subPub = i.a(context, SUBPUB_KEY);
            } catch (Exception e) {
                Logger.e("getSubPub fail :" + e.getMessage());
            }

            if (TextUtils.isEmpty(subPub)) {
                subPub = defaultSub;
            }
        }

        return subPub;
    }
}
