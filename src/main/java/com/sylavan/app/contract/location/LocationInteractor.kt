/*
 * Turns view requests into worker calls and wraps every outcome as a response for the presenter;
 * output must be set before any call.
 */
package com.sylavan.app.contract.location

import com.sylavan.app.worker.LocationWorker

class LocationInteractor : LocationContract.Interactor() {
    override fun getPlaces(searchRequest: LocationContract.SearchRequest) {
        // A failed place search goes to presentLocation, not presentPlaces, with isGpsEnabled true
        // so the worker's error id is shown.
        LocationWorker.fetchPlacesWithName(searchRequest.query, { names ->
            val searchResponse = LocationContract.SearchResponse(searchRequest.query, names)
            output.presentPlaces(searchResponse)
        }) { error -> output.presentLocation(LocationContract.GeolocResponse(isGpsEnabled = true, error = error)) }
    }

    override fun getLocation() {
        if(LocationWorker.isProviderEnabled()){
            LocationWorker.getCurrentLocation(onSuccess = { city ->
                val geolocResponse = LocationContract.GeolocResponse(isGpsEnabled = true, city = city)
                output.presentLocation(geolocResponse)

            }, onFailure = { error ->
                val geolocResponse = LocationContract.GeolocResponse(isGpsEnabled = true, error = error)
                output.presentLocation(geolocResponse)
            })
        }else{
            // With no city or error set, the presenter shows the GPS-disabled title.
            val geolocResponse = LocationContract.GeolocResponse(isGpsEnabled = false)
            output.presentLocation(geolocResponse)
        }

    }

}
