/*
 * Holds app-wide services and the local and remote stores as late-initialised fields, filled by
 * configure from the application object. Constants.ENV picks the implementations: unit tests get
 * dummy stores with no preferences or system services, fixtures pair Realm with a dummy remote,
 * and any other value uses Realm and Retrofit. Reading a field before configure, or one the chosen
 * environment leaves unset, throws.
 */
package com.sylavan.app.tools

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.location.LocationManager
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.sylavan.app.YPApp
import com.sylavan.app.tools.Constants.ENV
import com.sylavan.app.tools.Constants.Environment.FIXTURES
import com.sylavan.app.tools.Constants.Environment.UNITEST
import com.sylavan.app.worker.store.local.LocalStore
import com.sylavan.app.worker.store.local.dummy.DummyLocalStore
import com.sylavan.app.worker.store.local.realm.RealmLocalStore
import com.sylavan.app.worker.store.remote.RemoteStore
import com.sylavan.app.worker.store.remote.dummy.DummyRemoteStore
import com.sylavan.app.worker.store.remote.retrofit.RetrofitRemoteStore
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi

object Injector {

    lateinit var context: Context
    lateinit var resources: Resources
    lateinit var locationManager: LocationManager
    lateinit var googleApiClient: PlacesClient

    lateinit var prefs: SharedPreferences
    lateinit var localStore: LocalStore
    lateinit var remoteStore: RemoteStore

    fun configure(app: YPApp) {

        context = app
        resources = context.resources

        // Under UNITEST, locationManager and googleApiClient stay unset, so code that reads them
        // during unit tests throws.
        if (ENV != UNITEST) {

            locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            googleApiClient = Places.createClient(context)
        }

        when(ENV) {

            UNITEST -> {

                localStore = DummyLocalStore()
                remoteStore = DummyRemoteStore()
            }

            FIXTURES -> {

                prefs = context.getSharedPreferences(app.packageName, Context.MODE_APPEND)
                localStore = RealmLocalStore()
                remoteStore = DummyRemoteStore()
            }

            else -> {

                prefs = context.getSharedPreferences(app.packageName, Context.MODE_APPEND)
                localStore = RealmLocalStore()
                // The application itself is handed in as the token listener; the cast throws if it
                // does not implement that interface.
                remoteStore = RetrofitRemoteStore(app as YPApi.TokenStatusListener)
            }
        }
    }
}
