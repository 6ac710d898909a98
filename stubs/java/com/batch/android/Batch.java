// Stand-in for the Batch push SDK's com.batch.android.Batch (SDK not served, no push service here):
// keeps the config and push settings, the opt-out state in SharedPreferences, and the user attributes the
// editor saves (readable through Batch.User); hands the registered interceptor to whoever delivers a push.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class Batch {

    private static final String PREFS = "com.batch.android";
    private static final String OPTED_OUT = "opted_out";

    private static Config config;

    private Batch() {
    }

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static boolean isOptedOut(Context context) {
        return prefs(context).getBoolean(OPTED_OUT, false);
    }

    public static void optOut(Context context) {
        prefs(context).edit().putBoolean(OPTED_OUT, true).apply();
    }

    public static void optIn(Context context) {
        prefs(context).edit().putBoolean(OPTED_OUT, false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Session lifecycle: with no push service or server behind the stand-in, there is nothing to start or stop.
    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static final class Push {

        private static int smallIconResourceId;
        private static int notificationsColor;
        private static BatchNotificationInterceptor notificationInterceptor;
        private static EnumSet<PushNotificationType> notificationsType = EnumSet.of(PushNotificationType.ALERT);
        private static final BatchNotificationChannelsManager CHANNELS_MANAGER = new BatchNotificationChannelsManager();

        private Push() {
        }

        public static void setSmallIconResourceId(int resourceId) {
            smallIconResourceId = resourceId;
        }

        public static void setNotificationsColor(int argb) {
            notificationsColor = argb;
        }

        public static void setNotificationInterceptor(BatchNotificationInterceptor interceptor) {
            notificationInterceptor = interceptor;
        }

        /** The interceptor a push's default builder goes through before it is shown. */
        public static BatchNotificationInterceptor getNotificationInterceptor() {
            return notificationInterceptor;
        }

        public static void setNotificationsType(EnumSet<PushNotificationType> types) {
            notificationsType = EnumSet.copyOf(types);
        }

        public static BatchNotificationChannelsManager getChannelsManager() {
            return CHANNELS_MANAGER;
        }
    }

    /** The installation's user attributes, as the editors saved them. */
    public static final class User {

        private static final Map<String, String> ATTRIBUTES = new HashMap<>();

        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        public static synchronized Map<String, String> getAttributes() {
            return new HashMap<>(ATTRIBUTES);
        }

        static synchronized void setAttribute(String key, String value) {
            if (value == null) {
                ATTRIBUTES.remove(key);
            } else {
                ATTRIBUTES.put(key, value);
            }
        }
    }
}
