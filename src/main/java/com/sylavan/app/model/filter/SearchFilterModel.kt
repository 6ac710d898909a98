/*
 * Carries search criteria (query, city, timestamp and three filter items) as a Parcelable so they
 * can travel through a Parcel. Writing and reading follow one fixed field order, with each filter
 * item serialising itself through its own addToParcel/fromParcel pair.
 */
package com.sylavan.app.model.filter

import android.os.Parcel
import android.os.Parcelable

import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.model.filter.item.CatOrgaFilterItem
import com.sylavan.app.model.filter.item.DateFilterItem

import java.util.Locale

data class SearchFilterModel(
    var date:Long = System.currentTimeMillis(),
    var query:String = "",
    var city:String = "",
    var dateFilter:DateFilterItem = DateFilterItem.ALL,
    var catEventFilter:CatEventFilterItem = CatEventFilterItem(),
    var catOrgaFilter:CatOrgaFilterItem = CatOrgaFilterItem()
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; the `!!` on the strings relies
     * on query and city being non-null when written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            DateFilterItem.fromParcel(parcel),
            CatEventFilterItem.fromParcel(parcel),
            CatOrgaFilterItem.fromParcel(parcel)
    )

    /**
     * Needs both fields non-blank, so a query of "  " makes this false.
     */
    fun hasInfos():Boolean {
        return query.isNotBlank() && city.isNotBlank()
    }

    /**
     * Uses only lowercased query and city, so "Paris" and "paris" share a hash while equals still
     * treats them as different.
     */
    override fun hashCode():Int {
        return query.lowercase(Locale.getDefault()).hashCode() + city.lowercase(Locale.getDefault()).hashCode()
    }

    /**
     * Leaves out date, so filters with the same criteria but different creation times compare
     * equal.
     */
    override fun equals(other:Any?):Boolean {
        return other is SearchFilterModel &&
                this.query == other.query &&
                this.city == other.city &&
                this.dateFilter == other.dateFilter &&
                this.catEventFilter == other.catEventFilter &&
                this.catOrgaFilter == other.catOrgaFilter
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeString(query)
        parcel.writeString(city)
        dateFilter.addToParcel(parcel)
        catEventFilter.addToParcel(parcel)
        catOrgaFilter.addToParcel(parcel)
    }

    override fun describeContents():Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchFilterModel> {
        override fun createFromParcel(parcel: Parcel): SearchFilterModel {
            return SearchFilterModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchFilterModel?> {
            return arrayOfNulls(size)
        }
    }
}
