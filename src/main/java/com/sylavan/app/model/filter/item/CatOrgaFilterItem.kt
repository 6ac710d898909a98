/*
 * Carries a list of category ids, titled by filterOrgaCategories, as a filter item written to a
 * Parcel and rebuilt from it.
 */
package com.sylavan.app.model.filter.item

import android.os.Parcel

import com.sylavan.app.R

data class CatOrgaFilterItem(
    var catIds: ArrayList<Int> = ArrayList()
): FilterItem {

    override fun addToParcel(parcel: Parcel) {
        parcel.writeList(catIds)
    }

    override fun getTitleRes() = R.string.filterOrgaCategories

    companion object {
        fun fromParcel(parcel: Parcel): CatOrgaFilterItem {
            val ids = ArrayList<Int>()
            // Reads the ids back in the order addToParcel wrote them.
            parcel.readList(ids,null)
            return CatOrgaFilterItem(ids)
        }
    }
}
