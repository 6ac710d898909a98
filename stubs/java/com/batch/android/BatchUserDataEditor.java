// Stand-in for the Batch push SDK's com.batch.android.BatchUserDataEditor (SDK not served): queues attribute
// edits and applies them in order on save(); the identifier and tags have no reader here and are not kept.
package com.batch.android;

import java.util.ArrayList;
import java.util.List;

public class BatchUserDataEditor {

    private final List<Runnable> edits = new ArrayList<>();

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        edits.add(() -> Batch.User.setAttribute(key, value));
        return this;
    }

    public BatchUserDataEditor removeAttribute(String key) {
        return setAttribute(key, null);
    }

    public BatchUserDataEditor clearTagCollection(String collection) {
        return this;
    }

    public BatchUserDataEditor addTag(String collection, String tag) {
        return this;
    }

    public void save() {
        synchronized (Batch.User.class) {
            for (Runnable edit : edits) {
                edit.run();
            }
        }
        edits.clear();
    }
}
