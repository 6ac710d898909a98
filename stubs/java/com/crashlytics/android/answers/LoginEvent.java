// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.LoginEvent (not served).
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {

    public LoginEvent() {
        super("login");
    }

    public LoginEvent putMethod(String method) {
        return putAttribute("method", method);
    }

    public LoginEvent putSuccess(boolean success) {
        return putAttribute("success", success);
    }
}
