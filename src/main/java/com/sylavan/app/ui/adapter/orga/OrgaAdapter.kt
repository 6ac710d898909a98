/*
 * Drives a list of organisations that starts with two loading placeholder rows and switches to
 * organisation rows once setOrgas supplies data. state decides both the item count and the view
 * type. Each state change is paired with notify calls that turn the old row count into the new
 * one. Row taps go to the delegate's onOrgaClick.
 */
package com.sylavan.app.ui.adapter.orga

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.myOrgas.MyOrgasContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class OrgaAdapter : BaseRecyclerViewAdapter<OrgaDelegate>() {

    enum class State {
        LOADING,
        CONTENT
    }
    var state = State.LOADING
        private set

    private val TYPE_HOLDER = 1
    private val TYPE_ORGA = 2

    private var orgas = listOf<MyOrgasContract.DisplayOrga>()


    /***********
     * BINDING *
     ***********/

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_ORGA -> {
                OrgaViewHolder(parent).listenClick { orgaId, orgaName ->
                    adapterDelegate?.onOrgaClick(orgaId, orgaName)
                }
            }
            else -> {
                // Placeholder rows carry no data, so an anonymous holder with the loading layout
                // is enough, and onBindViewHolder skips it.
                object : BaseViewHolder(parent, R.layout.adapter_orga_loading) {}
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is OrgaViewHolder) {
            holder.bindHolder(orgas[position])
        }
    }

    override fun getItemCount(): Int {
        return when (state) {
            State.CONTENT -> {
                getOrgaCount()
            }
            else -> {
                2
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (state) {
            State.CONTENT -> {
                TYPE_ORGA
            }
            else -> {
                TYPE_HOLDER
            }
        }
    }

    fun getOrgaCount(): Int {
        return orgas.size
    }


    /**********
     * EVENTS *
     **********/

    fun setOrgas(orgas: List<MyOrgasContract.DisplayOrga>) {
        // Read before state changes, because while LOADING it counts the 2 placeholders rather
        // than the list size.
        val oldItemCount = itemCount

        this.orgas = orgas
        state = State.CONTENT

        if (getOrgaCount() == 0) {
            notifyItemRangeRemoved(0, oldItemCount)
        }
        else if (getOrgaCount() > oldItemCount) {
            notifyItemRangeChanged(0, oldItemCount)
            // Example: going from loading (2 rows) to 5 orgas marks rows 0–1 as changed and
            // inserts 3 rows at position 2.
            notifyItemRangeInserted(oldItemCount, getOrgaCount() - oldItemCount)
        }
        else if (getOrgaCount() < oldItemCount) {
            notifyItemRangeChanged(0, getOrgaCount())
            // itemCount already equals the new size here, so going from 5 rows to 3 removes 2 rows
            // starting at position 3.
            notifyItemRangeRemoved(itemCount, oldItemCount - itemCount)
        }
        else {
            notifyItemRangeChanged(0, itemCount)
        }
    }

    fun setLoading() {
        when (state) {
            State.CONTENT -> {
                // Placeholders come back only when the list is empty, so orgas that are already
                // shown stay visible during a reload.
                if (getOrgaCount() == 0) {
                    state = State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
            else -> {}
        }
    }

    fun setError() {
        val oldItemCount = itemCount

        when (state) {
            State.LOADING -> {
                // orgas is always empty while LOADING, so removing the placeholders leaves an
                // empty list.
                state = State.CONTENT
                notifyItemRangeRemoved(0, oldItemCount)
            }
            else -> {}
        }
    }
}
