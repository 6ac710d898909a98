package com.sylavan.app.ui.adapter.event.networking

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

/**
 * Rows are either two loading placeholders (LOADING) or attendees. In CONTENT, the own profile,
 * when set, takes position 0 ahead of the attendees.
 */
class AttendeeAdapter : BaseRecyclerViewAdapter<AttendeeDelegate>() {

    // we need two types to display shimmers in loading and display list of users in content.
    private val TYPE_HOLDER = 1
    private val TYPE_ATTENDEE = 2

    private var userProfile: NetworkingContract.DisplayAttendee? = null
    private var attendees: List<NetworkingContract.DisplayAttendee> = emptyList()
    private var filteredAttendees: List<NetworkingContract.DisplayAttendee> = emptyList()

    var state = State.LOADING
        private set

    enum class State {
        LOADING, CONTENT, FILTER
    }

    // search
    fun setQuery(query: String) { this.query = query }
    @set:JvmName("setQueryValue")
    var query: String = ""
        set(value) {
            if (field != value) {
                field = value
                // Read before the state changes, because itemCount depends on state and updateList
                // compares against this value.
                val previousCount = itemCount
                // A blank query, such as only spaces, ends filtering and shows the full list
                // again.
                if (field.isBlank()) {
                    filteredAttendees = emptyList()
                    state = State.CONTENT
                } else {
                    filteredAttendees = attendees.filter {
                        it.matchFilter(field)
                    }
                    state = State.FILTER
                }

                updateList(previousCount)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == TYPE_ATTENDEE) {
            return AttendeeViewHolder(parent).listenClick { isUserProfile, item, view ->
                if (isUserProfile) {
                    adapterDelegate?.onUserProfileClicked()
                } else {
                    adapterDelegate?.onAttendeeClicked(item, view)
                }
            }
        } else {
            // loading placeholder
            return object : BaseViewHolder(parent, R.layout.adapter_attendee_loading){}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is AttendeeViewHolder) {
            when (state) {
                // Only CONTENT can show the own profile row. Filtered rows come from attendees
                // alone, so none is flagged as the profile.
                State.CONTENT -> holder.bindHolder(getAttendee(position), position == 0 && userProfile != null)
                State.FILTER -> holder.bindHolder(getAttendee(position), false)
                else -> {}
            }
        }
    }

    override fun getItemCount(): Int = when (state) {
        State.LOADING -> 2
        State.CONTENT, State.FILTER -> getCount()
    }

    override fun getItemViewType(position: Int): Int = when (state) {
        State.LOADING -> TYPE_HOLDER
        State.CONTENT, State.FILTER -> TYPE_ATTENDEE
    }

    /**
     * Get count using [state].
     */
    private fun getCount(): Int = when (state) {
        State.LOADING -> 2
        State.CONTENT -> if (userProfile != null) 1 + attendees.size else attendees.size
        State.FILTER -> filteredAttendees.size
    }

    /**
     * Get attendee using [state].
     */
    private fun getAttendee(position: Int): NetworkingContract.DisplayAttendee = when (state) {
        State.CONTENT -> {
            if (userProfile != null) {
                // Positions shift by one when the profile is present. With a profile and 3
                // attendees, the count is 4 and position 2 maps to attendees[1].
                if (position == 0) userProfile!! else attendees[position - 1]
            } else {
                attendees[position]
            }
        }
        else -> filteredAttendees[position]
    }

    /**
     * Set user profile which will be displayed in the first position.
     *
     * @param userProfile attendee which will be displayed at position 0.
     */
    fun setUserProfile(userProfile: NetworkingContract.DisplayAttendee) {
        // if userProfile was null we will need to notify insert of item at position 0. Else we only need
        // to notify change.
        val notifyInsertFirstItem = this.userProfile == null

        this.userProfile = userProfile

        // only notify if we're at right state
        if (state == State.CONTENT) {
            // In LOADING or FILTER the profile has no row, so nothing is notified here.
            if (notifyInsertFirstItem) {
                notifyItemInserted(0)
            } else {
                notifyItemChanged(0)
            }
        }
    }

    /**
     * Set list of [attendees] that will be displayed too.
     *
     * @param attendees list of attendees
     */
    fun setAttendees(attendees: List<NetworkingContract.DisplayAttendee>) {
        // Taken in the old state, for example 2 when the placeholders are showing.
        val previousCount = itemCount

        this.attendees = attendees

        // attendees received, so content is displayed
        state = State.CONTENT

        updateList(previousCount)
    }

    /**
     * Update list notifying insertion/removal/change of items.
     *
     * @param previousCount previous count before updating list.
     */
    private fun updateList(previousCount: Int) {
        if (itemCount == 0) {
            // 0 items, remove every item
            notifyItemRangeRemoved(0, previousCount)
        } else if (itemCount > previousCount) {
            // more items than before, change previous items and insert the new ones
            notifyItemRangeChanged(0, previousCount)
            // Example: going from 3 to 5 rows changes rows 0–2 and inserts 2 rows at position 3.
            notifyItemRangeInserted(previousCount, itemCount - previousCount)
        } else if (itemCount < previousCount) {
            // less items than before, change previous items and remove the ones that should not be on the list
            notifyItemRangeChanged(0, itemCount)
            // Example: going from 5 to 3 rows changes rows 0–2 and removes rows 3–4.
            notifyItemRangeRemoved(itemCount, previousCount - itemCount)
        } else {
            // same count
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Set state loading and notify it if currently its not loading.
     */
    fun setLoading() {
        when (state) {
            State.CONTENT, State.FILTER -> {
                // Only an empty list switches to LOADING. The insert reads itemCount after the
                // state change, so it covers the two placeholders.
                if (itemCount == 0) {
                    // we cant set loading if we have elements currently.
                    state = State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
            else -> {}
        }
    }

    /**
     * Set error state and notify remove of all shimmers.
     */
    fun setError() {
        val previousCount = itemCount
        when (state) {
            State.LOADING -> {
                state = State.CONTENT
                // previousCount is the two placeholders. They are replaced by the CONTENT rows,
                // which may include the own profile.
                updateList(previousCount)
            }
            else -> {}
        }
    }
}
