/*
 * Receives the actions the orga details rows pass to their owner: follow toggles, and event taps
 * with the tapped image.
 */
package com.sylavan.app.ui.adapter.orga.details

import android.widget.ImageView
import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface OrgaDetailsDelegate: BaseAdapterDelegate {
    fun onFollow(follow: Boolean)
    fun onEventClicked(eventId: Int, eventImage: ImageView)
}
