/*
 * Provides two location services: place suggestions from the Places client, and the name of the
 * current town. getCurrentLocation reuses a cached fix or asks for a single update guarded by a
 * timeout. It then hands the fix to CityLookupTask through getCityForLocation, and results come
 * back only through the callbacks. The context, location manager and Places client are taken
 * lazily from Injector on first use.
 */
package com.sylavan.app.worker

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import kotlin.Pair

object LocationWorker {

    /**
     * Public because CityLookupTask builds its Geocoder with this context.
     */
    val context: Context by lazy {
        Injector.context
    }
    private val locationManager: LocationManager by lazy {
        Injector.locationManager
    }
    private val googleApiClient: PlacesClient by lazy {
        Injector.googleApiClient
    }

    /**
     * A failed task reports errorDefault. A successful task with no predictions still calls
     * onSuccess, with an empty list.
     */
    fun fetchPlacesWithName(query: String, onSuccess: (List<Pair<String, String>>) -> Unit, onFailure: (Int) -> Unit) {
        val request = FindAutocompletePredictionsRequest.newInstance(query)
        googleApiClient.findAutocompletePredictions(request).addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                println("GooglePlace " + task.exception)
                onFailure(R.string.errorDefault)
                return@OnCompleteListener
            }
            val places: MutableList<Pair<String, String>> = ArrayList()
            task.result?.autocompletePredictions?.forEach {
                // Passing null as the style gives plain text without spans; each pair holds the
                // primary text, then the secondary text.
                places.add(Pair(it.getPrimaryText(null).toString(), it.getSecondaryText(null).toString()))
            }
            onSuccess(places)
        })
    }

    fun isProviderEnabled(provider: String = LocationManager.NETWORK_PROVIDER): Boolean {
        return locationManager.isProviderEnabled(provider)
    }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(provider: String = LocationManager.NETWORK_PROVIDER, onSuccess: (String) -> Unit, onFailure: (Int) -> Unit) {
        // Returns the provider's cached fix without starting a new one, or null when none exists.
        val lastKnownLocation = locationManager.getLastKnownLocation(provider)
        // Reuse the last known location while it is at most one day old
        if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.time <= 86400000L) {
            getCityForLocation(lastKnownLocation, onSuccess = onSuccess, onFailure = onFailure)
        } else {
            // Handler() binds to the calling thread's Looper, so this must be called from a Looper
            // thread such as the main thread.
            val handler = Handler()
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location?) {
                    // Cancels the pending timeout so a failure is not reported after a location
                    // has arrived.
                    handler.removeCallbacksAndMessages(null)
                    location?.let {
                        getCityForLocation(it, onSuccess = onSuccess, onFailure = onFailure)
                    } ?: run {
                        onFailure(R.string.errorDefault)
                    }
                }

                override fun onProviderDisabled(provider: String?) {
                    // Clearing the timeout first keeps a second failure from following this one.
                    handler.removeCallbacksAndMessages(null)
                    locationManager.removeUpdates(this)
                    onFailure(R.string.locationGPSDisabledTitle)
                }

                override fun onProviderEnabled(provider: String?) {
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                }
            }
            // Give up when no location update arrives within 10 seconds
            handler.postDelayed(object :Runnable {
                override fun run() {
                    // Unregistering stops a late update from starting a lookup after the failure
                    // has already been reported.
                    locationManager.removeUpdates(listener)
                    onFailure(R.string.errorDefault)
                }
            }, 10000L)
            // A null Looper delivers listener callbacks on the calling thread, the same one that
            // runs the timeout.
            locationManager.requestSingleUpdate(provider, listener, null)
        }
    }

    private fun getCityForLocation(location: Location, onSuccess: (String) -> Unit, onFailure: (Int) -> Unit) {
        // Each call starts a fresh AsyncTask, and its callbacks fire on the main thread.
        CityLookupTask(location = location, onSuccess = onSuccess, onFailure = onFailure).execute()
    }
}
