/*
 * Bottom sheet where the user picks at most one date period and any number of event categories for
 * a search. `onCreate` runs the configurator, and `onViewCreated` then asks `output` for
 * categories, which come back through `showCategories` or `showCategoryError`. The picks live in
 * `selectedDateFilter` and `selectedCatIds`, seeded from `searchFilter`. Each click sets
 * `filtersChanged`. When the sheet is dismissed, the listener gets the picks only if that flag is
 * set.
 */
package com.sylavan.app.ui.widget.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.filters.event.SearchEventFilterConfigurator
import com.sylavan.app.contract.main.search.filters.event.SearchEventFilterContract
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.model.filter.item.DateFilterItem
import com.sylavan.app.tools.error.Error
import kotlinx.android.synthetic.main.sheet_search_event_filter.view.*
import kotlinx.android.synthetic.main.view_filter.view.*

class SearchEventFilterSheet : BaseBottomSheet(), SearchEventFilterContract.Controller, View.OnClickListener {

    // `onCreate` calls `SearchEventFilterConfigurator.configure(this)` before `onViewCreated`
    // calls `output.getCategories()`. Because `output` is lateinit, it must hold a value by that
    // second call.
    lateinit var output: SearchEventFilterContract.Interactor
    /* -- Data -- */
    private val EXTRA_SEARCH_FILTER = "searchFilter"
    private lateinit var searchFilter: SearchFilterModel
    // This stays null until the first `showCategories` call. `showCategoryError` treats null as
    // "no list has arrived yet".
    private var cats: List<SearchEventFilterContract.DisplayCat>? = null
    private var selectedDateFilter = DateFilterItem.ALL
    private val selectedCatIds = ArrayList<Int>()
    private lateinit var onFiltersChangedListener: OnFiltersChangedListener

    // This flag gates the `onDismiss` callback. Closing the sheet without any click reports
    // nothing.
    private var filtersChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SearchEventFilterConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.sheet_search_event_filter, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment rebuilt from saved state does not pass through `instantiate`, so the filter
        // is restored from the bundle written in `onSaveInstanceState`.
        savedInstanceState?.let {
            searchFilter = it.getParcelable(EXTRA_SEARCH_FILTER)!!
        }
        view!!.searchEventFilterClose.setOnClickListener(this)
        view!!.searchEventResetButton.setOnClickListener(this)

        selectedDateFilter = searchFilter.dateFilter
        selectedCatIds.addAll(searchFilter.catEventFilter.catIds)

        updateResetButton()

        //Date filter
        DateFilterItem.values().forEach {
            // Items without a `textRes` get no view, so the period row holds one child per
            // labelled item.
            if (it.textRes != null) {
                val filterView = View.inflate(context, R.layout.view_filter, null)
                filterView.filterName.text = resources.getString(it.textRes!!)

                filterView.filterClick.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Selecting a period deselects every other child, so at most one period is
                        // selected. Tapping the selected period again falls back to
                        // `DateFilterItem.ALL`.
                        if (!filterView.isSelected) {
                            // Select this view
                            filterView.isSelected = true
                            selectedDateFilter = it
                            filtersChanged = true
                            // Deselect all other periods
                            val viewIndexList = ArrayList<Int>()
                            // The indices are collected first and the other children are
                            // deselected in a second pass.
                            for (i in 0 until view!!.searchEventFilterPeriod.childCount)
                                if (view!!.searchEventFilterPeriod.getChildAt(i) != filterView) viewIndexList.add(i)
                            for (viewIndex in viewIndexList) view!!.searchEventFilterPeriod.getChildAt(viewIndex).isSelected = false
                        } else {
                            // Unselect
                            filterView.isSelected = false
                            filtersChanged = true
                            selectedDateFilter = DateFilterItem.ALL
                        }
                        updateResetButton()
                    }
                })

                // The chip's initial state comes from the selection restored from `searchFilter`.
                filterView.isSelected = selectedDateFilter == it
                view!!.searchEventFilterPeriod.addView(filterView)
            }
        }

        output.getCategories()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EXTRA_SEARCH_FILTER, searchFilter)
        super.onSaveInstanceState(outState)
    }

    // Pausing dismisses the sheet, which runs `onDismiss`. Pending changes therefore still reach
    // the listener.
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Only the flag is checked, not the values. If a category is toggled on and then off, the
        // listener still fires, with the same ids as before.
        if (filtersChanged) onFiltersChangedListener.onFiltersChanged(selectedCatIds, selectedDateFilter)
        super.onDismiss(dialog)
    }

    override fun showCategories(displayCats: List<SearchEventFilterContract.DisplayCat>) {
        cats = displayCats
        // `cats` is stored before this check, so `showCategoryError` can still tell that a list
        // arrived even when no view exists to show it.
        if (view == null) return
        // Clearing first makes a repeated call replace the chips instead of appending duplicates.
        view!!.searchEventFilterCategories.removeAllViews()
        for (cat in displayCats) {
            val filterView = View.inflate(context, R.layout.view_filter, null)
            filterView.filterName.text = cat.name
            filterView.filterClick.setOnClickListener {
                filterView.isSelected = !filterView.isSelected
                // `remove(cat.id)` on a `MutableList<Int>` removes the id by value, not by index.
                if (filterView.isSelected) selectedCatIds.add(cat.id)
                else selectedCatIds.remove(cat.id)
                updateResetButton()
                filtersChanged = true
            }

            filterView.isSelected = selectedCatIds.contains(cat.id)
            view!!.searchEventFilterCategories.addView(filterView)
        }
    }

    private fun updateResetButton() {
        // Reset is hidden only when nothing is narrowed. For example, `ALL` with no category ids
        // gives `GONE`, and any single category gives `VISIBLE`.
        view!!.searchEventResetButton.visibility = if (selectedCatIds.isEmpty() && selectedDateFilter == DateFilterItem.ALL) View.GONE else View.VISIBLE
    }

    override fun showCategoryError(error: Error) {
        // The error toast is shown only while no category list has been received, so a later
        // failure keeps the list already on screen.
        if (cats == null) showToast(error)
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    override fun onClick(v: View?) {
        when (v) {
            view!!.searchEventFilterClose -> dismiss()
            // Reset sets `filtersChanged` and dismisses, so the listener receives an empty id list
            // and `ALL`.
            view!!.searchEventResetButton -> {
                selectedCatIds.clear()
                selectedDateFilter = DateFilterItem.ALL
                filtersChanged = true
                dismiss()
            }
        }
    }

    interface OnFiltersChangedListener {
        fun onFiltersChanged(catIds: ArrayList<Int>, dateFilter: DateFilterItem)
    }

    companion object {
        val TAG = "SearchEventFilterSheet"

        /**
         * `searchFilter` and the listener are lateinit and are set only here. A sheet created any
         * other way fails in `onViewCreated` or `onDismiss`.
         */
        fun instantiate(searchFilter: SearchFilterModel, onFiltersChangedListener: OnFiltersChangedListener): SearchEventFilterSheet {
            val sheet = SearchEventFilterSheet()
            sheet.searchFilter = searchFilter
            sheet.onFiltersChangedListener = onFiltersChangedListener
            return sheet
        }

    }

}
