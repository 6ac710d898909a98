/*
 * Drives a location list with two modes, chosen by whether places is null. Without places, it
 * shows a current-position row and, when step is given, an explanation row. With places, it shows
 * one row per place and then a Google attribution row. Taps on the current-position row and on
 * city rows go to adapterDelegate.
 */
package com.sylavan.app.ui.adapter.location

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class LocationAdapter(val step: Pair<Int, Int>? = null) : BaseRecyclerViewAdapter<LocationDelegate>() {

    private val TYPE_EXPLAINATION = 1
    private val TYPE_POWERED_BY_GOOGLE = 3
    private var TYPE_CURRENT_POSITION = 0
    private val TYPE_CITY = 2

    /**
     * The JVM names are changed so the property accessors do not clash with the explicit getPlaces
     * and setPlaces below.
     */
    @get:JvmName("placesValue") @set:JvmName("setPlacesValue")
    var places: List<Pair<String, String>>? = null
        set(value) {
            // The count is taken before the assignment so the notifications describe the size
            // change; e.g. 2 places (3 rows) to 4 places (5 rows) rebinds rows 0-2 and inserts 2
            // rows at row 3.
            val oldItemCount = itemCount
            field = value
            if (itemCount > oldItemCount) {
                notifyItemRangeChanged(0, oldItemCount)
                notifyItemRangeInserted(oldItemCount, itemCount - oldItemCount)
            } else if (itemCount < oldItemCount) {
                notifyItemRangeChanged(0, itemCount)
                notifyItemRangeRemoved(itemCount, oldItemCount - itemCount)
            } else {
                notifyItemRangeChanged(0, itemCount)
            }
        }
    fun getPlaces() = places
    fun setPlaces(places: List<Pair<String, String>>?) { this.places = places }

    fun setRetrievingLocation(retrievingLocation: Boolean) { isRetrievingLocation = retrievingLocation }
    /**
     * Renamed because the default setter name would clash with setRetrievingLocation above.
     */
    @set:JvmName("setRetrievingLocationValue")
    var isRetrievingLocation: Boolean = false
        set(value) {
            field = value
            // Row 0 is the current-position row only when places is null; otherwise the flag is
            // stored but nothing is redrawn.
            if (places == null) {
                notifyItemChanged(0)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_CURRENT_POSITION -> LocationCurrentPositionViewHolder(parent).listenClick { adapterDelegate?.onCurrentLocationClick() }
            TYPE_EXPLAINATION -> LocationExplainationViewHolder(parent)
            TYPE_POWERED_BY_GOOGLE -> object : BaseViewHolder(parent, R.layout.adapter_powered_by_google) {}
            else -> LocationCityViewHolder(parent).listenClick { adapterDelegate?.onCityClick(it) }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {

            is LocationExplainationViewHolder -> step?.let { (stepCount, stepTotal) ->
                holder.bindHolder(stepCount, stepTotal)
            }

            is LocationCurrentPositionViewHolder -> {
                holder.bindHolder(isRetrievingLocation)
            }

            is LocationCityViewHolder -> {
                // Positions below places.size are city rows, so the position indexes straight into
                // the list.
                val city = places?.get(position)?.first
                val countryName = places?.get(position)?.second
                holder.bindHolder(city, countryName)
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row holds the attribution at the end; without places there is 1 row, or 2 when
        // step is set.
        return places?.let {
            it.size + 1
        } ?: run {
            if (step != null) {
                2
            } else {
                1
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return places?.let {
            when (position) {
                (itemCount - 1) -> TYPE_POWERED_BY_GOOGLE
                else -> TYPE_CITY
            }
        } ?: run {

            when (position) {
                0 -> TYPE_CURRENT_POSITION
                else -> TYPE_EXPLAINATION
            }
        }
    }
}
