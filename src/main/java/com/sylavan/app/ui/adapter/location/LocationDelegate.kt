/*
 * Callbacks that LocationAdapter sends when a city row or the current-position row is tapped.
 */
package com.sylavan.app.ui.adapter.location

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface LocationDelegate : BaseAdapterDelegate {
    fun onCityClick(city: String)
    fun onCurrentLocationClick()
}
