// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.SignUpEvent (not served).
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    public SignUpEvent() {
        super("signUp");
    }

    public SignUpEvent putMethod(String method) {
        return putAttribute("method", method);
    }

    public SignUpEvent putSuccess(boolean success) {
        return putAttribute("success", success);
    }
}
