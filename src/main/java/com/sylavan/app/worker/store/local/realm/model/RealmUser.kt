/*
 * Realm record for a user keyed by id; names start empty, while optional fields such as email,
 * picture, city and birthDate may stay null.
 */
package com.sylavan.app.worker.store.local.realm.model

import com.sylavan.app.model.UserModel

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class RealmUser : RealmObject() {
    @PrimaryKey
    var id: Int = 0

    var firstName: String
    var lastName: String
    var email: String? = null
    var picture: String? = null
    var gender: Int = 0
    var birthDate: Long? = null

    var city: String? = null
    var tags: String? = null
    var cats: String? = null

    var isSylaVan: Boolean = false

    var followOrga: Int = 0

    init {
        firstName = ""
        lastName = ""
        // gender holds the numeric id of a UserModel.Gender value, and init resets the property's
        // 0 to INDETERMINATE's id.
        gender = UserModel.Gender.INDETERMINATE.id
    }
}
