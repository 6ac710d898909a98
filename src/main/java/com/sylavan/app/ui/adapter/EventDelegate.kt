/*
 * Callbacks for taps on an event or an orga item; imageView defaults to null.
 */
package com.sylavan.app.ui.adapter

import android.widget.ImageView

interface EventDelegate {

    fun onEventClick(eventId: Int, imageView: ImageView? = null)

    fun onOrgaClick(orgaId: Int, orgaName: String, imageView: ImageView? = null)
}
