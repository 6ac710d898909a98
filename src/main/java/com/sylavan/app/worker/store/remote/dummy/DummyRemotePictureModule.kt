/*
 * Builds one picture URL per index on DummyExecutor. The eventId plays no part in building them.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.RemotePictureModule

/**
 * Remote Repository for Picture APIs
 */
class DummyRemotePictureModule : RemotePictureModule {

    override fun getEventPictures(eventId: Int, callback: RemoteCallback<List<String>>) {
        DummyExecutor.execute {
            with(DummyRemoteStatus.getRemoteStatus("getEventPictures")) {
                if (success) {
                    // With the default listSize of 10, getCount(0) returns 10 when
                    // Constants.MAX_ITEM is at least 10, and MAX_ITEM otherwise. The range
                    // 0..count-1 then yields exactly count URLs.
                    val count = getCount(0)
                    val pictures = (0..count - 1).map {
                        "https://unsplash.it/200/300?image=$it&blur"
                    }
                    callback.onResponse(pictures, RemotePaging(listSize))
                } else {
                    callback.onResponse(null, error = error)
                }
            }
        }
    }
}
