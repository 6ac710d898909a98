package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.filter.item.CatOrgaFilterItem

/**
 * Remote Organisation Module Interface
 */
interface RemoteOrgaModule {

    /**
     * Get Followed Organisation
     */
    fun getFollowedOrgas(
            callback: RemoteCallback<List<OrgaModel>>
    )

    /**
     * Get Organisation
     */
    fun getOrga(
            orgaId: Int,
            callback: RemoteCallback<OrgaModel>
    )

    /**
     * Get Organisation Types
     */
    fun getOrgaTypes(
            callback: RemoteCallback<List<CategoryModel>>
    )

    /**
     * Get Search Organisations
     */
    fun getSearchOrgas(
        begin: Int = 0,
        query: String,
        city: String,
        catOrgaFilter: CatOrgaFilterItem,
        callback: RemoteCallback<List<OrgaModel>>
    )

    /**
     * Follow Organisation
     */
    fun followOrga(
            orgaId: Int,
            callback: RemoteCallback<OrgaModel>
    )

    /**
     * Unfollow Organisation
     */
    fun unfollowOrga(
            orgaId: Int,
            callback: RemoteCallback<OrgaModel>
    )

}
