/*
 * Sorts organisations by name, ignoring case, and maps them to display rows. Rows from the API go
 * to the view's main list and rows from local storage go to its local list. Errors are built in
 * the ORGAS domain.
 */
package com.sylavan.app.contract.myOrgas

import com.sylavan.app.model.OrgaModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class MyOrgasPresenter : MyOrgasContract.Presenter() {

    override fun presentOrgas(response: MyOrgasContract.OrgaResponse) {
        val orgas = response.orgas.sortedBy { it.name.toLowerCase() }.map { toDisplay(it) }
        if (response.fromApi) output.showOrgas(orgas)
        else output.showLocalOrgas(orgas)
    }

    override fun presentOrgaError(error: ErrorType) {
        output.showOrgasError(Error.build(ErrorDomain.ORGAS, error))
    }

    private fun toDisplay(model: OrgaModel): MyOrgasContract.DisplayOrga {
        return MyOrgasContract.DisplayOrga(model.id, model.name, model.type, model.imageProfileUrl)
    }
}
