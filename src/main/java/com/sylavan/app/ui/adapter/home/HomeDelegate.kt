/*
 * Callbacks that home rows and their inner lists call to report taps on organisers, events,
 * tickets and categories.
 */
package com.sylavan.app.ui.adapter.home

import android.widget.ImageView

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface HomeDelegate : BaseAdapterDelegate {
    fun onOrgaClicked(orgaId: Int, orgaName: String)
    fun onEventTicketClicked(eventId: Int)
    /**
     * eventImage may be null when no image view is passed.
     */
    fun onEventClicked(
        eventId: Int,
        eventImage: ImageView?
    )

    fun onCategoryClicked(catId: Int)
}
