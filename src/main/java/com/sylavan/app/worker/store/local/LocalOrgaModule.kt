/*
 * Local orga contract: followed orgas as a list, single and bulk insertion, and nullable lookup by
 * id.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.OrgaModel

interface LocalOrgaModule : LocalModule {
    val followedOrgas: List<OrgaModel>
    fun addOrga(orga: OrgaModel)
    fun addOrgas(orgas: List<OrgaModel>)
    fun getOrga(orgaId: Int): OrgaModel?
}
