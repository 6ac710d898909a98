/*
 * Loads followed orgas either through a callback-based OrgaWorker fetch or from the locally stored
 * list, depending on request.fromApi.
 */
package com.sylavan.app.contract.myOrgas

import com.sylavan.app.model.OrgaModel
import com.sylavan.app.worker.OrgaWorker

class MyOrgasInteractor : MyOrgasContract.Interactor() {

    override fun getOrgas(request: MyOrgasContract.OrgaRequest) {

        if (request.fromApi) {

            // The success callback's second argument is ignored. Failures go to presentOrgaError,
            // and only this path can report one.
            OrgaWorker.fetchFollowedOrgas(
                    { orgas, _ ->
                        output.presentOrgas(MyOrgasContract.OrgaResponse(orgas, true))
                    },
                    { errorType ->
                        output.presentOrgaError(errorType)
                    })

        } else {

            val followedOrgas: List<OrgaModel> = OrgaWorker.getFollowedOrgas()

            // An empty local list presents nothing at all, not even an error.
            if (followedOrgas.isNotEmpty()) {
                output.presentOrgas(MyOrgasContract.OrgaResponse(followedOrgas, false))
            }
        }
    }
}
