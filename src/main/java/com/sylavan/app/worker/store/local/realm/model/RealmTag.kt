/*
 * Stores a tag in Realm under its int primary key id, and ID names that key field for queries.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmTag : RealmObject() {

    companion object {
        val ID = "id"
    }

    @PrimaryKey
    var id: Int = 0
    var name: String = ""
}
