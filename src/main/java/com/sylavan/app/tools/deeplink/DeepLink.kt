/*
 * Turns an incoming intent's URI and notification payload into the Intent for the next screen, and
 * carries search filters between screens as parcelables. handleDeepLink reads the notification id,
 * then picks one of three builders by URI host. Each builder needs a logged-in user and a usable
 * first path segment. Any null result falls back to the main route for a logged-in user, or to the
 * auth screen otherwise. SearchData values are stored under the single key Extra.SEARCH_DATA and
 * read back by the getSearchData overloads, and SearchDataType tells the search route which kind
 * it holds.
 */
package com.sylavan.app.tools.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.batch.BatchData
import com.sylavan.app.tools.deeplink.NotifInterceptorRouter.PayloadRouter
import com.sylavan.app.ui.activity.start.AuthActivity
import com.sylavan.app.worker.UserWorker
import org.json.JSONObject

object DeepLink {

    private const val SCHEME_SYLAVAN = "sylavan"

    fun handleDeepLink(context: Context, uri: Uri?, intent: Intent): Intent {
        // The "sylavan" extra must hold a JSON string with an integer "notification_id". A null
        // extra, malformed JSON or a missing key throws here rather than falling back.
        val notificationId = if (intent.hasExtra("sylavan")) {
            val payload = intent.getStringExtra("sylavan")
            JSONObject(payload!!).getInt("notification_id")
        } else null

        val intentDeepLink = uri?.let {
            if (uri.scheme == SCHEME_SYLAVAN) {
                when (uri.host) {
                    Path.EVENT.key -> getEventIntent(context, uri, notificationId)
                    Path.ORGA.key -> getOrgaIntent(context, uri, notificationId)
                    Path.SEARCH.key -> getSearchIntent(context, uri, intent, notificationId)
                    else -> null
                }
            } else null
        }

        // Builders also return null for a logged-out user, so even a well-formed event link sends
        // that user to AuthActivity rather than to the event.
        return intentDeepLink ?: if (UserWorker.isUserLogged()) {
            NotifInterceptorRouter.getIntent(
                context, PayloadRouter(
                    type = PayloadRouter.Type.MAIN,
                    notificationId = notificationId
                )
            )
        } else
            AuthActivity.getIntent(context, false)
    }

    private fun getEventIntent(context: Context, uri: Uri, notificationId: Int?): Intent? {
        if (UserWorker.isUserLogged() && uri.pathSegments.size >= 1) {
            // A non-numeric first segment such as "abc" gives null, so the builder returns null
            // and handleDeepLink falls back to the main route. Segments after the first are
            // ignored.
            val eventId = uri.pathSegments[0].toIntOrNull()
            if (eventId != null) {
                return NotifInterceptorRouter.getIntent(
                    context, PayloadRouter(
                        PayloadRouter.Type.EVENT,
                        eventId = eventId,
                        notificationId = notificationId
                    )
                )
            }
        }

        return null
    }

    /**
     * Same rules as getEventIntent, but the id fills orgaId and the route type is ORGA.
     */
    private fun getOrgaIntent(context: Context, uri: Uri, notificationId: Int?): Intent? {
        if (UserWorker.isUserLogged() && uri.pathSegments.size >= 1) {
            val orgaId = uri.pathSegments[0].toIntOrNull()
            if (orgaId != null) {
                return NotifInterceptorRouter.getIntent(
                    context, PayloadRouter(
                        PayloadRouter.Type.ORGA,
                        orgaId = orgaId,
                        notificationId = notificationId
                    )
                )
            }
        }

        return null
    }

    private fun getSearchIntent(
        context: Context,
        uri: Uri,
        intent: Intent,
        notificationId: Int?
    ): Intent? {

        if (UserWorker.isUserLogged() && uri.pathSegments.size >= 1) {
            when (uri.pathSegments[0]) {
                "events" ->
                    return NotifInterceptorRouter.getIntent(
                        context, PayloadRouter(
                            PayloadRouter.Type.SEARCH,
                            notificationId = notificationId,
                            typeSearchData = SearchDataType.EVENT_SEARCH_TYPE,
                            searchData = BatchData.getSearchData(intent, BatchData.Type.EVENTS)
                        )
                    )

                "orgas" ->
                    return NotifInterceptorRouter.getIntent(
                        context, PayloadRouter(
                            PayloadRouter.Type.SEARCH,
                            notificationId = notificationId,
                            typeSearchData = SearchDataType.ORGA_SEARCH_TYPE,
                            searchData = BatchData.getSearchData(intent, BatchData.Type.ORGAS)
                        )
                    )
            }
        }

        return null
    }

