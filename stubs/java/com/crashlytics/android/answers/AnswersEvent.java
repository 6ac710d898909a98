// Stand-in for Crashlytics Answers' com.crashlytics.android.answers.AnswersEvent (not served): an event's
// name, its built-in attributes and its custom attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Map<String, String> customAttributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    T putAttribute(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }

    public String getName() {
        return name;
    }

    /** Built-in attributes, e.g. "contentName", "method", "success". */
    public Map<String, Object> getAttributes() {
        return new LinkedHashMap<>(attributes);
    }

    public Map<String, String> getCustomAttributes() {
        return new LinkedHashMap<>(customAttributes);
    }
}
