/*
 * Lets the user pick organization categories that filter a search, shown as a bottom sheet. A
 * caller builds it with instantiate, which supplies the current filter model and the change
 * listener. onViewCreated then copies the filter's category ids into selectedCatIds and asks
 * output for the category list. showCategories renders one toggleable row per category, and each
 * tap edits selectedCatIds and sets filtersChanged. When the sheet is dismissed, the listener
 * receives the selection only if something was changed.
 */
package com.sylavan.app.ui.widget.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.main.search.filters.orga.SearchOrgaFilterConfigurator
import com.sylavan.app.contract.main.search.filters.orga.SearchOrgaFilterContract
import com.sylavan.app.model.filter.SearchFilterModel
import com.sylavan.app.tools.error.Error
import kotlinx.android.synthetic.main.sheet_search_orga_filter.*
import kotlinx.android.synthetic.main.view_filter.view.*

class SearchOrgaFilterSheet : BaseBottomSheet(), SearchOrgaFilterContract.Controller, View.OnClickListener {

    // Must be assigned before onViewCreated runs, since that method calls getCategories on it; the
    // answer comes back through showCategories or showCategoryError.
    lateinit var output: SearchOrgaFilterContract.Interactor

    // Both of these are set only by instantiate, so a sheet built any other way fails on first
    // access in onViewCreated or onDismiss.
    private lateinit var searchFilter: SearchFilterModel
    private lateinit var onFiltersChangedListener: OnFiltersChangedListener

    // The ids here are what the listener receives, in the order they were selected.
    internal val selectedCatIds = ArrayList<Int>()
    // Stays null until the first showCategories call and is only read to decide whether
    // showCategoryError shows a toast.
    private var cats: List<SearchOrgaFilterContract.DisplayCat>? = null
    // Set by any toggle or by reset, even when a second tap restores the original state.
    internal var filtersChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SearchOrgaFilterConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.sheet_search_orga_filter, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchOrgaFilterClose.setOnClickListener(this)
        searchOrgaResetButton.setOnClickListener(this)

        // Copies the ids into this sheet's own list, so taps never change the model's list
        // directly.
        selectedCatIds.addAll(searchFilter.catOrgaFilter.catIds)

        updateResetButton()

        output.getCategories()
    }

    internal fun updateResetButton() {
        searchOrgaResetButton.visibility = if (selectedCatIds.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun showCategories(displayCats: List<SearchOrgaFilterContract.DisplayCat>) {
        cats = displayCats
        // The list is stored before this check, so a result that arrives after the view is gone
        // still counts as received.
        if (view == null)
            return

        // Rows are cleared first, so repeated results replace the rows rather than adding more.
        searchOrgaFilterCategories.removeAllViews()

        for (cat in displayCats) {
            val filterView = View.inflate(context, R.layout.view_filter, null)
            filterView.filterName.text = cat.name
            filterView.filterClick.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    filterView.isSelected = !filterView.isSelected
                    if (filterView.isSelected) selectedCatIds.add(cat.id)
                    else selectedCatIds.remove(cat.id)
                    updateResetButton()
                    filtersChanged = true
                }
            })

            // Starts each row from the current selection; with ids [3, 7] seeded, only the rows
            // for categories 3 and 7 start selected.
            filterView.isSelected = selectedCatIds.contains(cat.id)
            searchOrgaFilterCategories.addView(filterView)
        }
    }

    override fun showCategoryError(error: Error) {
        // Errors are shown only while no list has arrived, so a failure after categories are
        // displayed stays silent.
        if (cats == null)
            showToast(error)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        if (filtersChanged)
            // The listener is called before super.onDismiss and is given the live list instance.
            onFiltersChangedListener.onFiltersChanged(selectedCatIds)
        super.onDismiss(dialog)
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    override fun onClick(v: View?) {
        if (v == searchOrgaFilterClose) {
            dismiss()

        } else if (v == searchOrgaResetButton) {
            // Reset empties the selection and marks it changed, so dismissing hands the listener
            // an empty list.
            selectedCatIds.clear()
            filtersChanged = true
            dismiss()
        }
    }

    interface OnFiltersChangedListener {
        fun onFiltersChanged(catIds: ArrayList<Int>)
    }

    companion object {
        val TAG = "SearchOrgaFilterSheet"
        fun instantiate(searchFilter: SearchFilterModel, onFiltersChangedListener: OnFiltersChangedListener): SearchOrgaFilterSheet {
            val sheet = SearchOrgaFilterSheet()
            sheet.searchFilter = searchFilter
            sheet.onFiltersChangedListener = onFiltersChangedListener
            return sheet
        }
    }
}
