/*
 * Realm schema for a category keyed by id, with field-name constants used in queries such as
 * lookups by id.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmCategory : RealmObject() {

    companion object {
        val ID = "id"
        val IS_DELETED = "isDeleted"
    }

    @PrimaryKey
    var id: Int = 0
    var name: String = ""
    var isDeleted: Boolean = false
}
