// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (only AndroidX builds are served): the
// Service base whose message callbacks the app overrides; whoever delivers a message calls them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
