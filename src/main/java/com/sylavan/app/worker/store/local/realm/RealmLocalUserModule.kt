/*
 * Keeps the current user in Realm, converting between UserModel and RealmUser in both directions.
 * Assigning user first deletes every stored RealmUser, then writes the new one in a transaction.
 * Reading returns the first stored RealmUser copied into a fresh UserModel. Tags and categories
 * are written as their own Realm rows, while the user row holds only their ids as comma-separated
 * text, which are looked up again when reading.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.worker.store.local.LocalUserModule
import com.sylavan.app.worker.store.local.realm.model.RealmCategory
import com.sylavan.app.worker.store.local.realm.model.RealmTag
import com.sylavan.app.worker.store.local.realm.model.RealmUser
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

/**
 * Queries and transactions run against this instance, which defaults to the default Realm.
 */
class RealmLocalUserModule(val realm: Realm = Realm.getDefaultInstance()) :
    LocalUserModule {

    private val userClass = RealmUser::class.java
    private val tagClass = RealmTag::class.java
    private val catClass = RealmCategory::class.java

    /**
     * The parameter lets drop query through the Realm handed to its transaction block.
     */
    private fun getUserQuery(realm: Realm = this.realm): RealmQuery<RealmUser> {
        return realm.where(userClass)
    }

    /**
     * Yields null when no RealmUser is stored.
     */
    override var user: UserModel? get() {
        return getUserQuery().findFirst()?.fromRealm(realm)
    }

    set(user) {
        // Clearing and writing happen in two separate transactions, so assigning null only clears.
        this.drop()

        if (user != null) {
            realm.executeTransaction {
                // toRealm runs inside the transaction because it calls insertOrUpdate for tags and
                // categories, which Realm only allows during a write transaction.
                it.copyToRealmOrUpdate(user.toRealm(it) as RealmModel)
            }
        }
    }

    override fun clean() {
        //Suppressed
    }

    override fun drop() {
        realm.executeTransaction {
            // Removes only RealmUser rows, so tag and category rows stay behind.
            getUserQuery(it).findAll().deleteAllFromRealm()
        }
    }

    private fun UserModel.toRealm(realm: Realm): RealmUser {
        val realmObj = RealmUser()
        realmObj.id = this.id
        realmObj.firstName = this.firstName
        realmObj.lastName = this.lastName
        realmObj.picture = this.picture
        realmObj.email = this.email
        realmObj.city = this.city
        realmObj.gender = this.gender.id
        realmObj.birthDate = this.birthDate

        if (this.tags != null) {
            val tags = mutableListOf<RealmTag>()
            this.tags?.forEach {
                val tag = RealmTag()
                tag.id = it.id
                tag.name = it.name
                tags.add(tag)
            }
            // Tag rows are written before the id string is built, so reading the user back can
            // find them by id.
            realm.insertOrUpdate(tags)

            // Stored as a comma-separated list of tag ids
            realmObj.tags = this.tags!!.map { it.id }.joinToString(",")
        }

        if (this.cats != null) {
            val cats = mutableListOf<RealmCategory>()
            this.cats?.forEach {
                val cat = RealmCategory()
                cat.id = it.id
                cat.name = it.name
                cats.add(cat)
            }
            realm.insertOrUpdate(cats)

            // Uses the same id scheme as tags: categories 3 and 7 become "3,7".
            realmObj.cats =  this.cats!!.map { it.id }.joinToString(",")
        }

        realmObj.isSylaVan = this.isSylaVan
        realmObj.followOrga = this.followOrga

        return realmObj
    }

    private fun RealmUser.fromRealm(realm: Realm): UserModel {
        val user = UserModel()
        user.id = this.id
        user.firstName = this.firstName
        user.lastName = this.lastName
        user.picture = this.picture
        user.email = this.email
        user.city = this.city
        user.gender = UserModel.Gender.fromValue(this.gender)
        user.birthDate = this.birthDate

        // Example: "3,x,7" yields ids 3 and 7, since pieces that are not numbers are dropped. An
        // empty string yields an empty list rather than null, and ids with no stored tag are
        // skipped.
        if (this.tags != null) {
            val ids = mutableListOf<Int>()
            this.tags!!.split(",").forEach {
                val id = it.toIntOrNull()
                if (id != null) {
                    ids.add(id)
                }
            }

            val tags = mutableListOf<RealmTag>()
            ids.forEach { id ->
                val tag = realm.where(tagClass).equalTo(RealmTag.ID, id).findFirst()
                if (tag != null) {
                    tags.add(tag)
                }
            }

            user.tags = tags.map { TagModel(it.id, it.name) }
        }

        // Parsed the same way as tags, so unknown or non-numeric ids are dropped.
        if (this.cats != null) {
            val ids = mutableListOf<Int>()
            this.cats!!.split(",").forEach {
                val id = it.toIntOrNull()
                if (id != null) {
                    ids.add(id)
                }
            }

            val cats = mutableListOf<RealmCategory>()
            ids.forEach { id ->
                val cat = realm.where(catClass).equalTo(RealmCategory.ID, id).findFirst()
                if (cat != null) {
                    cats.add(cat)
                }
            }

            user.cats = cats.map { CategoryModel(it.id, it.name) }
        }

        user.isSylaVan = this.isSylaVan
        user.followOrga = this.followOrga

        return user
    }
}
