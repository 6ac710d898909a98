/*
 * Drives a RecyclerView for an orga's details page: row 0 shows the orga, row 1 an event-count
 * header, rows from 2 the events, and, while more pages exist, one trailing endless-loading row.
 * Until data arrives, loading placeholders fill these slots. Callers feed data through setOrga,
 * setEvents for the first page, addEvents for later pages, or notifyError. Each of these updates
 * measures itemCount before and after so it can send matching insert, remove or change notices,
 * while follow toggles and event taps are passed on to the delegate.
 */
package com.sylavan.app.ui.adapter.orga.details

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.orga.OrgaContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.EndlessScrollListener

class OrgaDetailsAdapter : BaseRecyclerViewAdapter<OrgaDetailsDelegate>(){

    /**
     * View type ids returned by getItemViewType; the loading types map to layout-only holders with
     * nothing to bind.
     */
    private val TYPE_ORGA = 1
    private val TYPE_ORGA_LOADING = 2
    private val TYPE_EVENT_HEADER = 3
    private val TYPE_EVENT_HEADER_LOADING = 4
    private val TYPE_EVENT = 5
    private val TYPE_EVENT_LOADING = 6
    private val TYPE_ENDLESS = 7

    /**
     * Setting the orga re-binds only row 0, which switches it from the loading type to the orga
     * type.
     */
    private var displayOrga: OrgaContract.DisplayOrga? = null
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    /**
     * The header count is shown in row 1, so each assignment refreshes that row.
     */
    private var eventCount: Int = 0
        set(value) {
            field = value
            notifyItemChanged(1)
        }

    /**
     * Null means events are not loaded yet and selects the placeholder rows; once set, even to an
     * empty list, the placeholders are gone.
     */
    private var displayEvents: ArrayList<OrgaContract.DisplayEvent>? = null

    /**
     * JvmName renames the generated setter so it does not clash with setEndlessScrollListener
     * below on the JVM.
     */
    @set:JvmName("setEndlessScrollListenerValue")
    var endlessScrollListener: EndlessScrollListener? = null
    fun setEndlessScrollListener(listener: EndlessScrollListener?) { endlessScrollListener = listener }

