package com.sylavan.app.worker.store.remote

import com.sylavan.app.tools.error.ErrorType

/**
 * Remote Callback Interface
 */
interface RemoteCallback<in R> {

    /**
     * On Response to API Call
     */
    fun onResponse(result: R? = null, paging: RemotePaging = RemotePaging(), error: ErrorType? = null)

}
