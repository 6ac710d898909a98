// Stand-in for com.google.firebase.iid.FirebaseInstanceId (only AndroidX builds are served; no registration
// server): holds the installation's token, null until one is set.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** What the registration server would hand out; the app's service then hears of it through onTokenRefresh. */
    public void setToken(String token) {
        this.token = token;
    }
}
