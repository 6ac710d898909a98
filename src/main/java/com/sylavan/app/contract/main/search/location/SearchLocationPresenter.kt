/*
 * Maps interactor responses to controller calls and resolves error resource ids into strings.
 */
package com.sylavan.app.contract.main.search.location

import android.content.res.Resources

import com.sylavan.app.R
import com.sylavan.app.tools.Injector

/**
 * Resources defaults to Injector.resources, and any instance passed in here is used for every
 * string lookup.
 */
class SearchLocationPresenter(
        val resources: Resources = Injector.resources
) : SearchLocationContract.Presenter() {

    override fun presentPlaces(searchResponse: SearchLocationContract.SearchResponse) {
        output.showPlaces(searchResponse.query, searchResponse.places)
    }

    override fun presentLocation(geolocResponse: SearchLocationContract.GeolocResponse) {
        // GPS OK
        if(geolocResponse.isGpsEnabled) {
            // We got a city
            if (geolocResponse.city != null) {
                output.showLocation(geolocResponse.city)
            }
            // Error from services
            else {
                // A GPS-enabled response that has neither a city nor an error falls back to
                // R.string.errorDefault.
                output.showLocationError(resources.getString(geolocResponse.error ?: R.string.errorDefault), true)
            }
        }
        // GPS KO
        else {
            // Disabled GPS ignores any city or error and passes false, so the controller knows the
            // provider was off.
            output.showLocationError(resources.getString(R.string.locationGPSDisabledTitle), false)
        }
    }

}
