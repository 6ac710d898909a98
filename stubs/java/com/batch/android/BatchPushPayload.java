// Stand-in for the Batch push SDK's com.batch.android.BatchPushPayload (SDK not served): reads a push's extras,
// where the Batch part is a JSON string under "com.batch" whose "l" is the deeplink.
package com.batch.android;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushPayload {

    private final Bundle pushBundle;
    private final String deeplink;

    private BatchPushPayload(Bundle pushBundle, String deeplink) {
        this.pushBundle = pushBundle;
        this.deeplink = deeplink;
    }

    public static BatchPushPayload payloadFromReceiverExtras(Bundle extras) {
        String batch = extras.getString("com.batch");
        if (batch == null) {
            throw new IllegalArgumentException("The extras hold no Batch payload");
        }
        try {
            JSONObject json = new JSONObject(batch);
            return new BatchPushPayload(extras, json.has("l") ? json.getString("l") : null);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Malformed Batch payload", e);
        }
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public boolean hasDeeplink() {
        return deeplink != null && !deeplink.isEmpty();
    }

    public String getDeeplink() {
        return deeplink;
    }
}
