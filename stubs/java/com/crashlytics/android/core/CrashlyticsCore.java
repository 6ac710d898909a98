// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (not served, no network): echoes log
// lines to logcat unless disabled; the user fields go nowhere with no crash reports here; never null from getInstance().
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /** The kit Fabric.with registered, or an enabled one if none was. */
    public static CrashlyticsCore getInstance() {
        return Fabric.getKit(CrashlyticsCore.class, new CrashlyticsCore(false));
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }

    public void log(int priority, String tag, String msg) {
        if (!disabled) {
            Log.println(priority, tag, msg);
        }
    }

    public void setUserIdentifier(String identifier) {
    }

    public void setUserName(String name) {
    }

    public void setUserEmail(String email) {
    }
}
