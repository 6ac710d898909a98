package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.EventModel
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteEventModule
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiEvent
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.EventService
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.OrgaService

/**
 * Adapts the YPApi event endpoints to RemoteEventModule. Each call is asynchronous and reports
 * through the callback once. Transport errors become ErrorType values, and a failed call passes
 * null data and empty paging.
 */
class RetrofitRemoteEventModule : RemoteEventModule {

    /**
     * Requests the page that starts at begin through YPApi's getRange and maps each event with
     * isUser set to true. The literal string, null and integer arguments are fixed filters whose
     * meaning depends on the EventService.getUserEvents parameter order.
     */
    override fun getUserEvents(begin: Int, callback: RemoteCallback<List<EventModel>>) {
        val service = YPApi.instance.createService(EventService::class.java)
        service.getUserEvents(
            YPApi.instance.getRange(begin),
            "date",
            "desc",
            null,
            null,
            null,
            null,
            1
        ).enqueue(object : YPCallback<List<ApiEvent>>() {
            // The error branch runs when the result is missing or an error body is present. If
            // both are null, error?.error is null and the when falls through to ErrorType.DEFAULT.
            override fun onResponse(result: Result<List<ApiEvent>>?, error: ErrorBody?) {
                if (result == null || error != null) {
                    val type = when (error?.error) {
                        // Only network-unreachable and timeout errors get their own ErrorType.
                        // Every other transport error, including unauthorized or not found, is
                        // reported as DEFAULT by the list calls.
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                } else {
                    // A present result whose results list is null is not treated as an error: the
                    // callback gets null data but still receives paging built from result.total.
                    callback.onResponse(result.results?.map { it.fromApi(true) }, RemotePaging(result.total))
                }
            }
        })
    }

    /**
     * Unlike getSearchEvents, this request passes no city or query. The fixed integer flags select
     * the sponsored listing according to EventService.getEvents' parameter order.
     */
    override fun getSponsoredEvents(begin: Int, city: String, callback: RemoteCallback<List<EventModel>>) {
        val service = YPApi.instance.createService(EventService::class.java)
        service.getEvents(
            YPApi.instance.getRange(begin),
            "desc",
            "date",
            null,
            0,
            0,
            1,
            null,
            null,
            1,
            0
        ).enqueue(object : YPCallback<List<ApiEvent>>() {
            override fun onResponse(result: Result<List<ApiEvent>>?, error: ErrorBody?) {
                if (result == null || error != null) {
                    val type = when (error?.error) {
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                } else {
                    // fromApi() without an argument leaves isUser false, so these events are not
                    // marked as belonging to the user.
                    callback.onResponse(result.results?.map { it.fromApi() }, RemotePaging(result.total))
                }
            }
        })
    }

    override fun getSearchEvents(
        begin: Int,
        query: String,
        city: String,
        dateFilter: DateFilterItem,
        catEventFilter: CatEventFilterItem,
        callback: RemoteCallback<List<EventModel>>
    ) {
        // Because this when is an expression with no else, it must cover every DateFilterItem.
        // Adding a new value will not compile until it gets a string here.
        val dateFilterStr = when (dateFilter) {
            DateFilterItem.TODAY -> "today"
            DateFilterItem.TOMORROW -> "tomorrow"
            DateFilterItem.WEEK -> "week"
            DateFilterItem.MONTH -> "month"
            DateFilterItem.ALL -> "all"
        }
        // Category ids are sent as one comma-separated string, so ids 3 and 7 become "3,7". An
        // empty selection yields null rather than an empty string.
        val catsStr = if (catEventFilter.catIds.isEmpty()) {
            null
        } else {
            catEventFilter.catIds.joinToString(",")
        }

        val service = YPApi.instance.createService(EventService::class.java)
        // The named arguments carry the user's query, city, period string and category string. The
        // positional literals are fixed sort and flag values.
        service.searchEvents(
            YPApi.instance.getRange(begin),
            "desc",
            "date",
            1,
            0,
            0,
            1,
            null,
            null,
            null,
            0,
            query = query,
            city = city,
            filterPeriod = dateFilterStr,
            categories = catsStr
        ).enqueue(object : YPCallback<List<ApiEvent>>() {
            override fun onResponse(result: Result<List<ApiEvent>>?, error: ErrorBody?) {
                if (result == null || error != null) {
                    val type = when (error?.error) {
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                } else {
                    callback.onResponse(result.results?.map { it.fromApi() }, RemotePaging(result.total))
                }
            }
        })
    }

    override fun getOrgaEvents(
        orgaId: Int,
        begin: Int,
        callback: RemoteCallback<List<EventModel>>
    ) {
        // Organisation events come from OrgaService instead of EventService, keyed by orgaId and
        // the same begin-based range. They are mapped with isUser false.
        val service = YPApi.instance.createService(OrgaService::class.java)
        service.getEvents(
            orgaId,
            YPApi.instance.getRange(begin),
            0,
            0,
            0
        ).enqueue(object : YPCallback<List<ApiEvent>>() {
            override fun onResponse(result: Result<List<ApiEvent>>?, error: ErrorBody?) {
                if (result == null || error != null) {
                    val type = when (error?.error) {
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                } else {
                    callback.onResponse(result.results?.map { it.fromApi() }, RemotePaging(result.total))
                }
            }
        })
    }

    /**
     * Tries the user-scoped getUserEvent first and maps a hit with isUser true. On UNAUTHORIZED or
     * NOT_FOUND it falls back to the public getEvent, whose hit is mapped with isUser false.
     */
    override fun getEvent(eventId: Int, callback: RemoteCallback<EventModel>) {
        val service = YPApi.instance.createService(EventService::class.java)
        service.getUserEvent(eventId).enqueue(object : YPCallback<ApiEvent>() {
            override fun onResponse(result: Result<ApiEvent>?, error: ErrorBody?) {
                // Success here depends only on a non-null event in the result; unlike the list
                // calls, a present error body is not checked first.
                val event = result?.results
                if (event != null) {
                    callback.onResponse(event.fromApi(true))
                } else {
                    val type = when (error?.error) {
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                        // The fallback branches start a second request and evaluate to null. The
                        // outer callback is therefore skipped, and the retry's own callback
                        // reports the outcome, so the caller hears back once.
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNAUTHORIZED -> {
                            // Retry with getEvent instead of getUserEvent
                            val eventService = YPApi.instance.createService(EventService::class.java)
                            eventService.getEvent(eventId).enqueue(object : YPCallback<ApiEvent>() {
                                override fun onResponse(result: Result<ApiEvent>?, error: ErrorBody?) {
                                    val event = result?.results
                                    if (event != null) {
                                        callback.onResponse(event.fromApi())
                                    } else {
                                        // The fallback maps UNAUTHORIZED and NOT_FOUND to their
                                        // own ErrorType values. The first attempt never reports
                                        // these directly because it retries on them instead.
                                        val type = when (error?.error) {
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.NOT_FOUND -> ErrorType.NOT_FOUND
                                            else -> ErrorType.DEFAULT
                                        }
                                        callback.onResponse(null, error = type)
                                    }
                                }
                            })
                            // This null becomes the value of type, which is what suppresses the
                            // report below while the retry is pending.
                            null
                        }
                        com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.NOT_FOUND -> {
                            // Retry with getEvent instead of getUserEvent
                            val eventService = YPApi.instance.createService(EventService::class.java)
                            eventService.getEvent(eventId).enqueue(object : YPCallback<ApiEvent>() {
                                override fun onResponse(result: Result<ApiEvent>?, error: ErrorBody?) {
                                    val event = result?.results
                                    if (event != null) {
                                        callback.onResponse(event.fromApi())
                                    } else {
                                        val type = when (error?.error) {
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.TIMEOUT -> ErrorType.TIME_OUT
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                                            com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.NOT_FOUND -> ErrorType.NOT_FOUND
                                            else -> ErrorType.DEFAULT
                                        }
                                        callback.onResponse(null, error = type)
                                    }
                                }
                            })
                            null
                        }
                        else -> ErrorType.DEFAULT
                    }

                    // Only a non-null type is reported. For example, a TIMEOUT on the first
                    // attempt reports TIME_OUT here, while NOT_FOUND reports nothing here and
                    // leaves the reply to the retry.
                    type?.let { callback.onResponse(null, error = type) }
                }
            }
        })
    }

    /**
     * Builds an EventModel from an ApiEvent, replacing every missing field with a neutral default:
     * 0, an empty string, 0.0 or false. A sparse API object therefore never yields null model
     * fields.
     */
    private fun ApiEvent.fromApi(isUser: Boolean = false): EventModel {
        return EventModel().apply {
            id = this@fromApi.id ?: 0
            name = this@fromApi.name ?: ""
            desc = this@fromApi.description ?: ""
            // The API times are scaled by 1000, so begin 90 becomes 90000. A missing time stays 0.
            begin = (this@fromApi.begin ?: 0L) * 1000
            end = (this@fromApi.end ?: 0L) * 1000
            // A cover URL containing "default-event" is dropped to an empty string, as is a
            // missing cover, so callers see no image in either case.
            imageUrl = this@fromApi.pictures?.cover?.let {
                if (it.contains("default-event")) "" else it
            } ?: ""
            place = EventModel.Place().apply {
                name = this@fromApi.place?.name ?: ""
                streets = this@fromApi.place?.streets ?: ""
                zipcode = this@fromApi.place?.zipcode ?: ""
                city = this@fromApi.place?.city ?: ""
                country = this@fromApi.place?.country ?: ""
                latitude = this@fromApi.place?.latitude ?: 0.0
                longitude = this@fromApi.place?.longitude ?: 0.0
            }
            typeId = this@fromApi.type?.id ?: 0
            type = this@fromApi.type?.name ?: ""
            orgaId = this@fromApi.orga?.id ?: 0
            orgaName = this@fromApi.orga?.name ?: ""
            orgaImageCoverUrl = this@fromApi.orga?.pictures?.cover ?: ""
            orgaImageProfileUrl = this@fromApi.orga?.pictures?.big ?: ""
            orgaFollowing = this@fromApi.orga?.following ?: false

            // Inside this nested apply, unqualified names resolve against the ticketing object
            // first and then the EventModel. When ticketing is null, the block is skipped and both
            // ticket fields keep their EventModel defaults.
            this@fromApi.ticketing?.apply {
                minTicketAmount = minAmount?.toDouble() ?: 0.0
                // Elvis binds tighter than &&, so this reads as (not closed, else false) &&
                // (isActive, else false). isClosed=false with isActive=true gives true. A null in
                // either field gives false.
                isTicketingOpen = isClosed?.not() ?: false && isActive ?: false
            }

            url = this@fromApi.link ?: ""
            widgetUrl = this@fromApi.widgetUrl ?: ""
            hasWorkshops = this@fromApi.hasWorkshops ?: false
            hasNetworking = this@fromApi.settings?.hasNetworking ?: false
            hasModeration = this@fromApi.settings?.hasModeration ?: false
            // The qualified this.isUser targets the model property, because the bare name would
            // refer to the function parameter.
            this.isUser = isUser
            // Elvis again binds tighter than ||, so the event counts as sponsored if either flag
            // is true. Nulls count as false.
            isSponsored = this@fromApi.isSponsored ?: false || this@fromApi.isSponsoredPremium ?: false
            ticketCount = this@fromApi.countTickets ?: 0
        }
    }

}
