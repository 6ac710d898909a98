/*
 * Lets the user pick a city by typing a name and pressing Enter, tapping a suggestion, or asking
 * for the device location, and hands the choice back to the caller as the activity result. Each
 * edit of the field is sent to the interactor `output` as a search request, and answers come back
 * through showPlaces, showLocation and showLocationError, while the adapter reports taps through
 * LocationDelegate. Every selection path goes through setCity, which stores the name in `city` and
 * calls finish, where the result intent is built from that field. `output` is lateinit, so it must
 * be set before any text change or location request uses it, and onCreate ends by calling
 * SearchLocationConfigurator.configure(this).
 */
package com.sylavan.app.ui.activity.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.location.SearchLocationConfigurator
import com.sylavan.app.contract.main.search.location.SearchLocationContract
import com.sylavan.app.tools.FontUtils
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Utils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.location.LocationAdapter
import com.sylavan.app.ui.adapter.location.LocationDelegate
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import com.sylavan.app.worker.PermissionWorker
import kotlinx.android.synthetic.main.activity_search_location.*
import java.util.EnumSet

// Search location screen.
class SearchLocationActivity : YPActivity(), SearchLocationContract.Controller, LocationDelegate, View.OnClickListener {
    // Outputs
    lateinit var output: SearchLocationContract.Interactor

    // Data
    private var city: String? = null

    // Adapter
    private lateinit var adapter: LocationAdapter

    companion object {
        /**
         * Extra key under which finish puts the chosen city in the result intent.
         */
        val CITY = "city"
        /**
         * Request code that onRequestPermissionsResult checks to know the answer belongs to the
         * location request.
         */
        private const val GPS_PERMISSION_REQUEST = 1

        fun getIntent(context: Context): Intent {
            return Intent(context, SearchLocationActivity::class.java)
        }
    }

    /**
     * Set a city name and close the screen.
     *
     * @param value name of the city
     */
    private fun setCity(value: String?) {
        // Must be set before finish runs, since finish picks RESULT_OK or RESULT_CANCELED from
        // this field.
        city = value

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_location)

        LogUtils.logScreen(LogUtils.Screen.SELECT_CITY)

        // Create the adapter
        adapter = LocationAdapter()

