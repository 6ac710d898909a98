/*
 * Shows a selectable list of categories, with three placeholder rows while state is LOADING.
 * setCategories switches to CONTENT and reports the count change as range notifications.
 * setLoading and setError move between the states only from an empty list or from the
 * placeholders. Tapping a row toggles its id in selectedCategoryIds, redraws that row and passes
 * the new selection size to adapterDelegate.
 */
package com.sylavan.app.ui.adapter.category

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.category.CategoryContract
import com.sylavan.app.ui.adapter.BaseRecyclerViewAdapter
import com.sylavan.app.ui.adapter.BaseViewHolder

class CategoryAdapter : BaseRecyclerViewAdapter<CategoryDelegate>() {

    private var TYPE_HOLDER = 0
    private val TYPE_CATEGORY = 1

    var state: State = State.LOADING
        private set
    private var categories: List<CategoryContract.DisplayCat> = emptyList()
    /**
     * Renaming the property getter on the JVM avoids a clash with the explicit
     * getSelectedCategoryIds function below.
     */
    @get:JvmName("selectedCategoryIdsValue")
    var selectedCategoryIds: ArrayList<Int> = ArrayList()
        private set
    fun getSelectedCategoryIds() = selectedCategoryIds

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_CATEGORY -> CategoryViewHolder(parent)
            else -> object : BaseViewHolder(parent, R.layout.adapter_category_loading) {}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val cat = categories[position]
                // The click toggles the id, then notifyItemChanged rebinds the row so its check
                // mark follows the new selection.
                holder.listenClick {
                    if (selectedCategoryIds.contains(it)) {
                        selectedCategoryIds.remove(it)
                    } else {
                        selectedCategoryIds.add(it)
                    }
                    notifyItemChanged(position)
                    adapterDelegate?.onCategorySelected(selectedCategoryIds.size)
                }.bindHolder(cat, selectedCategoryIds.contains(cat.id))
            }
        }
    }

    /**
     * LOADING always reports three placeholder rows, whatever categories holds.
     */
    override fun getItemCount(): Int = when (state) {
        State.LOADING -> 3
        State.CONTENT -> categories.size
    }

    override fun getItemViewType(position: Int): Int = when (state) {
        State.LOADING -> TYPE_HOLDER
        State.CONTENT -> TYPE_CATEGORY
    }

    /**
     * Example: 3 placeholders replaced by 5 categories gives a change on rows 0 to 2 and an insert
     * of 2 rows at position 3; an empty list removes all old rows.
     */
    fun setCategories(categories: List<CategoryContract.DisplayCat>) {
        val oldItemCount = itemCount
        this.categories = categories
        this.state = State.CONTENT
        when {
            itemCount == 0 -> {
                notifyItemRangeRemoved(0, oldItemCount)
            }
            itemCount > oldItemCount -> {
                notifyItemRangeChanged(0, oldItemCount)
                notifyItemRangeInserted(oldItemCount, itemCount - oldItemCount)
            }
            itemCount < oldItemCount -> {
                notifyItemRangeChanged(0, itemCount)
                notifyItemRangeRemoved(itemCount, oldItemCount - itemCount)
            }
            else -> {
                notifyItemRangeChanged(0, itemCount)
            }
        }
    }

    /**
     * Placeholders come back only when the loaded list is empty, so existing categories are never
     * hidden.
     */
    fun setLoading() {
        when (state) {
            State.CONTENT -> {
                if (itemCount == 0) {
                    state = State.LOADING
                    notifyItemRangeInserted(0, itemCount)
                }
            }
            else -> {}
        }
    }

    /**
     * Dropping the placeholders leaves CONTENT with the current, empty, list, so all rows are
     * removed.
     */
    fun setError() {
        val oldItemCount = itemCount
        when (state) {
            State.LOADING -> {
                state = State.CONTENT
                notifyItemRangeRemoved(0, oldItemCount)
            }
            else -> {}
        }
    }

    enum class State {
        LOADING, CONTENT
    }

}
