package com.sylavan.app.worker.store.remote

import com.sylavan.app.model.EventModel
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem

/**
 * Remote Event Module Interface
 */
interface RemoteEventModule {

    /**
     * Get Event
     */
    fun getEvent(
            eventId: Int,
            callback: RemoteCallback<EventModel>
    )

    /**
     * Get Search Events
     */
    fun getSearchEvents(
        begin: Int = 0,
        query: String,
        city: String,
        dateFilter: DateFilterItem,
        catEventFilter: CatEventFilterItem,
        callback: RemoteCallback<List<EventModel>>
    )

    /**
     * Get Sponsored Events
     */
    fun getSponsoredEvents(
            begin: Int = 0,
            city: String,
            callback: RemoteCallback<List<EventModel>>
    )

    /**
     * Get Orga Events
     */
    fun getOrgaEvents(
            orgaId: Int,
            begin: Int = 0,
            callback: RemoteCallback<List<EventModel>>
    )

    /**
     * Get User Events
     */
    fun getUserEvents(
            begin: Int = 0,
            callback: RemoteCallback<List<EventModel>>
    )

}
