/*
 * Answers the organisation remote calls from in-memory data. Each call runs its work through
 * DummyExecutor.execute and asks DummyRemoteStatus for an outcome keyed by a tag. On success it
 * answers from DummyApi.orgas or DummyValues; otherwise it passes the outcome's error to the
 * callback. Lists come back whole, with a RemotePaging built from their size. Follow and unfollow
 * share setFollowing, which changes the matching organisation object in place and returns it.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.filter.item.CatOrgaFilterItem
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteOrgaModule
import com.sylavan.app.worker.store.remote.RemotePaging

/**
 * Remote Repository for Organisation APIs
 */
class DummyRemoteOrgaModule : RemoteOrgaModule {

    override fun getFollowedOrgas(callback: RemoteCallback<List<OrgaModel>>) {
        DummyExecutor.execute {
            // with makes the outcome's success and error readable directly inside the block.
            with(DummyRemoteStatus.getRemoteStatus("getFollowedOrgas")) {
                if (success) {
                    // Sorted by name as given, so case matters. MyOrgasPresenter sorts again
                    // ignoring case.
                    val list = DummyApi.orgas.filter { it.following }.sortedBy { it.name }
                    callback.onResponse(list, RemotePaging(list.size))
                } else {
                    callback.onResponse(error = error)
                }
            }
        }
    }

    override fun getOrga(orgaId: Int, callback: RemoteCallback<OrgaModel>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getOrga")) {
                if (success) {
                    // An unknown id yields NOT_FOUND, as getEvent does.
                    DummyApi.orgas.firstOrNull { it.id == orgaId }
                        ?.let { callback.onResponse(it) }
                        ?: callback.onResponse(error = ErrorType.NOT_FOUND)
                } else {
                    callback.onResponse(error = error)
                }
            }
        }
    }

    override fun getOrgaTypes(callback: RemoteCallback<List<CategoryModel>>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getOrgaTypes")) {
                if (success) {
                    val types = DummyValues.getDummyOrgaType()
                    callback.onResponse(types, RemotePaging(types.size))
                } else {
                    callback.onResponse(error = error)
                }
            }
        }
    }

    override fun getSearchOrgas(
        begin: Int,
        query: String,
        city: String,
        catOrgaFilter: CatOrgaFilterItem,
        callback: RemoteCallback<List<OrgaModel>>
    ) {
        DummyExecutor.execute {
            // The status tag carries the query, the city and the filter's string form, not just
            // the call name.
            with(DummyRemoteStatus.getRemoteStatus("getSearchOrgas $query $city $catOrgaFilter")) {
                if (success) {
                    var list = DummyApi.orgas
                    // A blank query, even one of only spaces, skips this filter. Otherwise the
                    // match is a case-insensitive substring test on name or description, so "jazz"
                    // matches "Jazz Club".
                    if (query.isNotBlank()) {
                        list = list.filter {
                            it.name.toLowerCase().contains(query.toLowerCase()) ||
                                    it.desc.toLowerCase().contains(query.toLowerCase())
                        }
                    }
                    if (city.isNotEmpty()) {
                        // Substring match on the city, ignoring case.
                        list = list.filter { it.city.toLowerCase().contains(city.toLowerCase()) }
                    }
                    // Orgas carry their type by name, so the selected type ids are matched by name.
                    if (catOrgaFilter.catIds.isNotEmpty()) {
                        // Ids with no known type add no name. If no selected id matches, no
                        // organisation passes the filter.
                        val types = DummyValues.ORGA_TYPES.filter { catOrgaFilter.catIds.contains(it.id) }.map { it.name }
                        list = list.filter { types.contains(it.type) }
                    }
                    // The paging is built from the size of the filtered list.
                    callback.onResponse(list, RemotePaging(list.size))
                } else {
                    callback.onResponse(error = error)
                }
            }
        }
    }

    override fun followOrga(orgaId: Int, callback: RemoteCallback<OrgaModel>) {
        setFollowing("followOrga", orgaId, true, callback)
    }

    override fun unfollowOrga(orgaId: Int, callback: RemoteCallback<OrgaModel>) {
        setFollowing("unfollowOrga", orgaId, false, callback)
    }

    /**
     * tag only keys the outcome lookup; following decides the direction of the change.
     */
    private fun setFollowing(tag: String, orgaId: Int, following: Boolean, callback: RemoteCallback<OrgaModel>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus(tag)) {
                if (success) {
                    val orga = DummyApi.orgas.firstOrNull { it.id == orgaId }
                    if (orga != null) {
                        // The count moves only on a real change. Following an organisation already
                        // followed leaves followerCount at, say, 10. Unfollowing one that is
                        // followed with 10 gives 9.
                        if (orga.following != following) orga.followerCount += if (following) 1 else -1
                        orga.following = following
                        callback.onResponse(orga)
                    } else {
                        // An unknown id yields NOT_FOUND and changes nothing.
                        callback.onResponse(error = ErrorType.NOT_FOUND)
                    }
                } else {
                    callback.onResponse(error = error)
                }
            }
        }
    }
}
