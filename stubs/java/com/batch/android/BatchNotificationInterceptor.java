// Stand-in for the Batch push SDK's com.batch.android.BatchNotificationInterceptor (SDK not served):
// whoever shows a push hands the default builder through this and posts what it returns.
package com.batch.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public abstract class BatchNotificationInterceptor {

    public NotificationCompat.Builder getPushNotificationCompatBuilder(Context context,
                                                                       NotificationCompat.Builder defaultBuilder,
                                                                       Bundle pushIntentExtras,
                                                                       int notificationId) {
        return defaultBuilder;
    }
}
