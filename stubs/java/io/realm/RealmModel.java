// Stand-in for Realm's io.realm.RealmModel: the marker every stored model carries.
package io.realm;

public interface RealmModel {
}
