/*
 * Feeds a RecyclerView of orders in three modes: two placeholder rows while loading, the order
 * rows alone, or the order rows followed by one progress row when more pages exist. The state
 * field alone sets the row count and the view types. Each method that changes the list or the
 * state first records the old count, then sends notify calls sized from the old and new counts.
 * setOrders replaces the list, addOrders appends a page, and setLoading and setError switch the
 * visible mode. Clicks on order rows go to the delegate's onOrderClick.
 */
package com.sylavan.app.ui.adapter.order

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.orders.myEventOrders.MyEventOrdersContract
import com.sylavan.app.model.OrderModel
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.EndlessScrollListener

class OrderAdapter : BaseRecyclerViewAdapter<OrderDelegate>() {

    private val TYPE_HOLDER = 1

    private val TYPE_ORDER = 2

    private val TYPE_PROGRESS = 3

    /**
     * setOrders replaces this list and addOrders appends to it; in ENDLESS state the progress row
     * sits at index orders.size, one past the last order.
     */
    private var orders = ArrayList<MyEventOrdersContract.DisplayOrder>()

    var endlessScrollListener: EndlessScrollListener? = null

    /**
     * Starts in LOADING, so a fresh adapter shows the two placeholder rows; getItemCount and
     * getItemViewType both read it.
     */
    var state = State.LOADING
        private set

    enum class State {
        LOADING, CONTENT, ENDLESS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Only order rows react to clicks, and the clicked order goes to the delegate if one
            // is set.
            TYPE_ORDER -> OrderViewHolder(parent).listenClick { order: OrderModel ->
                adapterDelegate?.onOrderClick(order)
            }
            TYPE_PROGRESS -> object : BaseViewHolder(parent, R.layout.adapter_endless) {}
            TYPE_HOLDER -> object : BaseViewHolder(parent, R.layout.adapter_order_loading) {}
            else -> object : BaseViewHolder(parent, R.layout.adapter_order_loading) {}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is OrderViewHolder -> holder.bindHolder(orders[position])
        }

        // Asks for the next page when any of the last four rows binds: with 20 orders plus the
        // progress row (itemCount 21), positions 17 to 20 trigger it, once per bind.
        if (state == State.ENDLESS && position > itemCount - 5) endlessScrollListener?.shouldLoadMore()
    }

    override fun getItemCount(): Int = when (state) {
        // Two placeholder rows, however many orders are held.
        State.LOADING -> 2
        State.CONTENT -> getOrderEventCount()
        State.ENDLESS -> getOrderEventCount() + 1
    }

    /**
     * In ENDLESS only the last position is the progress row; with 3 orders itemCount is 4, so
     * position 3 gets TYPE_PROGRESS.
     */
    override fun getItemViewType(position: Int): Int = when (state) {
        OrderAdapter.State.LOADING -> TYPE_HOLDER
        OrderAdapter.State.CONTENT -> TYPE_ORDER
        OrderAdapter.State.ENDLESS -> if (position == itemCount - 1) TYPE_PROGRESS else TYPE_ORDER
    }

    fun getOrderEventCount(): Int = orders.size
    val orderEventCount: Int @JvmName("orderEventCountValue") get() = getOrderEventCount()

    fun setOrders(orders: List<MyEventOrdersContract.DisplayOrder>, hasMore: Boolean) {
        // Counted under the old state, so coming from LOADING this is 2 even though no orders are
        // held yet.
        val oldCount = itemCount

        this.orders = ArrayList()
        this.orders.addAll(orders)

        state = State.CONTENT

        // An empty result removes every old row and stays in CONTENT with no progress row, even
        // when hasMore is true.
        if (itemCount == 0) {
            notifyItemRangeRemoved(0, oldCount)
        } else {
            // Example: from LOADING (2 rows) to 5 orders, rows 0 and 1 are changed and 3 rows are
            // inserted at position 2.
            if (itemCount > oldCount) {
                notifyItemRangeChanged(0, oldCount)
                notifyItemRangeInserted(oldCount, itemCount - oldCount)
            } else if (itemCount < oldCount) {
                notifyItemRangeChanged(0, itemCount)
                notifyItemRangeRemoved(itemCount, oldCount - itemCount)
            } else {
                notifyItemRangeChanged(0, itemCount)
            }

            // The state changes after the diff, so itemCount now counts the progress row, and
            // itemCount - 1 equals orders.size.
            if (hasMore) {
                state = State.ENDLESS
                notifyItemInserted(itemCount - 1)
                endlessScrollListener?.enable()
            }
        }
    }

    fun addOrders(orders: List<MyEventOrdersContract.DisplayOrder>, hasMore: Boolean) {
        // In ENDLESS this count includes the progress row, so oldCount - 1 is that row's index and
        // the start of the new orders.
        val oldCount = itemCount

        this.orders.addAll(orders)

        // New items go in before the progress row
        notifyItemRangeInserted(oldCount - 1, itemCount - oldCount)

        if (hasMore) {
            endlessScrollListener?.enable()
        } else {
            state = State.CONTENT
            // With the state now CONTENT, itemCount equals orders.size, the index the progress row
            // held.
            notifyItemRemoved(itemCount)
        }
    }

    /**
     * LOADING always shows two rows, so the diff grows, shrinks or only refreshes depending on the
     * old count; when already LOADING nothing happens.
     */
    fun setLoading() {
        when (state) {
            OrderAdapter.State.CONTENT, OrderAdapter.State.ENDLESS -> {
                val oldCount = itemCount

                // The listener stays off until setOrders or addOrders enables it again with
                // hasMore true.
                endlessScrollListener?.disable()

                state = State.LOADING

                if (itemCount > oldCount) {
                    notifyItemRangeChanged(0, oldCount)
                    notifyItemRangeInserted(oldCount, itemCount - oldCount)
                } else if (itemCount < oldCount) {
                    notifyItemRangeChanged(0, itemCount)
                    notifyItemRangeRemoved(itemCount, oldCount - itemCount)
                } else {
                    notifyItemRangeChanged(0, itemCount)
                }
            }
            else -> {}
        }
    }

    /**
     * Removes the rows that are not orders: both placeholders when LOADING, or the progress row
     * when ENDLESS; CONTENT is left as it is.
     */
    fun setError() {
        val oldCount = itemCount

        when (state) {
            OrderAdapter.State.LOADING -> {
                endlessScrollListener?.disable()
                state = State.CONTENT
                notifyItemRangeRemoved(0, oldCount)
            }
            OrderAdapter.State.ENDLESS -> {
                endlessScrollListener?.disable()
                state = State.CONTENT
                // itemCount is read after the state change, so it equals orderEvents' counterpart
                // here, orders.size, which is the progress row's old index.
                notifyItemRemoved(itemCount)
            }
            else -> {}
        }
    }
}
