/*
 * Drives a RecyclerView of profile components that starts with placeholder rows and switches to
 * real rows once data arrives. state decides both the row count and the view type of every
 * position, so each transition sets state first and then sends range notifications matching the
 * change in itemCount. setComponents, setLoading and setError are the only places state changes.
 */
package com.sylavan.app.ui.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.profile.ProfileContract
import com.sylavan.app.ui.adapter.BaseViewHolder

class ProfileComponentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any view type other than TYPE_COMPONENT gets the placeholder layout.
     */
    private var TYPE_HOLDER = 0
    private val TYPE_COMPONENT = 1

    var state = ProfileComponentAdapter.State.LOADING
        private set

    enum class State {
        LOADING, CONTENT
    }

    private var componentList = listOf<ProfileContract.DisplayUser.Component>()
    // Assigning components goes through setComponents.
    internal var components: List<ProfileContract.DisplayUser.Component>
        get() = componentList
        @JvmName("setComponentsValue") set(value) = setComponents(value)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_COMPONENT) ProfileComponentViewHolder(parent)
            else object : BaseViewHolder(parent, R.layout.adapter_profile_component_loading) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfileComponentViewHolder) {
            val component = components[position]
            holder.bindHolder(component)
        }
    }

    // While loading, a fixed number of placeholder rows is shown
    override fun getItemCount(): Int =
            when (state) {
                State.LOADING -> 4
                State.CONTENT -> components.size
            }

    override fun getItemViewType(position: Int) =
            when (state) {
                State.CONTENT -> TYPE_COMPONENT
                State.LOADING -> TYPE_HOLDER
            }

    fun getComponentCount() = components.size

    internal fun setComponents(components: List<ProfileContract.DisplayUser.Component>) {
        // Read before state changes, so while loading this is the 4 placeholder rows.
        val old = itemCount
        componentList = components
        state = State.CONTENT
        when {
            getComponentCount() == 0 -> {
                notifyItemRangeRemoved(0, old)
            }
            // Example: 4 placeholders replaced by 6 components rebinds rows 0 to 3 and inserts 2
            // rows at position 4.
            getComponentCount() > old -> {
                notifyItemRangeChanged(0, old)
                notifyItemRangeInserted(old, getComponentCount() - old)
            }
            getComponentCount() < old -> {
                notifyItemRangeChanged(0, getComponentCount())
                // itemCount already equals the new size here, so with 4 old rows and 3 components
                // this removes 1 row at position 3.
                notifyItemRangeRemoved(itemCount, old - itemCount)
            }
            else -> {
                notifyItemRangeChanged(0, itemCount)
            }
        }
    }

    fun setLoading() {
        when (state) {
            ProfileComponentAdapter.State.LOADING -> {
            }
            ProfileComponentAdapter.State.CONTENT -> {
                // Placeholders come back only when there is no content, so setLoading never hides
                // existing components; after the switch itemCount is 4.
                if (getComponentCount() == 0) {
                    state = ProfileComponentAdapter.State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
        }
    }

    fun setError() {
        val old = itemCount
        when (state) {
            ProfileComponentAdapter.State.LOADING -> {
                // An error while loading leaves an empty content state and drops all placeholder
                // rows; an error once content is shown changes nothing.
                state = ProfileComponentAdapter.State.CONTENT
                notifyItemRangeRemoved(0, old)
            }
            ProfileComponentAdapter.State.CONTENT -> {
            }
        }
    }
}
