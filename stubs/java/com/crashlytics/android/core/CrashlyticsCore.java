// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (not served, no network): records the
// log lines and user fields in memory (readable) and echoes log lines to logcat; never null from getInstance().
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsCore extends Kit {

    private final boolean disabled;
    private final List<String> logs = new ArrayList<>();
    private String userIdentifier;
    private String userName;
    private String userEmail;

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

    public synchronized void log(int priority, String tag, String msg) {
        if (!disabled) {
            Log.println(priority, tag, msg);
            logs.add(tag + ": " + msg);
        }
    }

    public synchronized void setUserIdentifier(String identifier) {
        if (!disabled) {
            userIdentifier = identifier;
        }
    }

    public synchronized void setUserName(String name) {
        if (!disabled) {
            userName = name;
        }
    }

    public synchronized void setUserEmail(String email) {
        if (!disabled) {
            userEmail = email;
        }
    }

    /** Recorded log lines, "tag: message". */
    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized String getUserIdentifier() {
        return userIdentifier;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getUserEmail() {
        return userEmail;
    }
}
