/*
 * Turns a Location into a town name off the main thread using Geocoder, then reports through one
 * of two callbacks. doInBackground packs the result into a Pair: either the locality, or a
 * string-resource error id. onPostExecute then picks onSuccess or onFailure on the main thread. No
 * exception escapes the task, because each one becomes an error id.
 */
package com.sylavan.app.worker

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import com.sylavan.app.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlin.Pair

class CityLookupTask(private val location: Location, private val onSuccess: (String) -> Unit, private val onFailure: (Int) -> Unit) : AsyncTask<Any?, Void?, Pair<String?, Int?>?>() {

    override fun doInBackground(vararg params: Any?): Pair<String?, Int?> {
        return try {
            val geo = Geocoder(LocationWorker.context, Locale.FRENCH)
            // Only one match is requested, and a null or empty list yields errorDefault.
            val locations: List<Address>? = geo.getFromLocation(location.latitude, location.longitude, 1)
            if (locations != null && locations.size > 0) {
                val address = locations.first()
                // The locality may be null, which gives Pair(null, null); onPostExecute turns that
                // into errorDefault.
                Pair(address.locality, null)
            } else {
                Pair(null, R.string.errorDefault)
            }
        } catch (e: Exception) {
            // Unknown hosts and refused connections give errorNoConnection, socket timeouts give
            // errorTimeOut, and any other exception also falls through to errorNoConnection.
            if (e is UnknownHostException || e is ConnectException) {
                return Pair(null, R.string.errorNoConnection)
            } else if (e is SocketTimeoutException){
                return Pair(null, R.string.errorTimeOut)
            }
            return Pair(null, R.string.errorNoConnection)
        }
    }

    override fun onPostExecute(result: Pair<String?, Int?>?) {
        super.onPostExecute(result)
        result?.first?.let {
            onSuccess(it)
        } ?: run {
            // A null result or a missing error id both fall back to errorDefault.
            onFailure(result?.second ?: R.string.errorDefault)
        }
    }
}
