package com.sylavan.app.ui.fragment.event

import android.os.Bundle
import android.view.View

import com.sylavan.app.contract.event.EventContract
import com.sylavan.app.ui.fragment.YPFragment

/**
 * Base for event pages, which may be created before the user ever selects them. It defers padding
 * until the view exists and defers first-selection work until select() is called.
 */
abstract class EventFragment: YPFragment() {

    interface ViewCreatedListener {
        fun fragmentCreated()
    }

    /**
     * Notified once the view of this fragment has been created
     */
    var viewCreatedListener: ViewCreatedListener? = null

    /**
     * -1 stays until the host assigns an id. Requests built by subclasses use whatever value is
     * held here.
     */
    var eventId: Int = -1

    open protected fun setPaddingBottom(padding: Int) {

    }

    var displayEvent: EventContract.DisplayEvent? = null
        set(value) {
            // Every assignment triggers onEventUpdate, including null and re-setting the same
            // object.
            field = value
            onEventUpdate()
        }

    /**
     * Avoid calling setPaddingBottom() before view is created
     */
    var viewCreated = false

    /**
     * When true, it means the user selects this fragment for the first time
     */
    var firstTimeSelected = true

    open fun onEventUpdate() {

    }

    /**
     * Whether this fragment shows ticketing
     */
    open fun withTicketing(): Boolean {
        return false
    }

    /**
     * Bottom padding that needs to be set on the view,
     * applied right away if the view is already created
     */
    var paddingBottom: Int? = null
    set(value) {
        field = value
        // A value set before the view exists is only stored; onViewCreated replays it. Null is
        // stored but never applied.
        if (value != null && viewCreated) {
            setPaddingBottom(value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before notifying the listener, so padding assigned from fragmentCreated() is applied
        // at once rather than only stored.
        viewCreated = true
        viewCreatedListener?.fragmentCreated()
        paddingBottom?.let {
            setPaddingBottom(it)
        }
    }

    /**
     * Fragment is selected
     */
    fun select() {
        // onFirstTimeSelected runs at most once per instance. The flag is cleared before the call,
        // so a select() made from inside it does not rerun it.
        if (firstTimeSelected) {
            firstTimeSelected = false
            onFirstTimeSelected()
        }
    }

    /**
     * Fragment is visible for the first time (not preloaded)
     */
    open fun onFirstTimeSelected() {

    }
}
