/*
 * Shows an event's networking screen by switching among four panels: the attendee list, an
 * explanation, an incomplete-profile prompt and a disabled notice. When the user first selects the
 * fragment, it opens a progress dialog and sends the event id to output.init. The Controller
 * callbacks showList, showExplanation, showIncompleteProfile and showDisabled then dismiss the
 * dialog and leave exactly one panel visible. showList also requests the user's profile and a
 * fresh attendee list, which feed the adapter. Buttons, pull-to-refresh and results from the
 * profile or attendee screens re-enter this cycle.
 */
package com.sylavan.app.ui.fragment.event

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.sylavan.app.R
import com.sylavan.app.contract.event.networking.NetworkingConfigurator
import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.adapter.event.networking.AttendeeAdapter
import com.sylavan.app.ui.adapter.event.networking.AttendeeDelegate
import com.sylavan.app.ui.widget.YCFullButton
import com.sylavan.app.ui.widget.dialog.YCProgressDialog
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration

import java.util.EnumSet

open class EventNetworkingFragment : EventFragment(), NetworkingContract.Controller, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AttendeeDelegate {

    /**
     * Any use before assignment throws UninitializedPropertyAccessException. onCreate calls
     * NetworkingConfigurator.configure(this) before init, any click or any refresh can run.
     */
    lateinit var output: NetworkingContract.Interactor

    /**
     * Only the last dialog built by showProgressDialog is kept. The panel callbacks, the error
     * callbacks and onDestroyView dismiss it through this reference.
     */
    private var progressDialog: YCProgressDialog? = null