    /**
     * Only setEvents, addEvents and notifyError change this, and ENDLESS adds the trailing loading
     * row to itemCount.
     */
    var state: State = State.CONTENT
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType){
            TYPE_ORGA -> OrgaInfosViewHolder(parent).listenFollow { follow ->
                adapterDelegate?.onFollow(follow)
            }

            TYPE_ORGA_LOADING -> object: BaseViewHolder(parent, R.layout.adapter_orga_infos_loading) {}

            TYPE_EVENT_HEADER -> OrgaEventHeaderViewHolder(parent)

            TYPE_EVENT_HEADER_LOADING -> object: BaseViewHolder(parent, R.layout.adapter_orga_event_header_loading) {}

            TYPE_EVENT -> OrgaEventViewHolder(parent).listenClick { id, eventImage ->
                adapterDelegate?.onEventClicked(id, eventImage)
            }

            // Any other type, in practice TYPE_EVENT_LOADING, falls to the else branch below.
            TYPE_ENDLESS -> object: BaseViewHolder(parent, R.layout.adapter_endless) {}

            else -> object: BaseViewHolder(parent, R.layout.adapter_orga_event_loading) {}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as? OrgaInfosViewHolder)?.run {
            displayOrga?.let {
                bind(it)
            }
        }

        (holder as? OrgaEventViewHolder)?.run {
            displayEvents?.let {
                // Events start after the orga and header rows, so row 2 shows event 0.
                bind(it[position - 2])
            }
        }

        (holder as? OrgaEventHeaderViewHolder)?.run {
            bind(eventCount)
        }
    }

    override fun getItemCount(): Int {
        // With n loaded events the count is the orga row plus n events plus a header only when n >
        // 0: 5 events give 7 rows and an empty list gives just the orga row. Before loading there
        // are 3 placeholder rows (orga, header, one event).
        val baseCount: Int = ((displayEvents?.run {
            1 + size + if(size > 0) 1 else 0
        })?: 3)

        if(state == State.ENDLESS) {
            return baseCount + 1
        }

        return baseCount
    }

    override fun getItemViewType(position: Int): Int {
        // Asking for the type of the row just above the endless row also asks the listener for the
        // next page, so this call has a side effect.
        if(state == State.ENDLESS && position == itemCount - 2){
            endlessScrollListener?.shouldLoadMore()
        }

        return when {
            position == 0 -> if(displayOrga != null) TYPE_ORGA else TYPE_ORGA_LOADING

            // Checked before the events branch so the last row is the endless row even when the
            // list is empty.
            position == itemCount -1 && state == State.ENDLESS -> TYPE_ENDLESS

            displayEvents != null -> if(position == 1) TYPE_EVENT_HEADER else TYPE_EVENT

            else -> if(position == 1) TYPE_EVENT_HEADER_LOADING else TYPE_EVENT_LOADING
        }
    }

    fun setOrga(displayOrga: OrgaContract.DisplayOrga){
        this.displayOrga = displayOrga
    }

    fun setEvents(displayEvents: OrgaContract.DisplayEvents){
        // Counts are taken before and after so the notices match the row change: 3 placeholder
        // rows becoming 5 events with more to load (8 rows) gives change (2, 1) and insert (3, 5).
        val sizeBefore = itemCount
        // Fills a fresh list, so later addEvents appends do not touch the passed-in collection.
        this.displayEvents = arrayListOf()
        this.displayEvents?.addAll(displayEvents.events)

        // A zero count keeps the previous header value.
        if(displayEvents.count > 0) {
            eventCount = displayEvents.count
        }

        state = if(displayEvents.hasMore) {
            endlessScrollListener?.enable()
            State.ENDLESS
        }
        else State.CONTENT

        val sizeAfter = itemCount

        if(sizeBefore > sizeAfter){
            notifyItemRangeChanged(2, itemCount - 2)
            notifyItemRangeRemoved(itemCount, sizeBefore - itemCount)
        } else if(sizeBefore < sizeAfter){
            notifyItemRangeChanged(2, sizeBefore - 2)
            notifyItemRangeInserted(sizeBefore, itemCount - sizeBefore)
        } else {
            notifyItemRangeChanged(2, sizeBefore - 2)
        }
    }

    fun addEvents(displayEvents: OrgaContract.DisplayEvents){
        val sizeBefore = itemCount
        // Appends to the current list; if setEvents has not run yet, the list is null and nothing
        // is added.
        this.displayEvents?.addAll(displayEvents.events)

        state = if(displayEvents.hasMore) {
            endlessScrollListener?.enable()
            State.ENDLESS
        }
        else State.CONTENT

        val sizeAfter = itemCount

        if(sizeBefore > sizeAfter){
            notifyItemRangeRemoved(itemCount, sizeBefore - itemCount)
        } else if(sizeBefore < sizeAfter){
            // The old last row, usually the endless row, now holds an event, so it is re-bound: 8
            // rows (5 events plus endless) plus 3 events with no more gives change 7 and insert
            // (8, 2).
            notifyItemChanged(sizeBefore - 1)
            notifyItemRangeInserted(sizeBefore, itemCount - sizeBefore)
        } else {
            notifyItemChanged(sizeBefore - 1)
        }
    }

    fun notifyError(){
        // Stops further load-more requests before the endless row goes away.
        endlessScrollListener?.disable()

        val sizeBefore = itemCount

        // Turning null into an empty list drops the loading placeholders, so 3 rows shrink to 1
        // and rows 1 and 2 are removed.
        if(displayEvents == null){
            displayEvents = arrayListOf()
        }

        if(state != State.CONTENT){
            state = State.CONTENT
        }

        val sizeAfter = itemCount

        if(sizeBefore > sizeAfter){
            notifyItemRangeRemoved(itemCount, sizeBefore - itemCount)
        } else if(sizeBefore < sizeAfter){
            notifyItemRangeInserted(sizeBefore, itemCount - sizeBefore)
        }
    }

    /**
     * Adapter Internal State
     */
    enum class State {CONTENT, ENDLESS}
}
