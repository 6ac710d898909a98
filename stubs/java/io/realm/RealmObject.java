// Stand-in for Realm's io.realm.RealmObject: base of the stored models; a stored (managed) one knows its store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, null while unmanaged or once deleted. */
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm or was already deleted.");
        }
        store.delete(this);
    }
}
