package com.sylavan.app.worker.store.remote

/**
 * Remote Paging Structure
 */
data class RemotePaging(
    /**
     * Total Number of items
     */
    val total: Int = 0
)
