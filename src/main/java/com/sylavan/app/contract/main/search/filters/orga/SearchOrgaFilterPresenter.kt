/*
 * Turns an orga type response into display rows sorted by name, or into an error for the sheet
 * when the list is missing.
 */
package com.sylavan.app.contract.main.search.filters.orga

import android.content.res.Resources
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain

class SearchOrgaFilterPresenter(
        private val resources: Resources = Injector.resources
) : SearchOrgaFilterContract.Presenter() {

    override fun presentCategories(response: SearchOrgaFilterContract.SearchEventFilterResponse) {

        // Safe calls keep a null list null so the else branch runs, while an empty list still
        // reaches showCategories; names B, A become A, B.
        val cats = response.cats?.sortedBy { it.name }?.map { toDisplay(it) }
        val errorType = response.error

        if(cats != null){
            output.showCategories(cats)
        }else{
            // errorType may also be null here when a response sets neither field, as the data
            // class defaults allow.
            output.showCategoryError(Error.build(ErrorDomain.CATS,errorType))
        }
    }


    private fun toDisplay(model: CategoryModel): SearchOrgaFilterContract.DisplayCat{
        return SearchOrgaFilterContract.DisplayCat(model.id,model.name)
    }
}
