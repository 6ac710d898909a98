/*
 * Asks the remote picture module for an event's picture URLs and splits its single callback into
 * separate success and failure lambdas, with the module taken lazily from Injector on first use.
 */
package com.sylavan.app.worker

import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

object PictureWorker {

    private val pictureModule by lazy { Injector.remoteStore.pictureModule }

    fun fetchEventPictures(eventId: Int, onSuccess: (picturesUrl: List<String>) -> Unit, onFailure: (error: ErrorType) -> Unit) {

        pictureModule.getEventPictures(eventId, object : RemoteCallback<List<String>> {
            override fun onResponse(result: List<String>?, paging: RemotePaging, error: ErrorType?) {
                // A null result goes to onFailure, with ErrorType.DEFAULT when no error is given,
                // and paging is ignored.
                result?.let {
                    onSuccess(it)
                } ?: run {
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })

    }

}
