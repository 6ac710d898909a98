// Stand-in for the Batch push SDK's com.batch.android.PushNotificationType (SDK not served): the one type the app sets.
package com.batch.android;

public enum PushNotificationType {
    ALERT
}
