/*
 * Shows one search event row and forwards taps on the event or its organiser to callbacks. bind
 * fills in the texts and colours on every call, but starts an image download only when the URL
 * differs from the one this holder last loaded, and cancels the pending load first. The click
 * listeners are attached once at creation and read the last bound event at tap time, so they stay
 * correct as the holder is recycled.
 */
package com.sylavan.app.ui.adapter.search.event

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.SearchContract
import com.sylavan.app.ui.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_search_event.view.*

class SearchEventViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_search_event) {
    // Holds the last bound event; it is null until the first bind, and taps before then are
    // ignored.
    private var displayEvent: SearchContract.DisplayEvent? = null
    // URL last sent to the image loader, compared in bind so that rebinding the same event skips
    // the reload.
    private var eventImageUrl: String? = null
    private var orgaImageUrl: String? = null

    fun bind(displayEvent: SearchContract.DisplayEvent) {
        this.displayEvent = displayEvent

        itemView.searchEventName.text = displayEvent.name
        itemView.searchEventType.text = displayEvent.type
        itemView.searchEventType.setTextColor(displayEvent.typeColor)
        itemView.searchEventDate.text = displayEvent.date
        itemView.searchEventPlace.text = displayEvent.place
        // Hides the place row entirely when the event has no place.
        itemView.searchEventPlaceLayout.visibility = if (displayEvent.place.isNotEmpty()) View.VISIBLE else View.GONE
        itemView.searchEventPlacePicto.setColorFilter(displayEvent.typeColor)

        if (eventImageUrl != displayEvent.imageUrl) {
            // The placeholder background and tint take the event type colour, and are set only
            // when a new image is requested.
            itemView.searchEventImageHolderBackground.setBackgroundColor(displayEvent.typeColor)
            itemView.searchEventImageHolder.setColorFilter(displayEvent.typeColor)

            eventImageUrl = displayEvent.imageUrl

            // Cancelling the pending task and clearing the bitmap keeps a recycled view from
            // showing the previous event's image.
            ImageLoader.getInstance().cancelDisplayTask(itemView.searchEventImage)
            itemView.searchEventImage.setImageBitmap(null)
            ImageLoader.getInstance().displayImage(eventImageUrl, itemView.searchEventImage)
        }

        itemView.searchEventOrgaName.text = displayEvent.orgaName

        if (orgaImageUrl != displayEvent.orgaImageUrl) {
            orgaImageUrl = displayEvent.orgaImageUrl

            ImageLoader.getInstance().cancelDisplayTask(itemView.searchEventOrgaImage)
            itemView.searchEventOrgaImage.setImageBitmap(null)
            ImageLoader.getInstance().displayImage(orgaImageUrl, itemView.searchEventOrgaImage)
        }
    }

    // Returns this so the calls chain at creation; the id passed on comes from whichever event is
    // bound at the time of the tap.
    fun listenEventClick(action: (id: Int, imageView: ImageView) -> Unit): SearchEventViewHolder {
        itemView.searchEventClick.setOnClickListener {
            displayEvent?.let {
                action(it.id, itemView.searchEventImage)
            }
        }

        return this
    }

    fun listenOrgaClick(action: (id: Int) -> Unit): SearchEventViewHolder {
        itemView.searchEventOrgaClick.setOnClickListener {
            displayEvent?.let {
                action(it.orgaId)
            }
        }

        return this
    }
}
