/*
 * Shows a city and its country name, and passes the bound city to the listenClick callback on tap.
 */
package com.sylavan.app.ui.adapter.location

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class LocationCityViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_location_city) {

    /**
     * Set by bindHolder and read on tap; it stays null until bound, and a null city makes taps do
     * nothing.
     */
    private var city: String? = null

    fun bindHolder(city: String?, countryName: String?) {
        this.city = city
        itemView.findViewById<YCTextView>(R.id.locationCityName).text = city
        itemView.findViewById<YCTextView>(R.id.locationCityCountry).text = countryName
    }

    fun listenClick(action: (String) -> Unit): LocationCityViewHolder {
        itemView.setOnClickListener { city?.apply { action(this) } }
        return this
    }
}