        // Configure the list view
        searchLocationList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                // The list scrolls only once the adapter holds a places list; while it is null, as
                // after clearing the field, scrolling is off.
                return adapter.places != null
            }
        }
        searchLocationList.addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.START)))
        searchLocationList.addItemDecoration(HorizontalLightDividerDecoration())
        searchLocationList.adapter = adapter
        // Row taps come back to this activity through onCurrentLocationClick and onCityClick.
        adapter.setAdapterDelegate(this)

        // Buttons
        searchLocationLeftButton.setOnClickListener(this)

        // Fonts
        searchLocationEdit.typeface = FontUtils.getTypeface(FontUtils.Font.BOLD)

        // Auto complete input
        searchLocationEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the whole field rather than `s`: an empty field clears the suggestions,
                // and any other text sends a new request, one per edit. Answers can arrive late,
                // so showPlaces discards the ones whose query no longer matches.
                val query = searchLocationEdit.text.toString()

                if (query.isNotEmpty())
                    output.getPlaces(SearchLocationContract.SearchRequest(query))
                else
                    adapter.setPlaces(null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Enter accepts the typed text as the city without a suggestion, so typing "Lyon" and
        // pressing Enter returns "Lyon" unchanged. A key-down Enter is consumed even when the
        // field is empty, where nothing happens, and every other key event returns false.
        searchLocationEdit.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                val city = searchLocationEdit.text.toString()
                if (city.isNotEmpty())
                    setCity(city)

                return@setOnKeyListener true
            }

            false
        }

        // Configure the activity
        SearchLocationConfigurator.configure(this)
    }

    override fun onDestroy() {
        // Clears the listener and the adapter before the base teardown, so the button and the list
        // let go of this activity and its adapter.
        searchLocationLeftButton.setOnClickListener(null)
        searchLocationList.adapter = null

        super.onDestroy()
    }

    override fun finish() {
        // Fill the result intent
        if (city != null) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(CITY, city)
            })
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        // Hidden here so every path that closes the screen also hides the keyboard.
        Utils.hideKeyboard(this, searchLocationEdit)

        super.finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == GPS_PERMISSION_REQUEST) {
            // Marks the location permission as asked, then runs checkGPSPermission again so the
            // new state picks the next step; the grant results are not read directly.
            PermissionWorker.setPermissionHasBeenAsked(PermissionWorker.Permission.LOCATION)
            checkGPSPermission()
        }
    }

    // /!\ Location -------------------------------------------------------------------------------

    private fun checkGPSPermission() {
        // Maps each permission state to one step: FIRST_TIME asks the system, GRANTED starts a
        // lookup, DENIED explains and offers to ask again, and DISABLED offers the app settings
        // screen. Any other state does nothing.
        when (PermissionWorker.getPermissionState(this, PermissionWorker.Permission.LOCATION)) {
            PermissionWorker.PermissionState.FIRST_TIME -> requestPermissions(PermissionWorker.Permission.LOCATION.refs, GPS_PERMISSION_REQUEST)

            PermissionWorker.PermissionState.GRANTED -> {
                // The adapter shows retrieval in progress until showLocation or showLocationError
                // turns it off.
                adapter.setRetrievingLocation(true)

                output.getLocation()
            }

            PermissionWorker.PermissionState.DENIED -> {
                YCDialog.build(YCDialog.Builder(this,
                        resources.getString(R.string.locationPermissionDeniedTitle),
                        resources.getString(R.string.locationPermissionDeniedMessage),
                        resources.getString(R.string.refuse),
                        { dialog -> dialog.dismiss() },
                        resources.getString(R.string.authorize),
                        { dialog ->
                            dialog.dismiss()

                            requestPermissions(PermissionWorker.Permission.LOCATION.refs, GPS_PERMISSION_REQUEST)
                        }
                )).show()
            }

            PermissionWorker.PermissionState.DISABLED -> {
                YCDialog.build(YCDialog.Builder(this,
                        resources.getString(R.string.locationPermissionDisabledTitle),
                        resources.getString(R.string.locationPermissionDisabledMessage),
                        resources.getString(R.string.refuse),
                        { dialog -> dialog.dismiss() },
                        resources.getString(R.string.authorize),
                        { dialog ->
                            dialog.dismiss()

                            startActivity(android.content.Intent().apply {
                                // Opens this app's details page in the system settings, where the
                                // user can turn the permission on by hand.
                                action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.fromParts("package", packageName, null)
                            })
                        }
                )).show()
            }

            else -> {}
        }
    }

    // /!\ SearchLocationContract.Controller ------------------------------------------------------

    override fun showPlaces(query: String, places: List<Pair<String, String>>) {
        // Drops results for a query that no longer matches the field. For example, results for
        // "Pa" that arrive after the user typed "Par" are dropped, and so are results that arrive
        // after the field was cleared.
        if (searchLocationEdit.text.isNotEmpty() && query == searchLocationEdit.text.toString())
            adapter.setPlaces(places)
    }

    override fun showLocation(city: String) {
        LogUtils.logAction(LogUtils.Action.SELECT_CITY_WITH_LOCATION)

        adapter.setRetrievingLocation(false)

        setCity(city)
    }

    override fun showLocationError(error: String, isGpsEnabled: Boolean) {
        adapter.setRetrievingLocation(false)

        // With GPS on, the error only appears as a toast. With GPS off, a dialog offers the
        // location source settings, and it is built only while isShown is true.
        if (isGpsEnabled) {
            showToast(error)
        } else {
            if (isShown) {
                YCDialog.build(YCDialog.Builder(this,
                        error,
                        resources.getString(R.string.locationGPSDisabledMessage),
                        resources.getString(R.string.cancel),
                        { dialog -> dialog.dismiss() },
                        resources.getString(R.string.enable),
                        { dialog ->
                            dialog.dismiss()

                            startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                )).show()
            }
        }
    }

    // /!\ LocationDelegate -----------------------------------------------------------------------

    override fun onCurrentLocationClick() {
        // The lookup itself starts only from the GRANTED branch of checkGPSPermission.
        checkGPSPermission()
    }

    override fun onCityClick(city: String) {
        LogUtils.logAction(LogUtils.Action.SELECT_CITY_FROM_LIST)

        setCity(city)
    }

    // /!\ View.OnClickListener -------------------------------------------------------------------

    override fun onClick(v: View?) {
        when (v) {
            // No city has been set on this path, so finish returns RESULT_CANCELED.
            searchLocationLeftButton -> finish()
        }
    }
}
