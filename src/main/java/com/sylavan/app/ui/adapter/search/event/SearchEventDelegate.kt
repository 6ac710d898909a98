/*
 * Receives clicks from search event rows: either an organiser id, or an event id together with the
 * row's image view.
 */
package com.sylavan.app.ui.adapter.search.event

import android.widget.ImageView

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface SearchEventDelegate : BaseAdapterDelegate {
    fun onOrgaClicked(id: Int)
    fun onEventClicked(id: Int, imageView: ImageView)
}
