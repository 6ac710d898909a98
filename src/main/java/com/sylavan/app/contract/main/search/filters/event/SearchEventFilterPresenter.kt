/*
 * Turns a category response into name-sorted display rows for the sheet, or into an error when no
 * list came back.
 */
package com.sylavan.app.contract.main.search.filters.event

import android.content.res.Resources
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain

class SearchEventFilterPresenter(
        private val resources: Resources = Injector.resources
) : SearchEventFilterContract.Presenter() {
    override fun presentCategories(response: SearchEventFilterContract.SearchEventFilterResponse) {

        // A null list stays null through the safe calls and picks the error branch, while an empty
        // list still goes to showCategories; for example, names C, A, B arrive as A, B, C.
        val cats = response.cats?.sortedBy { it.name }?.map { toDisplay(it) }
        val errorType = response.error

        if(cats != null){
            output.showCategories(cats)
        }else{
            // errorType can itself be null if a response has neither field set, which the data
            // class defaults allow.
            output.showCategoryError(Error.build(ErrorDomain.CATS,errorType))
        }
    }


    private fun toDisplay(model: CategoryModel): SearchEventFilterContract.DisplayCat{
        return SearchEventFilterContract.DisplayCat(model.id,model.name)
    }


}
