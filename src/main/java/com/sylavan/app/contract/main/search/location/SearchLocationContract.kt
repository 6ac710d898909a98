/*
 * Declares the request and response types and the three roles of the search-location flow: the
 * interactor takes requests and reports to the presenter, which turns each response into a call on
 * the controller.
 */
package com.sylavan.app.contract.main.search.location

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter

class SearchLocationContract {

    data class SearchRequest(val query: String)
    data class SearchResponse(val query: String, val places: List<Pair<String,String>>)

    /**
     * With isGpsEnabled false the provider was off; with it true, a null city means error holds a
     * string resource id.
     */
    data class GeolocResponse(val isGpsEnabled: Boolean, val city: String? = null, val error: Int? = null)

    interface Controller : BaseController {
        fun showPlaces(query: String, places: List<Pair<String,String>>)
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
