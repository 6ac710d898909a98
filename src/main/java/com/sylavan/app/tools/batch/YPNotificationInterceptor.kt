/*
 * Hooks into the Batch push SDK to set where a tap on a push notification leads. It wraps the push
 * payload in a MainActivity intent and passes any deep link to DeepLink.handleDeepLink, which
 * returns the intent to launch. That intent then becomes the content intent of the SDK's default
 * builder, as an Activity or a Service PendingIntent.
 */
package com.sylavan.app.tools.batch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import com.batch.android.BatchNotificationInterceptor
import com.batch.android.BatchPushPayload
import com.sylavan.app.tools.deeplink.DeepLink
import com.sylavan.app.tools.deeplink.NotifInterceptorRouter
import com.sylavan.app.ui.activity.MainActivity

class YPNotificationInterceptor : BatchNotificationInterceptor() {

    override fun getPushNotificationCompatBuilder(context: Context,
                                                  defaultBuilder: NotificationCompat.Builder,
                                                  pushIntentExtras: Bundle,
                                                  notificationId: Int): NotificationCompat.Builder? {
        val intent = Intent(context, MainActivity::class.java)
        // Copying pushBundle into the extras lets the screen that is opened read the push data
        // again.
        val payload = BatchPushPayload.payloadFromReceiverExtras(pushIntentExtras)
        intent.putExtras(payload.pushBundle)
        // Without a deep link the URL is null and handleDeepLink still decides the target from the
        // intent.
        val url: Uri? = if(payload.hasDeeplink()) Uri.parse(payload.deeplink) else null
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and target. A logged-out user gets the auth screen's Activity intent, not
        // the router service's.
        val target = DeepLink.handleDeepLink(context, url, intent)
        // A target whose component is NotifInterceptorRouter must be started as a service, and
        // every other target is started as an Activity. FLAG_UPDATE_CURRENT replaces the extras of
        // a pending intent that already exists for the same id.
        defaultBuilder.setContentIntent(
                if (target.component?.className != NotifInterceptorRouter::class.java.name)
                    PendingIntent.getActivity(context, notificationId, target, PendingIntent.FLAG_UPDATE_CURRENT)
                else PendingIntent.getService(
                        context,
                        notificationId,
                        target,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
        )
        // The SDK's default builder is returned with only its content intent replaced, so its
        // other settings stay as they were.
        return defaultBuilder
    }

}
