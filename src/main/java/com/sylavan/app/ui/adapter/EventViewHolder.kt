/*
 * Fills one event row from a MainContract.DisplayEvent and reports taps on the event and on its
 * organiser block. bindHolder stores the bound event and remembers the last event and organiser
 * image URLs, so the image loader is restarted only when a URL changes. The click listeners read
 * the stored event at tap time, so they can be attached once and stay correct across rebinds.
 */
package com.sylavan.app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.main.MainContract
import com.sylavan.app.ui.widget.YCTextView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * withOrgaLayout is fixed per holder and decides in every bind whether the organiser block is
 * shown and filled.
 */
class EventViewHolder(parent: ViewGroup, val withOrgaLayout: Boolean = true) : BaseViewHolder(parent, R.layout.adapter_event) {

    private var event: MainContract.DisplayEvent? = null
    /**
     * Last URL handed to the image loader for eventImage, compared in bindHolder so rebinding the
     * same event does not reload its picture.
     */
    private var eventImageUrl: String? = null
    private var orgaImageUrl: String? = null

    fun bindHolder(event: MainContract.DisplayEvent) {
        this.event = event

        itemView.findViewById<YCTextView>(R.id.eventName).text = event.name
        itemView.findViewById<YCTextView>(R.id.eventType).text = event.type
        itemView.findViewById<YCTextView>(R.id.eventType).setTextColor(event.typeColor)
        itemView.findViewById<YCTextView>(R.id.eventDate).text = event.date
        // An empty place string hides the whole place row rather than showing a blank label.
        itemView.findViewById<LinearLayout>(R.id.eventPlaceLayout).visibility = if (event.place.isEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<ImageView>(R.id.eventPlacePicto).setColorFilter(event.typeColor)
        itemView.findViewById<YCTextView>(R.id.eventPlace).text = event.place

        // The placeholder tint is also set only here, so it tracks the type colour of the event
        // whose image was last requested.
        if (eventImageUrl != event.imageUrl) {
            itemView.findViewById<View>(R.id.eventImageHolderBackground).setBackgroundColor(event.typeColor)
            itemView.findViewById<ImageView>(R.id.eventImageHolder).setColorFilter(event.typeColor)
            eventImageUrl = event.imageUrl
            // Cancelling the pending task and clearing the bitmap first keeps a recycled row from
            // showing the previous event's picture, or having a late load overwrite the new one.
            ImageLoader.getInstance().cancelDisplayTask(itemView.findViewById<ImageView>(R.id.eventImage))
            itemView.findViewById<ImageView>(R.id.eventImage).setImageBitmap(null)
            ImageLoader.getInstance().displayImage(eventImageUrl, itemView.findViewById<ImageView>(R.id.eventImage))
        }

        if (withOrgaLayout) {
            itemView.findViewById<FrameLayout>(R.id.eventOrgaClick).visibility = View.VISIBLE
            itemView.findViewById<YCTextView>(R.id.eventOrgaName).text = event.orgaName
            // Same URL caching as the event image, applied to the round organiser picture.
            if (orgaImageUrl != event.orgaImageUrl) {
                orgaImageUrl = event.orgaImageUrl
                ImageLoader.getInstance().cancelDisplayTask(itemView.findViewById<CircleImageView>(R.id.eventOrgaImage))
                itemView.findViewById<CircleImageView>(R.id.eventOrgaImage).setImageBitmap(null)
                ImageLoader.getInstance().displayImage(orgaImageUrl, itemView.findViewById<CircleImageView>(R.id.eventOrgaImage))
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.eventOrgaClick).visibility = View.GONE
        }
    }

    /**
     * The listener looks up the event when tapped, and a tap before any bind is ignored; returning
     * this lets the caller chain both listen calls.
     */
    fun listenEventClick(action: (Int, ImageView) -> Unit): EventViewHolder {
        itemView.findViewById<FrameLayout>(R.id.eventClick).setOnClickListener {
            val currentEvent = event
            if (currentEvent != null) {
                action(currentEvent.id, itemView.findViewById(R.id.eventImage) as ImageView)
            }
        }
        return this
    }

    fun listenOrgaClick(action: (Int, String, ImageView) -> Unit): EventViewHolder {
        itemView.findViewById<FrameLayout>(R.id.eventOrgaClick).setOnClickListener {
            val currentEvent = event
            if (currentEvent != null) {
                action(currentEvent.orgaId, currentEvent.orgaName, itemView.findViewById(R.id.eventOrgaImage) as CircleImageView)
            }
        }
        return this
    }

}
