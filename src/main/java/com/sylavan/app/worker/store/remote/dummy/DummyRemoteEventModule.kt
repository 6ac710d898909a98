/*
 * Serves event lists and single events from the in-memory DummyApi.events, doing each request
 * inside a block handed to DummyExecutor.execute. Each call first destructures a (success, error)
 * pair from DummyRemoteStatus.getRemoteStatus, passing a label string and sometimes a number. On
 * failure the callback receives only that error. On success the events are filtered in memory and
 * returned with a RemotePaging built from the filtered count.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.EventModel
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteEventModule
import com.sylavan.app.worker.store.remote.RemotePaging

class DummyRemoteEventModule : RemoteEventModule {

    override fun getUserEvents(
        begin: Int, callback: RemoteCallback<List<EventModel>>
    ) {
        DummyExecutor.execute {
            val (success, error) = DummyRemoteStatus.getRemoteStatus("getUserEvents")
            if (success) {
                val list = DummyApi.events
                    .filter { it.isUser }
                // Paging is sized from the filtered list, so five user events give
                // RemotePaging(5).
                callback.onResponse(list, paging = RemotePaging(list.size))
            } else {
                callback.onResponse(error = error)
            }
        }
    }

    override fun getSponsoredEvents(
        begin: Int, city: String, callback: RemoteCallback<List<EventModel>>
    ) {
        DummyExecutor.execute {
            val (success, error) = DummyRemoteStatus.getRemoteStatus("getSponsoredEvents")
            if (success) {
                val list = DummyApi.events
                    .filter { it.isSponsored }
                callback.onResponse(list, paging = RemotePaging(list.size))
            } else {
                callback.onResponse(error = error)
            }
        }
    }

    /**
     * Filters are AND-ed in turn: text, then place, then category, and each one is skipped when
     * its input is empty.
     */
    override fun getSearchEvents(
        begin: Int,
        query: String,
        city: String,
        dateFilter: DateFilterItem,
        catEventFilter: CatEventFilterItem,
        callback: RemoteCallback<List<EventModel>>
    ) {
        DummyExecutor.execute {
            val (success, error) = DummyRemoteStatus.getRemoteStatus(
                "getSearchEvents $query $city $dateFilter $catEventFilter",
                123
            )
            if (success) {
                var list = DummyApi.events

                // Matching ignores case, so the query "jazz" keeps an event named "Summer Jazz
                // Night", or one whose desc contains it.
                if (query.isNotBlank()) {
                    list = list.filter {
                        it.name.toLowerCase().contains(query.toLowerCase()) ||
                                it.desc.toLowerCase().contains(query.toLowerCase())
                    }
                }

                // The city text can match any of four place fields, so "france" keeps events whose
                // country is France. Unlike the query check, this uses isNotEmpty, so a city of "
                // " still filters and keeps only places with a space in one of those fields.
                if (city.isNotEmpty()) {
                    list = list.filter {
                        it.place.city.toLowerCase().contains(city.toLowerCase()) ||
                                it.place.country.toLowerCase().contains(city.toLowerCase()) ||
                                it.place.name.toLowerCase().contains(city.toLowerCase()) ||
                                it.place.streets.toLowerCase().contains(city.toLowerCase())
                    }
                }

                // An empty catIds list keeps every event type; otherwise typeId must be one of the
                // listed ids.
                if (catEventFilter.catIds.isNotEmpty()) {
                    list = list.filter { catEventFilter.catIds.contains(it.typeId) }
                }

                callback.onResponse(list, paging = RemotePaging(list.size))
            } else {
                callback.onResponse(error = error)
            }
        }
    }

    override fun getOrgaEvents(
        orgaId: Int, begin: Int, callback: RemoteCallback<List<EventModel>>
    ) {
        DummyExecutor.execute {
            val (success, error) = DummyRemoteStatus.getRemoteStatus(
                "getOrgaEvents $orgaId",
                12
            )
            if (success) {
                // Only events whose orgaId equals the requested orgaId are kept; no match gives an
                // empty list with RemotePaging(0).
                val list = DummyApi.events.filter { it.orgaId == orgaId}
                callback.onResponse(list, paging = RemotePaging(list.size))
            } else {
                callback.onResponse(error = error)
            }
        }
    }

    override fun getEvent(eventId: Int, callback: RemoteCallback<EventModel>) {
        DummyExecutor.execute {
            val (success, error) = DummyRemoteStatus.getRemoteStatus("getEvent")
            if (success) {
                // The first event with a matching id wins if ids repeat. When none matches, the
                // callback gets ErrorType.NOT_FOUND instead of a value.
                DummyApi.events
                    .firstOrNull { it.id == eventId }
                    ?.let { callback.onResponse(it) }
                    ?:  callback.onResponse(error = ErrorType.NOT_FOUND)
            } else {
                callback.onResponse(error = error)
            }
        }
    }
}
