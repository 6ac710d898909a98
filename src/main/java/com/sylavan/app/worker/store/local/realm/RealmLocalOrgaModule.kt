/*
 * Caches organisations in Realm, turning OrgaModel objects into RealmOrga rows and back. The
 * following flag decides how long a row lives: followedOrgas reads only followed rows, clean()
 * discards the rest, and drop() empties the table. Writes upsert inside executeTransaction on the
 * held Realm, so saving an organisation again replaces the row with the same primary key,
 * including its following flag.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.OrgaModel
import com.sylavan.app.worker.store.local.LocalOrgaModule
import com.sylavan.app.worker.store.local.realm.model.RealmOrga
import io.realm.Realm

class RealmLocalOrgaModule(val realm: Realm = Realm.getDefaultInstance()) : LocalOrgaModule {

    /**
     * Uses the transaction's Realm inside executeTransaction lambdas and the held one everywhere
     * else.
     */
    private fun orgaQuery(realm: Realm = this.realm) = realm.where(RealmOrga::class.java)

    override fun addOrgas(orgas: List<OrgaModel>) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(orgas.toRealm()) }
    }

    override fun addOrga(orga: OrgaModel) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(orga.toRealm()) }
    }

    override val followedOrgas: List<OrgaModel> get() {
        return orgaQuery().equalTo(RealmOrga.FOLLOWING, true).findAll().fromRealm()
    }

    /**
     * Finds any cached organisation by id, followed or not, and gives null when there is none.
     */
    override fun getOrga(orgaId: Int) = orgaQuery().equalTo(RealmOrga.ID, orgaId).findFirst()?.fromRealm()

    override fun clean() {
        // Keeps followed organisations, so followedOrgas returns the same list after cleanup.
        realm.executeTransaction { realm -> orgaQuery(realm).equalTo(RealmOrga.FOLLOWING, false).findAll().deleteAllFromRealm() }
    }

    override fun drop() {
        realm.executeTransaction { realm -> orgaQuery(realm).findAll().deleteAllFromRealm() }
    }

    private fun OrgaModel.toRealm(): RealmOrga {
        val orga = RealmOrga()
        orga.id = id
        orga.name = name
        orga.desc = desc
        orga.type = type
        orga.city = city
        orga.imageProfileUrl = imageProfileUrl
        orga.imageCoverUrl = imageCoverUrl
        orga.fbAccount = fbAccount
        orga.twitterAccount = twitterAccount
        orga.eventCount = eventCount
        orga.followerCount = followerCount
        // Persisted so that the FOLLOWING filters in followedOrgas and clean() can match on it.
        orga.following = following
        orga.isPublic = isPublic
        return orga
    }

    private fun Collection<OrgaModel>.toRealm() = this.map { it.toRealm() }

    private fun RealmOrga.fromRealm(): OrgaModel {
        val model = OrgaModel()
        model.id = id
        model.name = name
        model.desc = desc
        model.type = type
        model.city = city
        model.imageProfileUrl = imageProfileUrl
        model.imageCoverUrl = imageCoverUrl
        model.fbAccount = fbAccount
        model.twitterAccount = twitterAccount
        model.eventCount = eventCount
        model.followerCount = followerCount
        model.following = following
        model.isPublic = isPublic
        return model
    }

    private fun Collection<RealmOrga>.fromRealm() = this.map { it.fromRealm() }
}
