/*
 * Holds the outcome that dummy modules read for one simulated call: success, error and a list size
 * that getCount pages over. component1 and component2 let callers destructure it as (success,
 * error).
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.error.ErrorType

/**
 * Status of a dummy remote call
 */
class DummyRemoteStatus private constructor(var listSize: Int) {
    var success: Boolean = true
    var maxCount = Constants.MAX_ITEM
    var error: ErrorType = ErrorType.DEFAULT

    operator fun component1() = success
    operator fun component2() = error

    /**
     * Returns the items left from begin, capped at maxCount. With listSize 10 and maxCount 4,
     * begin 2 gives 4, begin 8 gives 2, and begin 10 or 11 gives 0.
     */
    fun getCount(begin: Int): Int {
        if (begin > listSize) {
            return 0
        }
        return if (maxCount + begin > listSize) {
            listSize - begin
        } else {
            maxCount
        }
    }

    companion object {

        @Suppress("unused")
        fun getRemoteStatus(tag: String, listSize: Int = 10): DummyRemoteStatus {
            println("API : $tag")
            return DummyRemoteStatus(listSize)
        }
    }
}
