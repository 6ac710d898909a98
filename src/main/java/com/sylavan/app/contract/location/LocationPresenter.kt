/*
 * Maps interactor responses to view calls, turning error resource ids into text through the held
 * Resources.
 */
package com.sylavan.app.contract.location

import android.content.res.Resources

import com.sylavan.app.R
import com.sylavan.app.tools.Injector

/**
 * Resources defaults to the injector's instance; callers may pass their own.
 */
class LocationPresenter(val resources: Resources = Injector.resources) : LocationContract.Presenter() {
    override fun presentPlaces(searchResponse: LocationContract.SearchResponse) {
        output.showPlaces(searchResponse.query, searchResponse.places)
    }

    override fun presentLocation(geolocResponse: LocationContract.GeolocResponse) {
        when(geolocResponse.isGpsEnabled){
            true -> {
                // With GPS on, a non-null city is shown even if error is also set; otherwise the
                // error id, or errorDefault, becomes text.
                geolocResponse.city?.let {
                    output.showLocation(it)

                } ?: run {
                    // error holds a string resource id
                    output.showLocationError(resources.getString(geolocResponse.error ?: R.string.errorDefault), geolocResponse.isGpsEnabled)

                }
            }
            false -> {
                output.showLocationError(resources.getString(R.string.locationGPSDisabledTitle), geolocResponse.isGpsEnabled)
            }
        }

    }
}
