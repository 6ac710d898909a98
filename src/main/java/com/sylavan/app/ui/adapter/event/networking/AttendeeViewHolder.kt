/*
 * Binds one attendee row: name and description, an icon chosen by whether the row is the user or
 * whether the attendee was approached, extra spacing shown only for the user row, and a photo
 * loaded through Universal Image Loader. bindHolder stores the attendee and user flag that the
 * listener from listenClick reads later, so a click before any bind does nothing.
 */
package com.sylavan.app.ui.adapter.event.networking

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.ui.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_attendee.view.*

class AttendeeViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_attendee) {

    private var isUser: Boolean = false
    // Stays null until bindHolder runs; the click handler skips the callback while it is null.
    private var attendee: NetworkingContract.DisplayAttendee? = null
    // Last URL requested for this recycled view, compared in bindHolder so rebinding the same
    // attendee neither blanks nor reloads the photo.
    private var imageUrl: String? = null

    fun bindHolder(attendee: NetworkingContract.DisplayAttendee, isUser: Boolean) {
        this.attendee = attendee
        this.isUser = isUser

        itemView.attendeeName.text = attendee.displayName
        itemView.attendeeDesc.text = attendee.desc

        // The user row takes priority: its settings icon ignores the approached flag entirely.
        if (isUser) {
            itemView.attendeeIcon.setImageResource(R.mipmap.settings)
            itemView.attendeeIcon.setColorFilter(itemView.resources.getColor(R.color.colorPrimary))
        } else {
            if (attendee.approached) {
                itemView.attendeeIcon.setImageResource(R.mipmap.picto_check)
                itemView.attendeeIcon.setColorFilter(itemView.resources.getColor(R.color.green))
            } else {
                itemView.attendeeIcon.setImageResource(R.mipmap.picto_chevron_right)
                itemView.attendeeIcon.setColorFilter(itemView.resources.getColor(R.color.greyDark))
            }
        }

        itemView.attendeePaddingTop.visibility = if(isUser) View.VISIBLE else View.GONE
        itemView.attendeePaddingBottom.visibility = if(isUser) View.VISIBLE else View.GONE

        if (imageUrl != attendee.imageUrl) {
            imageUrl = attendee.imageUrl

            // Cancelling first keeps a slower pending load for the previous attendee from landing
            // on this recycled view, and clearing the bitmap hides the old photo until the new one
            // arrives.
            ImageLoader.getInstance().cancelDisplayTask(itemView.attendeeImage)
            itemView.attendeeImage.setImageBitmap(null)
            ImageLoader.getInstance().displayImage(imageUrl, itemView.attendeeImage)
        }
    }

    // Returns this so the call can be chained after building the holder; the lambda receives the
    // user flag, the bound attendee and the photo view.
    fun listenClick(action: (Boolean, NetworkingContract.DisplayAttendee, ImageView) -> Unit): AttendeeViewHolder {
        itemView.setOnClickListener {
            attendee?.let {
                action(isUser, it, itemView.attendeeImage)
            }
        }

        return this
    }

}
