// Stand-in for Realm's io.realm.Sort: order of RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
