// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.SignUpEvent (not served).
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    public SignUpEvent putMethod(String method) {
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        return this;
    }
}
