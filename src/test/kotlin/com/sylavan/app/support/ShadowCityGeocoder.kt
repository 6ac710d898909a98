package com.sylavan.app.support

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * The device's geocoder: every Geocoder the app makes answers with the addresses a test set here (none by
 * default). Robolectric's own shadow keeps them per instance, out of reach of the instance the app makes
 * on a background thread. Registered in robolectric.properties.
 */
@Implements(Geocoder::class)
class ShadowCityGeocoder {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

    companion object {
        @JvmStatic
        var addresses: List<Address> = emptyList()

        @JvmStatic
        @Resetter
        fun reset() {
            addresses = emptyList()
        }
    }
}
