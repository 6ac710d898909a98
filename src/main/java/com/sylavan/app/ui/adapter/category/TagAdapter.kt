/*
 * Shows category tag groups as list rows: three loading placeholders at first, then one row per
 * category. setTags or setError moves the adapter from LOADING to CONTENT and sends matching
 * change notifications. Each row's click callback keeps selectedTagIds current and reports its
 * size through adapterDelegate.
 */
package com.sylavan.app.ui.adapter.category

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.category.CategoryContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class TagAdapter : BaseRecyclerViewAdapter<TagDelegate>() {
    var tagDelegate: TagDelegate? = null

    private var TYPE_HOLDER = 0
    private val TYPE_DATA = 1

    var state: State = State.LOADING
        private set
    private var data: List<CategoryContract.DisplayTags> = emptyList()
    /**
     * The JVM getter is renamed so it does not clash with the explicit getSelectedTagIds function
     * below.
     */
    @get:JvmName("selectedTagIdsValue")
    var selectedTagIds: ArrayList<Int> = arrayListOf()
        private set
    fun getSelectedTagIds() = selectedTagIds

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == TYPE_DATA) {
            // Removing first and re-adding only when active keeps each id in the list at most
            // once, so the reported size counts distinct selected tags.
            TagViewHolder(parent).listenTagClick { tagId, active ->
                if (selectedTagIds.contains(tagId)) {
                    selectedTagIds.remove(tagId)
                }

                if (active) {
                    selectedTagIds.add(tagId)
                }

                adapterDelegate?.onTagSelected(selectedTagIds.size)
            }
        } else {
            object : BaseViewHolder(parent, R.layout.adapter_tag_loading) {}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Placeholder rows need no binding. Data rows pair each tag with whether its id is
        // selected, so recycled rows show the current selection.
        if (holder is TagViewHolder) {
            val tags = ArrayList<Pair<CategoryContract.DisplayTag, Boolean>>()

            data[position].let {
                it.tags.forEach { tag ->
                    tags.add(tag to selectedTagIds.contains(tag.id))
                }

                holder.bindHolder(it.catName, it.catColor, tags)
            }
        }
    }

    override fun getItemCount(): Int {
        // While loading, three placeholder rows are shown whatever the data holds.
        return when (state) {
            State.LOADING -> 3
            State.CONTENT -> data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (state) {
            State.LOADING -> TYPE_HOLDER
            State.CONTENT -> TYPE_DATA
        }
    }

    //<editor-fold desc="Core">

    fun setTags(data: List<CategoryContract.DisplayTags>) {
        // This is read before the state changes, because itemCount then follows the new data.
        // Going from 3 placeholders to 5 tags, rows 0 to 2 change and rows 3 and 4 are inserted.
        // Going to 0 tags removes all 3.
        val count = itemCount

        this.data = data
        this.state = State.CONTENT

        when {
            itemCount == 0 -> {
                notifyItemRangeRemoved(0, count)
            }
            itemCount > count -> {
                notifyItemRangeChanged(0, count)
                notifyItemRangeInserted(count, itemCount - count)
            }
            itemCount < count -> {
                notifyItemRangeChanged(0, itemCount)
                notifyItemRangeRemoved(itemCount, count - itemCount)
            }
            else -> {
                notifyItemRangeChanged(0, itemCount)
            }
        }
    }

    fun setError() {
        val count = itemCount

        // This only acts while loading. Switching to CONTENT while data is still empty drops the
        // count from 3 to 0, which removes the placeholders.
        when (state) {
            State.LOADING -> {
                this.state = State.CONTENT

                notifyItemRangeRemoved(0, count)
            }
            else -> {}
        }
    }

    enum class State {
        LOADING,
        CONTENT
    }

    //</editor-fold>

}
