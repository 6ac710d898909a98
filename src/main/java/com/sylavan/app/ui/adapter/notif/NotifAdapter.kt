/*
 * Drives a notification RecyclerView through three states. LOADING shows two placeholder rows,
 * CONTENT shows the notifs or a single empty row, and ENDLESS adds a trailing progress row that
 * asks for the next page. setNotifs replaces the page, addNotifs appends to it, and setLoading and
 * setError switch states. Each of them reads the old row count first, so it can report exact
 * changed, inserted and removed ranges. Row taps go to the delegate and mark the notif read.
 */
package com.sylavan.app.ui.adapter.notif

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.main.notif.NotifContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.EndlessScrollListener

class NotifAdapter : BaseRecyclerViewAdapter<NotifDelegate>() {

    enum class State {

        LOADING,
        CONTENT,
        ENDLESS

    }

    private var TYPE_NOTIF = 0
    private val TYPE_HOLDER = 1
    private val TYPE_PROGRESS = 2
    private val TYPE_NO_NOTIF = 3

    /**
     * setNotifs replaces this with a fresh list and addNotifs appends to it; the click handler
     * sets isRead directly on these item objects.
     */
    private var notifs: ArrayList<NotifContract.DisplayNotif> = arrayListOf()
    var state: State = State.LOADING
    var endlessScrollListener: EndlessScrollListener? = null

