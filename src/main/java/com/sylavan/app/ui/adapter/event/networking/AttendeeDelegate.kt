package com.sylavan.app.ui.adapter.event.networking

import android.widget.ImageView

import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.ui.adapter.BaseAdapterDelegate

/**
 * Receives clicks from AttendeeAdapter rows. The own-profile row goes to onUserProfileClicked, and
 * every other row goes to onAttendeeClicked.
 */
interface AttendeeDelegate : BaseAdapterDelegate {

    /**
     * Called when user clicks on his/her own profile
     */
    fun onUserProfileClicked()

    /**
     * Called when an attendee is clicked.
     *
     * @param attendee attendee clicked
     * @param imageView image view of the clicked attendee
     */
    fun onAttendeeClicked(attendee: NetworkingContract.DisplayAttendee, imageView: ImageView)
}