    /**
     * Created with the fragment, so it outlives each view. onDestroyView detaches it from the
     * RecyclerView, and onViewCreated reattaches it and sets its delegate again.
     */
    private var adapter = AttendeeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which has already turned off this fragment's options menu.
        NetworkingConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null root means the inflated view is not attached here, and its XML layout params are
        // not resolved against the container.
        return View.inflate(activity, R.layout.fragment_event_networking, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, so recreating the view after it was destroyed logs the
        // screen again.
        LogUtils.logScreen(LogUtils.Screen.EVENT_NETWORKING)

        // The three panel buttons all route to onClick, which tells them apart by comparing the
        // clicked view with each button.
        requireView().findViewById<View>(R.id.eventNetworkingExplanation)
                .findViewById<YCFullButton>(R.id.networkingExplainationButton).setOnClickListener(this)
        requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile)
                .findViewById<YCFullButton>(R.id.networkingIncompleteProfileButton).setOnClickListener(this)
        requireView().findViewById<View>(R.id.eventNetworkingDisabled)
                .findViewById<YCFullButton>(R.id.networkingDisabledButton).setOnClickListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.eventNetworkingPTR).setOnRefreshListener(this)
        // Only onTextChanged acts, and it reads the field's current text rather than s.
        // setText("") in getAttendees(true) also fires it, which resets the adapter query to an
        // empty string.
        requireView().findViewById<AppCompatEditText>(R.id.eventNetworkingSearch).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                adapter.setQuery(requireView().findViewById<AppCompatEditText>(R.id.eventNetworkingSearch)
                        .text.toString())
            }
        })
        // Decorations are added to a freshly inflated RecyclerView each time, so they do not pile
        // up across view recreations.
        requireView().findViewById<RecyclerView>(R.id.eventNetworkingList).addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.END)))
        requireView().findViewById<RecyclerView>(R.id.eventNetworkingList).addItemDecoration(HorizontalLightDividerDecoration())
        requireView().findViewById<RecyclerView>(R.id.eventNetworkingList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.eventNetworkingList).adapter = adapter
        // Profile and attendee row clicks come back through onUserProfileClicked and
        // onAttendeeClicked.
        adapter.setAdapterDelegate(this)
    }

    override fun onFirstTimeSelected() {
        super.onFirstTimeSelected()
        // The request waits until the user actually selects this fragment, so a preloaded fragment
        // sends nothing.
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a profile edit, the networking state is requested again and attendees are reloaded
        // with fromApi false. An attendee screen result only reloads attendees.
        if (requestCode == Navigator.NETWORKING_PROFILE_REQUEST_CODE) {
            init()
            getAttendees(false)
        } else if (requestCode == Navigator.ATTENDEE_REQUEST_CODE) {
            getAttendees(false)
        }
    }

    override fun onDestroyView() {
        // Cleanup runs before super.onDestroyView while the view still exists, because requireView
        // throws once view is null.
        requireView().findViewById<RecyclerView>(R.id.eventNetworkingList).adapter = null
        requireView().findViewById<View>(R.id.eventNetworkingExplanation)
                .findViewById<YCFullButton>(R.id.networkingExplainationButton).setOnClickListener(null)
        requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile)
                .findViewById<YCFullButton>(R.id.networkingIncompleteProfileButton).setOnClickListener(null)
        requireView().findViewById<View>(R.id.eventNetworkingDisabled)
                .findViewById<YCFullButton>(R.id.networkingDisabledButton).setOnClickListener(null)
        requireView().findViewById<SwipeRefreshLayout>(R.id.eventNetworkingPTR).setOnRefreshListener(null)
        // Keeps a dialog from outliving the view it was opened for.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    private fun init() {
        showProgressDialog()
        output.init(NetworkingContract.Request(eventId))
    }

    override fun showList() {
        progressDialog?.dismiss()
        requireView().findViewById<LinearLayout>(R.id.eventNetworkingMain).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.eventNetworkingExplanation).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingDisabled).visibility = View.GONE
        // Once the list panel is shown, the profile is requested and attendees are fetched with
        // fromApi true, which also clears the search field.
        output.getProfile(NetworkingContract.ProfileRequest(eventId))
        getAttendees(true)
    }

    override fun showExplanation() {
        progressDialog?.dismiss()
        requireView().findViewById<LinearLayout>(R.id.eventNetworkingMain).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingExplanation).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingDisabled).visibility = View.GONE
    }

    override fun showIncompleteProfile() {
        progressDialog?.dismiss()
        requireView().findViewById<LinearLayout>(R.id.eventNetworkingMain).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingExplanation).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.eventNetworkingDisabled).visibility = View.GONE
    }

    override fun showDisabled() {
        progressDialog?.dismiss()
        requireView().findViewById<LinearLayout>(R.id.eventNetworkingMain).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingExplanation).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile).visibility = View.GONE
        requireView().findViewById<View>(R.id.eventNetworkingDisabled).visibility = View.VISIBLE
    }

    override fun showProfileError(error: Error) {
        // Only closes the dialog. Unlike showAttendeesError, no toast or adapter error state is
        // shown.
        progressDialog?.dismiss()
    }

    override fun showProfile(displayProfile: NetworkingContract.DisplayAttendee) {
        adapter.setUserProfile(displayProfile)
    }

    override fun showAttendees(displayAttendees: List<NetworkingContract.DisplayAttendee>) {
        // Stops the pull-to-refresh spinner before the adapter receives the list.
        showLoading(false)
        adapter.setAttendees(displayAttendees)
    }

    override fun showAttendeesError(error: Error) {
        progressDialog?.dismiss()
        showLoading(false)
        // The adapter shows its error state and a toast reports the error.
        adapter.setError()
        showToast(error)
    }

    //region private methods

    private fun requireView(): View = checkNotNull(view)

    /**
     * With fromApi true, this shows the spinner and the adapter's loading state and clears the
     * search. With false, it only sends the request.
     */
    private fun getAttendees(fromApi: Boolean) {
        if (fromApi) {
            showLoading(true)
            requireView().findViewById<AppCompatEditText>(R.id.eventNetworkingSearch).setText("")
        }
        output.getAttendees(NetworkingContract.AttendeesRequest(eventId, fromApi))
    }

    private fun showProgressDialog() {
        // With no context (fragment detached), no dialog is built and progressDialog keeps its
        // previous value.
        context?.let {
            progressDialog = YCProgressDialog.build(YCProgressDialog.Builder(it,
                    resources.getString(R.string.loading),
                    resources.getString(R.string.pleaseWait)))
            progressDialog?.show()
        }
    }

    private fun showLoading(loading: Boolean) {
        // Callbacks can arrive after the view is gone. The spinner is then skipped, but the
        // adapter still switches to loading because it outlives the view.
        if (isAdded && view != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.eventNetworkingPTR).isRefreshing = loading
        }
        if (loading) {
            adapter.setLoading()
        }
    }

    //endregion

    //region View.OnClickListener method + SwipeRefreshLayout.OnRefreshListener
    override fun onClick(v: View?) {
        // The clicked view is matched by equality against each button, looked up again through its
        // panel.
        if (v == requireView().findViewById<View>(R.id.eventNetworkingExplanation)
                        .findViewById<YCFullButton>(R.id.networkingExplainationButton)) {
            showProgressDialog()
            // Dismissed later by whichever panel callback follows.
            output.onExplanationSeen(NetworkingContract.Request(eventId))
        } else if (v == requireView().findViewById<View>(R.id.eventNetworkingIncompleteProfile)
                        .findViewById<YCFullButton>(R.id.networkingIncompleteProfileButton)) {
            onUserProfileClicked()
        } else if (v == requireView().findViewById<View>(R.id.eventNetworkingDisabled)
                        .findViewById<YCFullButton>(R.id.networkingDisabledButton)) {
            showProgressDialog()
            // For the disabled panel, the button asks the interactor to make the profile visible
            // for this event.
            output.setProfileVisible(NetworkingContract.Request(eventId))
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh always forces an API fetch and clears the search text.
        getAttendees(true)
    }

    //endregion

    //region Attendee delegate

    override fun onUserProfileClicked() {
        // Shared by the incomplete-profile button and the adapter's profile row. onActivityResult
        // re-runs init when NETWORKING_PROFILE_REQUEST_CODE comes back.
        Navigator.goToNetworkingProfileEdit(this, eventId)
    }

    override fun onAttendeeClicked(attendee: NetworkingContract.DisplayAttendee, imageView: ImageView) {
        // Passes the event id, the tapped attendee and the row's image view. An
        // ATTENDEE_REQUEST_CODE result reloads attendees without forcing the API.
        Navigator.goToAttendee(this, eventId, attendee, imageView)
    }

    //endregion
}
