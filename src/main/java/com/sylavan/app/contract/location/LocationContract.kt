/*
 * Declares the location screen's messages and roles: requests go to the Interactor, responses to
 * the Presenter, and display calls to the Controller.
 */
package com.sylavan.app.contract.location

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter

class LocationContract {
    data class SearchRequest(val query: String)
    data class SearchResponse(val query: String, val places: List<Pair<String, String>>)
    /**
     * error holds a string resource id; when GPS is enabled, city takes precedence and a null
     * error falls back to errorDefault.
     */
    data class GeolocResponse(val isGpsEnabled: Boolean, val city: String? = null, val error: Int? = null)


    interface Controller : BaseController {
        fun showPlaces(query: String, places: List<Pair<String, String>>)
        fun showLocation(city: String)
        fun showLocationError(error: String, isGpsEnabled: Boolean)
    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getPlaces(searchRequest: SearchRequest)
        abstract fun getLocation()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentPlaces(searchResponse: SearchResponse)
        abstract fun presentLocation(geolocResponse: GeolocResponse)
    }
}
