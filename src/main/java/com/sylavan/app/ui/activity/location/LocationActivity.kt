/*
 * Lets the user choose a city and returns it to the caller as an activity result. The user can
 * type a query to get place suggestions, press Enter to accept the typed text, tap a listed city,
 * or request the current location after a permission check. Queries and location requests go to
 * the `output` interactor, and its answers come back through `showPlaces`, `showLocation` and
 * `showLocationError`. Every selection passes through `setCity`, which stores the city and calls
 * `finish`. `finish` turns the stored value into `RESULT_OK` with the `CITY` extra, or into
 * `RESULT_CANCELED` when no city was stored.
 */
package com.sylavan.app.ui.activity.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.sylavan.app.R
import com.sylavan.app.contract.location.LocationConfigurator
import com.sylavan.app.contract.location.LocationContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Utils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.location.LocationAdapter
import com.sylavan.app.ui.adapter.location.LocationDelegate
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration.PaddingPosition.START
import com.sylavan.app.worker.PermissionWorker
import kotlinx.android.synthetic.main.activity_location.*

import java.util.EnumSet

class LocationActivity : YPActivity(), LocationContract.Controller, LocationDelegate, View.OnClickListener {
    companion object {
        private const val GPS_PERMISSION_REQUEST = 1

        val CITY = "city"

        /**
         * Step extras are written only as a pair: `getIntent(ctx, 2, null)` adds neither, so
         * `onCreate` leaves `step` null.
         */
        fun getIntent(context: Context, stepCount: Int? = null, stepTotal: Int? = null) = Intent(context, LocationActivity::class.java).apply {
            if (stepCount != null && stepTotal != null) {
                putExtra(Extra.STEP_COUNT, stepCount)
                putExtra(Extra.STEP_TOTAL, stepTotal)
            }
        }
    }

    private lateinit var adapter: LocationAdapter
    private var city: String? = null
    /**
     * Holds the step count and step total for the adapter; it stays null unless both extras are
     * present.
     */
    private var step: Pair<Int, Int>? = null

    /**
     * Text changes and location requests call this, so it must be assigned before the user
     * interacts; reading it while unassigned throws `UninitializedPropertyAccessException`.
     */
    lateinit var output: LocationContract.Interactor

