/*
 * Runs event and organization searches on remote modules and routes each response to onSuccess
 * when a list comes back, or to onFailure otherwise. Event results are also written to the local
 * event module before onSuccess runs. Organization results go straight to the caller. Each caller
 * gets the remote paging with its results.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.CatOrgaFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

object SearchWorker {

    /**
     * Each module is looked up from Injector only on first access, not when SearchWorker is first
     * loaded.
     */
    private val localEventModule by lazy { Injector.localStore.eventModule }
    private val remoteEventModule by lazy { Injector.remoteStore.eventModule }
    private val localOrgaModule by lazy { Injector.localStore.orgaModule }
    private val remoteOrgaModule by lazy { Injector.remoteStore.orgaModule }

    /**
     * With no filter arguments, the search starts at begin 0 with empty query and city,
     * DateFilterItem.ALL and a new CatEventFilterItem.
     */
    fun fetchEvents(
        query: String = "",
        city: String = "",
        begin: Int = 0,
        dateFilter: DateFilterItem = DateFilterItem.ALL,
        catEventFilter: CatEventFilterItem = CatEventFilterItem(),
        onSuccess: (events: List<EventModel>, paging: RemotePaging) -> Unit,
        onFailure: (error: ErrorType) -> Unit) {

        // The remote call takes begin before query and city, unlike this method's parameter order.
        remoteEventModule.getSearchEvents(begin, query, city, dateFilter, catEventFilter, object : RemoteCallback<List<EventModel>> {

            override fun onResponse(result: List<EventModel>?, paging: RemotePaging, error: ErrorType?) {

                result?.let {
                    val events = it

                    // Put events in cache
                    localEventModule.addEvents(events)
                    // Success

                    onSuccess(events, paging)
                }
                        ?: run { onFailure(error ?: ErrorType.DEFAULT) }
            }

        })
    }

    /**
     * Here begin is the first parameter, unlike in fetchEvents, so positional callers must follow
     * each signature.
     */
    fun fetchOrgas(begin: Int = 0, query: String = "", city: String = "", catOrgaFilter: CatOrgaFilterItem = CatOrgaFilterItem(), onSuccess: (orgas: List<OrgaModel>, paging: RemotePaging) -> Unit, onFailure: (error: ErrorType) -> Unit) {

        remoteOrgaModule.getSearchOrgas(begin, query, city, catOrgaFilter, object : RemoteCallback<List<OrgaModel>> {

            override fun onResponse(result: List<OrgaModel>?, paging: RemotePaging, error: ErrorType?) {
                result?.let {
                    val orgas = it

                    onSuccess(orgas, paging)
                }
                        ?: run { onFailure(error ?: ErrorType.DEFAULT) }
            }

        })
    }

}
