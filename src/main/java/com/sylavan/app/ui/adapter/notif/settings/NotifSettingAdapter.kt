/*
 * Feeds a RecyclerView with notification setting rows, or with five placeholder rows while
 * loading. The state field decides both the row count and the view type, so it must be updated
 * before each notify call. Assigning settings switches to CONTENT and sends range notifications
 * sized from the previous row count. setLoading and setError move between the two states only
 * under their guards. Switch changes come from the view holder through onCreateViewHolder, which
 * marks the adapter modified and passes the key and new state to the optional listener.
 */
package com.sylavan.app.ui.adapter.notif.settings

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.main.notif.settings.NotifSettingsContract.DisplaySetting
import com.sylavan.app.ui.adapter.BaseViewHolder

/**
 * Adapter use to display notification settings
 */
class NotifSettingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_HOLDER: Int = 0

    private val settingCount: Int get() = settings.size

    private val TYPE_SETTING = 1

    private val TYPE_SETTING_MARKET = 2

    private var changeListener: OnNotificationChangeListener? = null

    /**
     * List that represents current settings
     */
    var settings: List<DisplaySetting> = emptyList()
        set(value) {
            hasBeenModified = false
            // The count is read before the state changes, so it may be the five placeholders.
            // Example: replacing 5 placeholders with 3 settings updates rows 0 to 2 and removes 2
            // rows from 3. Replacing them with 8 settings updates rows 0 to 4 and inserts 3 rows
            // from 5.
            val oldSize = itemCount
            field = value
            // The state is set before notifying, so itemCount already reflects the new list.
            state = State.CONTENT
            when {
                settingCount == 0 -> notifyItemRangeRemoved(0, oldSize)
                settingCount > oldSize -> {
                    notifyItemRangeChanged(0, oldSize)
                    notifyItemRangeInserted(oldSize, settingCount - oldSize)
                }
                settingCount < oldSize -> {
                    notifyItemRangeChanged(0, settingCount)
                    notifyItemRangeRemoved(itemCount, oldSize - itemCount)
                }
                else -> notifyItemRangeChanged(0, itemCount)
            }
        }

    /**
     * State of the loading
     */
    var state = State.LOADING

    /**
     * Load state
     * WARNING : LOADING is only acceptable if there are 0 items in the data set
     */
    enum class State {
        LOADING, CONTENT
    }

    /**
     * Whether the settings have been modified
     */
    var hasBeenModified: Boolean = false
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_SETTING) {
                NotifSettingViewHolder(parent)
                        .listenClick { key: String, isChecked: Boolean ->
                            hasBeenModified = true
                            // Updates the first setting whose key matches.
                            settings.find { it.key == key }?.enabled = isChecked
                            changeListener?.onchange(key, isChecked)
                        }
            } else {
                object : BaseViewHolder(parent, R.layout.adapter_notif_setting_loading) {}
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotifSettingViewHolder) holder.bindHolder(settings[position])
    }

    override fun getItemCount(): Int = when (state) {
        State.LOADING -> 5
        State.CONTENT -> settingCount
    }

    override fun getItemViewType(position: Int): Int = when (state) {
        State.LOADING -> TYPE_HOLDER
        State.CONTENT -> TYPE_SETTING
    }

    fun isAllChecked(b: Boolean) {
        settings.forEach { it.enabled = b }
        // Each row is rebound through bindHolder, which mutes the switch listener, so no per-row
        // change callbacks fire.
        notifyDataSetChanged()
        hasBeenModified = true
    }

    interface OnNotificationChangeListener {
        fun onchange(key: String, isChecked: Boolean)
    }

    fun setItemChangeListener(listener: OnNotificationChangeListener) {
        changeListener = listener
    }

    fun setLoading() {
        when (state) {
            State.CONTENT -> {
                // Placeholders may only be shown over an empty list, so the five rows are inserted
                // only in that case.
                if (settingCount == 0) {
                    state = State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
            else -> return
        }
    }

    fun setError() {
        // The count is read before switching to CONTENT, because after the switch itemCount would
        // return the settings size instead.
        val oldItemCount = itemCount
        when (state) {
            State.LOADING -> {
                state = State.CONTENT
                notifyItemRangeRemoved(0, oldItemCount)
            }
            else -> return
        }
    }
}
