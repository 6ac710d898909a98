/*
 * Offers fixed date ranges as a filter item that is parcelled by its constant name.
 */
package com.sylavan.app.model.filter.item

import android.os.Parcel

import com.sylavan.app.R

/**
 * textRes is null only for ALL.
 */
enum class DateFilterItem(val textRes: Int? = null): FilterItem{
    ALL,
    TODAY(R.string.filterDateToday),
    TOMORROW(R.string.filterDateTomorrow),
    WEEK(R.string.filterDateWeek),
    MONTH(R.string.filterDateMonth);

    override fun addToParcel(parcel: Parcel) {
        parcel.writeString(name)
    }

    override fun getTitleRes() = R.string.filterDate

    companion object {
        fun fromParcel(parcel: Parcel): DateFilterItem {
            val value = parcel.readString()
            // A null or unknown name falls back to ALL instead of throwing, e.g. "WEEK" gives
            // WEEK.
            values().forEach {
                if (it.name == value)
                    return it
            }
            return ALL
        }
    }
}
