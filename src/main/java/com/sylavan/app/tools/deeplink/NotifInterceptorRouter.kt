/*
 * Routes a notification tap to the right screen. getIntent packs a PayloadRouter into an intent
 * aimed at this service, and onStartCommand unpacks it, marks the notification as read and starts
 * the matching activity. PayloadRouter is written to and rebuilt from a Parcel field by field, so
 * writeToParcel and the Parcel constructor must keep the same order. Nested search data is read
 * back by the concrete type named in typeSearchData.
 */
package com.sylavan.app.tools.deeplink

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.sylavan.app.tools.Extra
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.activity.orga.OrgaActivity
import com.sylavan.app.worker.NotifWorker

//not a view nor an activity
//just a transparent intercepter between the notification and the receiving activity
class NotifInterceptorRouter : Service() {

    /**
     * Every field has a default, so callers set only what the target screen needs; for example, an
     * EVENT payload carries eventId while orgaId stays -1.
     */
    data class PayloadRouter(val type: Type = Type.MAIN,
                             val orgaId: Int = -1,
                             val eventId: Int = -1,
                             val notificationId: Int? = -1,
                             val typeSearchData: DeepLink.SearchDataType? = null,
                             var searchData: DeepLink.SearchData? = null) : Parcelable {


        /**
         * The order is type ordinal, orgaId, eventId, notificationId, search type ordinal, then
         * the search data's own fields. writeValue is used for the two nullable values so that a
         * null survives the round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            type.toParcel(dest)
            dest.writeInt(orgaId)
            dest.writeInt(eventId)
            dest.writeValue(notificationId)
            dest.writeValue(typeSearchData?.ordinal)
            searchData?.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int = 0


        constructor(parcel: Parcel) : this(
                Type.fromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readValue(null) as Int?,
                DeepLink.SearchDataType.fromInt(parcel.readValue(null) as Int?)
        ) {
            // The search type read just before decides which class's CREATOR reads the remaining
            // bytes. With no type, nothing more is read and searchData stays null.
            searchData = when (typeSearchData) {
                DeepLink.SearchDataType.CAT_SEARCH_TYPE -> DeepLink.CatSearchData.CREATOR.createFromParcel(parcel)
                DeepLink.SearchDataType.EVENT_SEARCH_TYPE -> DeepLink.EventSearchData.CREATOR.createFromParcel(parcel)
                DeepLink.SearchDataType.ORGA_SEARCH_TYPE -> DeepLink.OrgaSearchData.CREATOR.createFromParcel(parcel)
                else -> null
            }
        }

        enum class Type {
            MAIN, EVENT, ORGA, SEARCH;

            fun toParcel(parcel: Parcel) {
                parcel.writeInt(this.ordinal)
            }


            companion object {
                /**
                 * The stored ordinal indexes values(), so reordering the constants changes what a
                 * parcel decodes to; for example, 3 decodes to SEARCH today.
                 */
                fun fromParcel(parcel: Parcel) = values()[parcel.readInt()]
            }
        }

        companion object CREATOR : Parcelable.Creator<PayloadRouter> {
            override fun createFromParcel(source: Parcel): PayloadRouter = PayloadRouter(source)

            override fun newArray(size: Int): Array<PayloadRouter?> = arrayOfNulls(size)
        }

    }

    companion object {

        fun getIntent(context: Context, payloadRouter: PayloadRouter): Intent {
            val intent = Intent(context, NotifInterceptorRouter::class.java)
            intent.putExtra(Extra.PAYLOAD_ROUTER, payloadRouter as Parcelable)
            return intent
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A missing intent or extra yields null, and then no activity is started.
        val payloadRouter: PayloadRouter? = if (intent != null && intent.hasExtra(Extra.PAYLOAD_ROUTER)) {
            intent.getParcelableExtra(Extra.PAYLOAD_ROUTER) as PayloadRouter?
        }
        else {
            null
        }


        payloadRouter?.run {

            //set this notification as read
            notificationId?.run {
                NotifWorker.readNotif(this)
            }

            // MAIN falls to the else branch and opens the plain main screen; ORGA passes an empty
            // string as its third argument.
            val intent: Intent = when (payloadRouter.type) {

                PayloadRouter.Type.ORGA -> {
                    OrgaActivity.getIntent(this@NotifInterceptorRouter,
                            payloadRouter.orgaId, "")
                }

                PayloadRouter.Type.EVENT -> {
                    EventActivity.getIntent(context = this@NotifInterceptorRouter,
                            eventId = payloadRouter.eventId)
                }

                PayloadRouter.Type.SEARCH -> {
                    MainActivity.getIntent(context = this@NotifInterceptorRouter,
                            searchData = payloadRouter.searchData)
                }

                else -> {
                    MainActivity.getIntent(this@NotifInterceptorRouter)
                }
            }

            // A Service has no activity task of its own, so an activity started from here needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        }

        return super.onStartCommand(intent, flags, startId)
    }



}
