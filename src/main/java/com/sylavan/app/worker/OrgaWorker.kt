/*
 * Connects a local organization store with the remote organization module. Reads come straight
 * from the local module with no network call. Fetch and follow calls go to the remote module, and
 * on success the returned organizations are passed to the local module before the caller's
 * onSuccess runs. Failures and organization types never touch the local store. Both modules are
 * public vars set from the injector when the object is first accessed, so they can be reassigned.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.local.LocalOrgaModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteOrgaModule
import com.sylavan.app.worker.store.remote.RemotePaging

object OrgaWorker {

    var localOrgaModule: LocalOrgaModule = Injector.localStore.orgaModule
    var remoteOrgaModule: RemoteOrgaModule = Injector.remoteStore.orgaModule

    /**
     * Returns whatever the local module holds for this id, which may be null.
     */
    fun getOrga(orgaId: Int): OrgaModel? {
        return localOrgaModule.getOrga(orgaId)
    }

    fun getFollowedOrgas(): List<OrgaModel> {
        return localOrgaModule.followedOrgas
    }

    fun fetchFollowedOrgas(onSuccess: (List<OrgaModel>, RemotePaging) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteOrgaModule.getFollowedOrgas(object : RemoteCallback<List<OrgaModel>> {
            override fun onResponse(result: List<OrgaModel>?, paging: RemotePaging, error: ErrorType?) {
                // The list is added to the local module before onSuccess is invoked, and a null
                // result skips both the store and onSuccess.
                result?.also { orgas ->
                    localOrgaModule.addOrgas(orgas)
                    onSuccess(orgas, paging)
                } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    fun fetchOrga(orgaId: Int, onSuccess: (OrgaModel) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteOrgaModule.getOrga(orgaId, object : RemoteCallback<OrgaModel> {
            override fun onResponse(result: OrgaModel?, paging: RemotePaging, error: ErrorType?) {
                result?.also { orga ->
                    localOrgaModule.addOrga(orga)
                    onSuccess(orga)
                } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }

    fun followOrga(orgaId: Int, follow: Boolean, onSuccess: (OrgaModel) -> Unit, onFailure: (ErrorType) -> Unit) {

        // One callback serves both follow and unfollow, so in either case the organization the
        // server returns is passed to addOrga.
        val localCallback = object : RemoteCallback<OrgaModel> {
            override fun onResponse(result: OrgaModel?, paging: RemotePaging, error: ErrorType?) {
                result?.also { orga ->
                    localOrgaModule.addOrga(orga)
                    onSuccess(orga)
                } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        }

        if (follow)
            remoteOrgaModule.followOrga(orgaId, localCallback)
        else
            remoteOrgaModule.unfollowOrga(orgaId, localCallback)
    }

    /**
     * Unlike the other fetches here, organization types are returned without being added to the
     * local module.
     */
    fun fetchOrgaTypes(onSuccess: (List<CategoryModel>, RemotePaging) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteOrgaModule.getOrgaTypes(object : RemoteCallback<List<CategoryModel>> {
            override fun onResponse(result: List<CategoryModel>?, paging: RemotePaging, error: ErrorType?) {
                result?.also { onSuccess(it, paging) } ?: onFailure(error ?: ErrorType.DEFAULT)
            }
        })
    }
}
