/*
 * Declares the contract for listing followed orgas: the request chooses between the API and the
 * local list, the interactor answers with an OrgaResponse or an ErrorType, and the controller
 * receives DisplayOrga rows or an Error.
 */
package com.sylavan.app.contract.myOrgas

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class MyOrgasContract {

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getOrgas(request: OrgaRequest)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentOrgas(response: OrgaResponse)
        abstract fun presentOrgaError(error: ErrorType)
    }

    interface Controller : BaseController {
        fun showOrgas(displayOrgas: List<DisplayOrga>)
        fun showLocalOrgas(displayOrgas: List<DisplayOrga>)
        fun showOrgasError(error: Error)
    }

    data class OrgaRequest(val fromApi: Boolean)
    /**
     * fromApi repeats the request's choice, so the presenter can tell a fetched list from a
     * locally stored one.
     */
    data class OrgaResponse(val orgas: List<OrgaModel>, val fromApi: Boolean)
    data class DisplayOrga(val id: Int, val name: String, val type: String, val imageUrl: String)
}
