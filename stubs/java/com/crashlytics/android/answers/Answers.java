// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.Answers (not served, no network):
// records the events it is given, in order (readable); never null from getInstance().
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit {

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    /** The kit Fabric.with registered, or a new one if none was. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class, new Answers());
    }

    public void logContentView(ContentViewEvent event) {
        record(event);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logSignUp(SignUpEvent event) {
        record(event);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    private synchronized void record(AnswersEvent<?> event) {
        events.add(event);
    }

    public synchronized List<AnswersEvent<?>> getEvents() {
        return new ArrayList<>(events);
    }
}
