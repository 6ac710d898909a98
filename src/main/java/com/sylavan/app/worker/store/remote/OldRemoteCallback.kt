package com.sylavan.app.worker.store.remote

/**
 * Remote Callback Interface
 */
interface OldRemoteCallback<in R> {

    /**
     * On Response to API Call
     */
    fun onResponse(result: R? = null, paging: RemotePaging = RemotePaging(), error: Int? = null)

}
