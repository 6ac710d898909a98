/*
 * Contract for filter items: a title string resource and writing to a Parcel.
 */
package com.sylavan.app.model.filter.item

import android.os.Parcel

interface FilterItem {

    fun getTitleRes(): Int

    fun addToParcel(parcel: Parcel)
}
