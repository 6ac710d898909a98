/*
 * Realm-persisted organization record keyed by an integer id; every non-null String starts empty
 * in init, so an instance built by Realm's no-argument construction never holds null text.
 */
package com.sylavan.app.worker.store.local.realm.model

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey

open class RealmOrga : RealmObject() {
    @PrimaryKey
    var id: Int = 0

    var name: String
    var desc: String
    var type: String
    var city: String
    var imageProfileUrl: String
    var imageCoverUrl: String

    var eventCount: Int = 0
    var followerCount: Int = 0

    /**
     * The index makes equality queries on following faster.
     */
    @Index
    var following: Boolean = false

    var isPublic: Boolean = false

    var fbAccount: String
    var twitterAccount: String

    init {
        name = ""
        desc = ""
        type = ""
        city = ""
        imageProfileUrl = ""
        imageCoverUrl = ""
        fbAccount = ""
        twitterAccount = ""
    }

    // Field names for Realm queries
    companion object {
        /**
         * These strings must match the property names exactly, or Realm queries using them fail.
         */
        val ID = "id"
        val FOLLOWING = "following"
    }
}
