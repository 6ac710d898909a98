/*
 * Feeds a RecyclerView either one loading placeholder row or a mixed list of date headers and
 * session rows, and the State field picks between the two. setSessions, notifyLoading and
 * notifyError change state and items, then send range notifications matching the old and new row
 * counts, so getItemCount, getItemViewType and onBindViewHolder read the same rows the
 * notifications described. In CONTENT each Date item becomes a header row and every other item a
 * session row.
 */
package com.sylavan.app.ui.adapter.main.event.planning

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sylavan.app.R

class PlanningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var ITEM_DATE = 0
        private set
    val ITEM_SESSION = 1
    val ITEM_HOLDER = 2

    /**
     * Must hold only Date and Session objects, since onBindViewHolder casts every non-Date item to
     * Session.
     */
    private var items: List<Any> = emptyList()
    private var state = State.LOADING

    override fun getItemCount(): Int {
        return when (state) {
            // The loading state shows exactly one placeholder row, whatever items holds.
            PlanningAdapter.State.LOADING -> 1
            PlanningAdapter.State.CONTENT -> items.size
        }
    }

    override fun getItemViewType(position: Int): Int {

        return when (state) {
            PlanningAdapter.State.LOADING -> ITEM_HOLDER
            PlanningAdapter.State.CONTENT -> {
                if (isSection(position)) {
                    ITEM_DATE
                } else {
                    ITEM_SESSION
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_DATE) {
            DateViewHolder(parent)
        } else if (viewType == ITEM_SESSION) {
            SessionViewHolder(parent)
        } else {
            // Any view type other than date or session gets a bare placeholder view that
            // onBindViewHolder leaves unbound.
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_planning_loading, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DateViewHolder) {
            holder.bindHolder(items[position] as Date)
        } else if (holder is SessionViewHolder) {
            holder.bindHolder(items[position] as Session)
        }
    }

    fun isSection(position: Int): Boolean {
        return when (state) {
            PlanningAdapter.State.LOADING -> false
            PlanningAdapter.State.CONTENT -> items[position] is Date
        }
    }

    fun setSessions(sessions: List<Any>) {
        // Captured before state and items change, since itemCount depends on both; sessionCount
        // below already reports the new size.
        val previousSize = itemCount
        val previousState = state

        state = State.CONTENT
        this.items = sessions
        if (previousState == State.LOADING) {
            notifyItemRangeRemoved(0, previousSize)
            if (!sessions.isEmpty()) {
                notifyItemRangeInserted(0, itemCount)
            }
        } else if (sessions.isEmpty()) {
            notifyItemRangeRemoved(0, previousSize)
        } else if (sessionCount < previousSize) {
            notifyItemRangeChanged(0, sessionCount)
            notifyItemRangeRemoved(sessionCount, previousSize - sessionCount)
        } else if (sessionCount > previousSize) {
            notifyItemRangeChanged(0, previousSize)
            notifyItemRangeInserted(previousSize, sessionCount - previousSize)
        } else {
            notifyItemRangeChanged(0, itemCount)
        }
    }

    fun notifyLoading() {
        when (state) {
            PlanningAdapter.State.LOADING -> {
            }
            PlanningAdapter.State.CONTENT -> {
                // Only an empty list is replaced by the placeholder; existing rows stay visible
                // while loading.
                if (sessionCount == 0) {
                    state = State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
        }
    }

    fun notifyError() {
        val previousSize = itemCount
        when (state) {
            PlanningAdapter.State.LOADING -> {
                // Removes the single placeholder row and leaves items as it was.
                state = State.CONTENT
                notifyItemRangeRemoved(0, previousSize)
            }
            PlanningAdapter.State.CONTENT -> {
            }
        }

    }

    val sessionCount: Int
        get() = items.size

    class Date(val value: String)

    class Session(val hour: String, val name: String, val room: String)

    enum class State {
        LOADING, CONTENT
    }


}
