package com.sylavan.app.worker.store.remote

/**
 * Remote Picture Module Interface
 */
interface RemotePictureModule {

    /**
     * Get Event Pictures
     */
    fun getEventPictures(
            eventId: Int,
            callback: RemoteCallback<List<String>>
    )

}
