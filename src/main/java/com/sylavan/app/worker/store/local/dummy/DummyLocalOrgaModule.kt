/*
 * Stores organisations in memory by id. The following flag decides which ones followedOrgas lists
 * and which ones survive clean, while drop discards them all.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.OrgaModel
import com.sylavan.app.worker.store.local.LocalOrgaModule

class DummyLocalOrgaModule : LocalOrgaModule {
    private var orgas = arrayListOf<OrgaModel>()

    override fun addOrgas(orgas: List<OrgaModel>) {
        orgas.forEach {
            addOrga(it)
        }
    }

    /**
     * Removes every stored entry with the same id, not just the first, before appending, so
     * repeated adds leave a single copy at the end of the list.
     */
    override fun addOrga(orga: OrgaModel) {
        orgas.listIterator().run {
            while(hasNext()) {
                val it = next()
                if(it.id == orga.id) {
                    remove()
                }
            }
        }

        orgas.add(orga)
    }

    override val followedOrgas: List<OrgaModel> get() {
        return orgas.filter {
            it.following
        }
    }

    override fun getOrga(orgaId: Int): OrgaModel? {
        return orgas.firstOrNull {
            it.id == orgaId
        }
    }

    override fun clean() {
        orgas.listIterator().run {
            while(hasNext()) {
                val it = next()
                if(!it.following) remove()
            }
        }
    }

    override fun drop() {
        orgas = arrayListOf()
    }
}
