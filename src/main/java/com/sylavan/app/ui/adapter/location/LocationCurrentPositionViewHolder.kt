/*
 * Current-position row whose progress bar is visible while loading and whose taps are ignored
 * during loading.
 */
package com.sylavan.app.ui.adapter.location

import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCProgressBar

class LocationCurrentPositionViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_location_current_position) {

    private var isLoading: Boolean = false

    fun bindHolder(isLoading:Boolean) {
        this.isLoading = isLoading
        itemView.findViewById<YCProgressBar>(R.id.locationCurrentPositionProgress).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun listenClick(action: () -> Unit): LocationCurrentPositionViewHolder {
        // Checked at tap time, so the last bindHolder value decides whether the callback runs.
        itemView.setOnClickListener { if (!isLoading) action.invoke() }
        return this
    }

}
