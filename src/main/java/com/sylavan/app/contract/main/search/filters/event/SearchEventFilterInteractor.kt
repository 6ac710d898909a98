/*
 * Loads event categories for the presenter, first handing over any cached list and then fetching a
 * fresh one.
 */
package com.sylavan.app.contract.main.search.filters.event

import com.sylavan.app.worker.CategoryWorker

class SearchEventFilterInteractor : SearchEventFilterContract.Interactor() {



    override fun getCategories() {

        val preCachedCats = CategoryWorker.getCategories()
        // An empty cache is skipped, so no empty list is shown before the fetch answers.
        if (preCachedCats.isNotEmpty()) {
            output.presentCategories(SearchEventFilterContract.SearchEventFilterResponse(preCachedCats))
        }

        // Runs even after a cached hit, so the presenter may be called twice: once with the cached
        // list, then with the fetched list or an error.
        CategoryWorker.fetchCategories(
                { cats ->
                    output.presentCategories(SearchEventFilterContract.SearchEventFilterResponse(cats = cats))

                }, { errorType ->
            output.presentCategories(SearchEventFilterContract.SearchEventFilterResponse(error = errorType))
        }
        )

    }

}