    val notifCount: Int get() = notifs.size
    val isScrollable: Boolean get() = this.state != State.LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_NO_NOTIF -> {
                object : BaseViewHolder(parent, R.layout.adapter_notif_empty) {}
            }
            TYPE_NOTIF -> {
                // Event targets win over orga targets. The holder calls this only when at least
                // one of the two ids is set, and simplyDismiss carries the read flag from before
                // this tap.
                NotifViewHolder(parent).listenClick { id, eventId, orgaId, simplyDismiss ->
                    if (eventId != null) {
                        this.adapterDelegate?.onNotifToEvent(id, eventId, simplyDismiss)
                    } else if (orgaId != null) {
                        this.adapterDelegate?.onNotifToOrga(id, orgaId, simplyDismiss)
                    }

                    // After the delegate call, an unread notif is flagged read and its row is
                    // rebound, which hides its new badge.
                    this.notifs.filter { it.id == id }.firstOrNull()?.let {
                        if (!it.isRead) {
                            it.isRead = true
                            this.notifs.indexOf(it)?.let { index ->
                                if (index != -1) {
                                    if (index < this.getItemCount()) {
                                        this.notifyItemChanged(index)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            TYPE_HOLDER -> {
                object : BaseViewHolder(parent, R.layout.adapter_notif_loading) {}
            }
            else -> {
                object : BaseViewHolder(parent, R.layout.adapter_endless) {}
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is NotifViewHolder) {
            val notif = this.notifs[position]
            holder.bindHolder(notif)
        }

        // While ENDLESS, binding any of the last four rows asks for the next page. With 20 notifs
        // the count is 21, so positions 17 to 20 trigger it.
        if (this.state == State.ENDLESS && position > this.getItemCount() - 5) {
            this.endlessScrollListener?.shouldLoadMore()
        }
    }

    override fun getItemCount(): Int {
        return when (this.state) {
            State.LOADING -> 2
            State.ENDLESS -> notifCount + 1
            State.CONTENT -> if (notifCount == 0) 1 else notifCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (this.state) {
            State.LOADING -> TYPE_HOLDER
            // TYPE_PROGRESS has no branch of its own in onCreateViewHolder, so it falls to the
            // endless layout there.
            State.ENDLESS -> if (position == this.getItemCount() - 1) TYPE_PROGRESS else TYPE_NOTIF
            State.CONTENT -> {
                if (position == 0 && notifCount == 0 && this.getItemCount() == 1) {
                    TYPE_NO_NOTIF
                } else {
                    TYPE_NOTIF
                }
            }
        }
    }

    fun setNotifs(displayNotifs: List<NotifContract.DisplayNotif>, hasMore: Boolean) {
        val previousCount = this.getItemCount()
        this.notifs = ArrayList()
        this.notifs.addAll(displayNotifs)
        this.state = State.CONTENT

        if (this.notifCount == 0) {
            // An empty result replaces every previous row with the empty row.
            this.notifyAllItemsChanged(previousCount)
        } else {
            if (this.notifCount > previousCount) {
                this.notifyItemRangeChanged(0, previousCount)
                this.notifyItemRangeInserted(previousCount, this.notifCount - previousCount)
            } else if (this.notifCount < previousCount) {
                this.notifyItemRangeChanged(0, this.notifCount)
                this.notifyItemRangeRemoved(this.getItemCount(), previousCount - this.getItemCount())
            } else {
                notifyItemRangeChanged(0, this.getItemCount())
            }

            // The progress row is reported after the content rows, at the last index, and paging
            // is switched back on.
            if (hasMore) {
                this.state = State.ENDLESS
                this.notifyItemInserted(this.getItemCount() - 1)
                this.endlessScrollListener?.enable()
            }
        }
    }

    fun addNotifs(displayNotifs: List<NotifContract.DisplayNotif>, hasMore: Boolean) {
        val previousCount = this.getItemCount()
        this.notifs.addAll(displayNotifs)
        // In ENDLESS the old last index holds the progress row, so the new rows go in there and
        // push it down. With 10 notifs plus progress (11 rows) and 5 new notifs, 5 rows are
        // inserted at index 10.
        this.notifyItemRangeInserted(previousCount - 1, this.getItemCount() - previousCount)

        if (hasMore) {
            this.endlessScrollListener?.enable()
        } else {
            this.state = State.CONTENT
            this.notifyItemRemoved(this.getItemCount())
        }
    }

    fun setLoading() {
        when (this.state) {
            State.CONTENT -> {
                val previousCount = this.getItemCount()
                this.endlessScrollListener?.disable()
                this.state = State.LOADING
                this.notifs.clear()
                // Example: 5 notifs become 2 placeholders, so rows 0-1 change and 3 rows are
                // removed from index 2.
                this.notifyAllItemsChanged(previousCount)
            }
            State.ENDLESS -> {
                // The notifs stay; only the trailing progress row goes, and the listener is not
                // touched here.
                this.state = State.CONTENT
                this.notifyItemRemoved(this.getItemCount())
            }
            State.LOADING -> {
            }
        }
    }

    /**
     * From LOADING, the placeholders give way to the CONTENT rows. From ENDLESS, the
     * progress row is dropped. CONTENT is left unchanged.
     */
    fun setError() {
        val previousCount = this.getItemCount()
        when (this.state) {
            State.LOADING -> {
                this.endlessScrollListener?.disable()
                this.state = State.CONTENT
                // With no notifs, the two placeholders become the single empty row: row 0 changes
                // and row 1 is removed.
                this.notifyAllItemsChanged(previousCount)
            }
            State.ENDLESS -> {
                this.endlessScrollListener?.disable()
                this.state = State.CONTENT
                this.notifyItemRemoved(this.getItemCount())
            }
            State.CONTENT -> {
            }
        }
    }

    /**
     * Marks the prefix shared by the old and new counts as changed, then inserts or removes only
     * the difference at its end, so no reported range goes past either count.
     */
    private fun notifyAllItemsChanged(previousCount: Int) {
        if (previousCount > this.getItemCount()) {
            this.notifyItemRangeChanged(0, this.getItemCount())
            this.notifyItemRangeRemoved(this.getItemCount(), previousCount - this.getItemCount())
        } else if (previousCount < this.getItemCount()) {
            this.notifyItemRangeChanged(0, previousCount)
            this.notifyItemRangeInserted(previousCount, this.getItemCount() - previousCount)
        } else {
            this.notifyItemRangeChanged(0, this.getItemCount())
        }
    }

}
