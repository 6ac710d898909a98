/*
 * Fetches place matches for a query and the current city through LocationWorker, and wraps each
 * outcome in a response for the presenter.
 */
package com.sylavan.app.contract.main.search.location

import com.sylavan.app.worker.LocationWorker

class SearchLocationInteractor : SearchLocationContract.Interactor() {

    override fun getPlaces(searchRequest: SearchLocationContract.SearchRequest) {
        val query = searchRequest.query
        // A failed place search is reported as a location error with GPS marked enabled, so the
        // presenter shows an error message instead of places.
        LocationWorker.fetchPlacesWithName(query, { places ->
            output.presentPlaces(
                SearchLocationContract.SearchResponse(query, places)
            )
        }) { error -> output.presentLocation(SearchLocationContract.GeolocResponse(true, error = error)) }
    }

    override fun getLocation() {
        if(LocationWorker.isProviderEnabled()) {
            LocationWorker.getCurrentLocation(
                onSuccess = { city ->
                    output.presentLocation(
                            SearchLocationContract.GeolocResponse(true, city)
                    )
                },
                onFailure = { error ->
                    output.presentLocation(
                            SearchLocationContract.GeolocResponse(true, error = error)
                    )
                })
        } else {
            // With the provider off, no location is requested, and the response carries neither a
            // city nor an error.
            output.presentLocation(
                    SearchLocationContract.GeolocResponse(false)
            )
        }
    }

}
