/*
 * Defines the networking screen's contract. The interactor takes requests keyed by event id, and
 * the presenter receives status, attendee and profile responses or error types. The controller is
 * handed screen states, DisplayAttendee lists, a single profile or an Error. Status selects one of
 * four screen states. DisplayAttendee is Parcelable, writing and reading its fields in one fixed
 * order.
 */
package com.sylavan.app.contract.event.networking

import android.os.Parcel
import android.os.Parcelable

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class NetworkingContract {

    interface Controller : BaseController {

        fun showExplanation()

        fun showIncompleteProfile()

        fun showDisabled()

        fun showList()

        fun showAttendees(displayAttendees: List<DisplayAttendee>)

        fun showAttendeesError(error: Error)

        fun showProfileError(error: Error)

        fun showProfile(displayProfile: DisplayAttendee)

    }

    /**
     * None of these five methods returns a value, so results cannot come back to the caller
     * directly as they do in the event-details interactor.
     */
    abstract class Interactor : BaseInteractor<Presenter>() {

        abstract fun init(request: Request)

        abstract fun onExplanationSeen(request: Request)

        abstract fun setProfileVisible(request: Request)

        abstract fun getAttendees(request: AttendeesRequest)

        abstract fun getProfile(request: ProfileRequest)

    }

    abstract class Presenter : BasePresenter<Controller>() {

        abstract fun presentStatus(response: StatusResponse)

        /**
         * Errors reach the presenter as ErrorType, while the Controller's error methods take
         * Error.
         */
        abstract fun presentStatusError(error: ErrorType)

        abstract fun presentAttendees(response: AttendeesResponse)

        abstract fun presentAttendeesError(error: ErrorType)

        abstract fun presentProfile(response: ProfileResponse)

    }

    data class Request(val eventId: Int)

    data class StatusResponse(val status: Status)

    data class AttendeesRequest(val eventId: Int, val fromApi: Boolean)

    data class ProfileRequest(val eventId: Int)

    data class AttendeesResponse(val attendees: List<AttendeeModel>)

    data class ProfileResponse(val attendee: AttendeeModel)

    /**
     * approached is the only var, so it can change on an existing instance; as a constructor
     * property it still counts in equals and hashCode.
     */
    data class DisplayAttendee(val id: Int,
                               val displayName: String,
                               val sortFilter: String,
                               val desc: String,
                               val country: String,
                               val jobArea: String,
                               var approached: Boolean,
                               val imageUrl: String,
                               val filters: List<String>) : Parcelable {

        /**
         * Case-insensitive substring test over each filter, stopping at the first hit. With
         * filters ["Android Dev"], "dev" gives true. An empty list always gives false, and an
         * empty filter matches any non-empty list.
         */
        fun matchFilter(filter: String): Boolean {
            for (s in filters) {
                if (s.toLowerCase().contains(filter.toLowerCase())) {
                    return true
                }
            }
            return false
        }

        /**
         * Reads in exactly the order writeToParcel writes. Each !! turns a null string or list
         * into a NullPointerException, and any nonzero byte reads as approached.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(displayName)
            parcel.writeString(sortFilter)
            parcel.writeString(desc)
            parcel.writeString(country)
            parcel.writeString(jobArea)
            // Stored as 1 or 0, matching the nonzero check on read.
            parcel.writeByte(if (approached) 1 else 0)
            parcel.writeString(imageUrl)
            parcel.writeStringList(filters)
        }

        /**
         * 0 means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR, the static field Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<DisplayAttendee> {
            override fun createFromParcel(parcel: Parcel): DisplayAttendee {
                return DisplayAttendee(parcel)
            }

            override fun newArray(size: Int): Array<DisplayAttendee?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * StatusResponse carries one of these four states, and the Controller has a show method named
     * after each.
     */
    enum class Status {
        EXPLANATION,
        INCOMPLETE,
        DISABLED,
        LIST
    }

}
