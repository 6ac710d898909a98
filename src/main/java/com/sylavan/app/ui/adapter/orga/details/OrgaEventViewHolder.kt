/*
 * Binds one event row: name, type drawn in the type colour, date, an optional place and an image,
 * and reports taps with the event id and image view. bind keeps the current event, so the click
 * listener set once in listenClick reports whichever event is shown at tap time. It also remembers
 * the last image URL, so a re-bind with the same URL leaves the loading or shown image alone.
 */
package com.sylavan.app.ui.adapter.orga.details

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.orga.OrgaContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class OrgaEventViewHolder(parent: ViewGroup): BaseViewHolder(parent, R.layout.adapter_orga_event) {

    private var displayEvent: OrgaContract.DisplayEvent? = null
    private var imageUrl: String? = null

    fun bind(displayEvent: OrgaContract.DisplayEvent) {
        this.displayEvent = displayEvent

        itemView.findViewById<YCTextView>(R.id.eventName).text = displayEvent.name
        itemView.findViewById<YCTextView>(R.id.eventType).text = displayEvent.type
        itemView.findViewById<YCTextView>(R.id.eventType).setTextColor(displayEvent.typeColor)
        itemView.findViewById<YCTextView>(R.id.eventDate).text = displayEvent.date

        // Hides the whole place line when the place text is empty.
        itemView.findViewById<LinearLayout>(R.id.eventPlaceLayout).visibility = if(displayEvent.place.isEmpty()) View.GONE else View.VISIBLE

        itemView.findViewById<ImageView>(R.id.eventPlacePicto).setColorFilter(displayEvent.typeColor)
        itemView.findViewById<YCTextView>(R.id.eventPlace).text = displayEvent.place

        itemView.findViewById<View>(R.id.eventImageHolderBackground).setBackgroundColor(displayEvent.typeColor)
        itemView.findViewById<ImageView>(R.id.eventImageHolder).setColorFilter(displayEvent.typeColor)

        // On a new URL, any pending load for this view is cancelled and the old bitmap is cleared,
        // so a recycled row does not show the previous event's image.
        if(imageUrl != displayEvent.imageUrl){
            imageUrl = displayEvent.imageUrl

            ImageLoader.getInstance().cancelDisplayTask(itemView.findViewById<ImageView>(R.id.eventImage))
            itemView.findViewById<ImageView>(R.id.eventImage).setImageBitmap(null)

            ImageLoader.getInstance().displayImage(imageUrl, itemView.findViewById<ImageView>(R.id.eventImage))
        }
    }

    /**
     * Returns this so it can be chained where the holder is created; taps before the first bind do
     * nothing.
     */
    fun listenClick(block: (Int, ImageView) -> Unit): OrgaEventViewHolder {
        itemView.findViewById<FrameLayout>(R.id.eventClick).setOnClickListener {
            displayEvent?.let{
                block(it.id, itemView.findViewById(R.id.eventImage))
            }
        }
        return this
    }

}
