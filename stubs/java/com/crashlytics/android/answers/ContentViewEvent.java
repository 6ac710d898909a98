// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.ContentViewEvent (not served).
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }
}