    /**
     * Each key is compared with the URI host in handleDeepLink. The "events" and "orgas" segments
     * in getSearchIntent are separate literals, so renaming a key here does not change them.
     */
    enum class Path(val key: String) {
        EVENT("events"),
        ORGA("orgas"),
        SEARCH("search")
    }

    /**
     * A shared type lets the add and get helpers keep any of the three filter classes under one
     * extra key.
     */
    interface SearchData : Parcelable

    data class CatSearchData(val cat: Int) : SearchData {
        constructor(parcel: Parcel) : this(
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(cat)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CatSearchData> {
            override fun createFromParcel(parcel: Parcel): CatSearchData {
                return CatSearchData(parcel)
            }

            override fun newArray(size: Int): Array<CatSearchData?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class EventSearchData(
        val city: String? = null,
        val cats: List<Int>? = null,
        val tags: List<Int>? = null
    ) : SearchData {
        /**
         * The read order must match writeToParcel: city, then cats, then tags. Swapping either
         * side silently mixes up the two lists. A null list comes back as an empty list, because
         * readList never returns null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            readList(parcel),
            readList(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(city)
            parcel.writeList(cats)
            parcel.writeList(tags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EventSearchData> {
            override fun createFromParcel(parcel: Parcel): EventSearchData {
                return EventSearchData(parcel)
            }

            override fun newArray(size: Int): Array<EventSearchData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Follows the same parcel pattern as EventSearchData, with two fields in the same order on
     * both sides.
     */
    data class OrgaSearchData(
        val city: String? = null,
        val cats: List<Int>? = null
    ) : SearchData {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            readList(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(city)
            parcel.writeList(cats)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<OrgaSearchData> {
            override fun createFromParcel(parcel: Parcel): OrgaSearchData {
                return OrgaSearchData(parcel)
            }

            override fun newArray(size: Int): Array<OrgaSearchData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Always returns a new, non-null list. It is empty when the parcel held a null or empty list.
     */
    private fun readList(parcel: Parcel): List<Int> {
        val list = ArrayList<Int>()
        parcel.readList(list, Int::class.java.classLoader)
        return list
    }

    enum class SearchDataType {
        CAT_SEARCH_TYPE,
        EVENT_SEARCH_TYPE,
        ORGA_SEARCH_TYPE;

        companion object {
            /**
             * Maps an ordinal to a constant, so 1 gives EVENT_SEARCH_TYPE and null gives null.
             * Values outside 0..2 throw an index exception. Reordering the constants changes what
             * stored numbers mean.
             */
            fun fromInt(value: Int? = null): SearchDataType? =
                value?.let { values()[value] }
        }
    }

    fun hasSearchData(intent: Intent): Boolean {
        return intent.hasExtra(Extra.SEARCH_DATA)
    }

    fun addSearchData(intent: Intent, searchData: SearchData) {
        intent.putExtra(Extra.SEARCH_DATA, searchData)
    }

    /**
     * Returns null when the extra is absent. The stored object's CREATOR rebuilds its concrete
     * class, so callers can check which SearchData kind came back.
     */
    fun getSearchData(intent: Intent): SearchData? {
        var searchData: SearchData? = null

        if (intent.hasExtra(Extra.SEARCH_DATA))
            searchData = intent.getParcelableExtra(Extra.SEARCH_DATA)

        return searchData
    }

    /**
     * The Bundle variants use the same key as the Intent ones, so filters can move between intent
     * extras and bundles unchanged.
     */
    fun addSearchData(bundle: Bundle, searchData: SearchData) {
        bundle.putParcelable(Extra.SEARCH_DATA, searchData)
    }

    fun getSearchData(bundle: Bundle): SearchData? {
        var searchData: SearchData? = null

        if (bundle.containsKey(Extra.SEARCH_DATA))
            searchData = bundle.getParcelable(Extra.SEARCH_DATA)

        return searchData
    }
}