    /**
     * The city must be stored before `finish` runs, because `finish` reads it to build the result.
     */
    private fun setCity(city: String) {
        this.city = city
        finish()
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        setContentView(R.layout.activity_location)
        LogUtils.logScreen(LogUtils.Screen.SELECT_CITY)

        // Both keys are required, matching how `getIntent` writes them only together.
        if (intent?.extras?.containsKey(Extra.STEP_COUNT) == true && intent?.extras?.containsKey(Extra.STEP_TOTAL) == true)
            step = Pair(intent.extras.getInt(Extra.STEP_COUNT), intent.extras.getInt(Extra.STEP_TOTAL))

        adapter = LocationAdapter(step)
        // Vertical scrolling is enabled only while the adapter has a non-null places list, so a
        // cleared list cannot be scrolled.
        locationList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = (adapter.places != null)
        }
        locationList.addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(START)))
        locationList.addItemDecoration(HorizontalLightDividerDecoration())
        locationList.adapter = adapter
        adapter.setAdapterDelegate(this)

        locationLeftButton.setOnClickListener(this)

        locationEdit.addTextChangedListener(object : TextWatcher {
            // Each non-empty edit sends a new search request, and responses are matched to the
            // text later in `showPlaces`. Clearing the field sends no query and empties the list.
            override fun afterTextChanged(s: Editable?) {
                val input = locationEdit.text.toString()
                if (input.isNotEmpty())
                    output.getPlaces(LocationContract.SearchRequest(input))
                else
                    adapter.setPlaces(null)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        locationEdit.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down of Enter is consumed. Empty text is consumed without closing,
                // so pressing Enter on an empty field does nothing.
                if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    val input = locationEdit.text.toString()
                    if (input.isNotEmpty())
                        setCity(input)
                    return true
                }
                return false
            }
        })

        LocationConfigurator.configure(this)
    }

    override fun onDestroy() {
        // Detaching the adapter here releases the list's hold on it before the activity is torn
        // down.
        locationList.adapter = null
        super.onDestroy()
    }

    /**
     * A stored city gives `RESULT_OK` with the city under `CITY`. Otherwise the caller gets
     * `RESULT_CANCELED`, for example when the back button is used before anything is selected.
     */
    override fun finish() {
        city?.let {
            val intent = Intent()
            intent.putExtra(CITY, city)
            setResult(Activity.RESULT_OK, intent)
        } ?: run {
            setResult(Activity.RESULT_CANCELED)
        }
        Utils.hideKeyboard(this, locationEdit)
        super.finish()
    }

    //
    // Permission
    //

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The asked flag is recorded first so the re-check below sees the updated state. The
        // result then leads to fetching the location if granted, or to one of the dialogs if not.
        if (requestCode == GPS_PERMISSION_REQUEST) {
            PermissionWorker.setPermissionHasBeenAsked(PermissionWorker.Permission.LOCATION)
            checkGPSPermission()
        }
    }

    private fun checkGPSPermission() {
        // `FIRST_TIME` asks the system directly. `DENIED` explains before asking again. `DISABLED`
        // can only send the user to the app's settings screen, because this flow cannot request
        // the permission there.
        when (PermissionWorker.getPermissionState(this, PermissionWorker.Permission.LOCATION)) {
            PermissionWorker.PermissionState.FIRST_TIME -> {
                requestPermissions(PermissionWorker.Permission.LOCATION.refs, GPS_PERMISSION_REQUEST)
            }
            PermissionWorker.PermissionState.GRANTED -> {
                // The adapter shows a retrieving state, which is cleared by both `showLocation`
                // and `showLocationError`.
                adapter.setRetrievingLocation(true)
                output.getLocation()
            }
            PermissionWorker.PermissionState.DENIED -> {
                YCDialog.build(
                    YCDialog.Builder(
                        this,
                        resources.getString(R.string.locationPermissionDeniedTitle),
                        resources.getString(R.string.locationPermissionDeniedMessage),
                        resources.getString(R.string.refuse),
                        { dialog ->
                            dialog.dismiss()
                        },
                        resources.getString(R.string.authorize),
                        { dialog ->
                            dialog.dismiss()
                            requestPermissions(PermissionWorker.Permission.LOCATION.refs, GPS_PERMISSION_REQUEST)
                        }
                    )
                ).show()
            }
            PermissionWorker.PermissionState.DISABLED -> {
                YCDialog.build(
                    YCDialog.Builder(
                        this,
                        resources.getString(R.string.locationPermissionDisabledTitle),
                        resources.getString(R.string.locationPermissionDisabledMessage),
                        resources.getString(R.string.refuse),
                        { dialog ->
                            dialog.dismiss()
                        },
                        resources.getString(R.string.authorize),
                        { dialog ->
                            dialog.dismiss()
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // Targets this app's own details page through the `package` scheme and
                            // `packageName`.
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(intent)
                        }
                    )
                ).show()
            }
        }
    }

    //
    // LocationContract.Controller
    //

    override fun showPlaces(query: String, places: List<Pair<String, String>>) {
        // Stale responses are dropped. Results for "Par" that arrive after the text has become
        // "Pari" do not match and are ignored, as is any result that arrives after the field was
        // cleared.
        if (locationEdit.text.isNotEmpty() && query == locationEdit.text.toString())
            adapter.setPlaces(places)
    }

    override fun showLocation(city: String) {
        LogUtils.logAction(LogUtils.Action.SELECT_CITY_WITH_LOCATION)
        // The retrieving state is cleared before `setCity` closes the screen.
        adapter.setRetrievingLocation(false)
        setCity(city)
    }

    override fun showLocationError(error: String, isGpsEnabled: Boolean) {
        adapter.setRetrievingLocation(false)

        // With GPS on, the error is shown only as a toast. With GPS off, a dialog offers the
        // location settings, but only while `isShown` is true; otherwise nothing is displayed.
        if (isGpsEnabled)
            showToast(error)
        else if (this.isShown) {
            YCDialog.build(YCDialog.Builder(
                this,
                error,
                resources.getString(R.string.locationGPSDisabledMessage),
                resources.getString(R.string.cancel),
                { dialog ->
                    dialog.dismiss()
                },
                resources.getString(R.string.enable),
                { dialog ->
                    dialog.dismiss()
                    // Opens the system location source settings, not the app's permission page.
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            )).show()
        }
    }

    //
    // LocationDelegate
    //

    override fun onCurrentLocationClick() { checkGPSPermission() }
    override fun onCityClick(city: String) {
        // A list pick is logged as a separate action from a location-based pick, then finishes
        // like any other selection.
        LogUtils.logAction(LogUtils.Action.SELECT_CITY_FROM_LIST)
        setCity(city)
    }

    //
    // View.OnClickListener
    //

    override fun onClick(v: View?) { when(v) {
        // Finishing here with no stored city returns `RESULT_CANCELED`.
        locationLeftButton -> finish()
    }}
}
