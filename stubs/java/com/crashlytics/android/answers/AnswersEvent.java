// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.AnswersEvent (not served): the base of the
// events the app builds for Answers; with no Answers service here, their attributes are not kept.
package com.crashlytics.android.answers;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        return (T) this;
    }
}
