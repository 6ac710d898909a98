/*
 * Asks OrgaWorker for orga types on every request and passes the list to the presenter as the
 * response's cats, or its error type on failure.
 */
package com.sylavan.app.contract.main.search.filters.orga

import com.sylavan.app.worker.OrgaWorker

class SearchOrgaFilterInteractor : SearchOrgaFilterContract.Interactor() {
    override fun getCategories() {
            OrgaWorker.fetchOrgaTypes(
                    {orgaTypes, paging ->
                        output.presentCategories(SearchOrgaFilterContract.SearchEventFilterResponse(orgaTypes))

                    },{errorType ->
                output.presentCategories(SearchOrgaFilterContract.SearchEventFilterResponse(error = errorType))
            })

    }


}
