// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.Answers (not served, no network):
// takes the events the app logs, which go nowhere with no Answers service here; never null from getInstance().
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    /** The kit Fabric.with registered, or a new one if none was. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class, new Answers());
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logCustom(CustomEvent event) {
    }
}
