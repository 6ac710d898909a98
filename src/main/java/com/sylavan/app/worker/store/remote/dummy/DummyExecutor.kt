/*
 * Delays a callback to imitate a network call: on a worker thread under unit tests, on the main
 * looper otherwise.
 */
package com.sylavan.app.worker.store.remote.dummy

import android.os.Handler
import android.os.Looper

import com.sylavan.app.tools.Constants

import java.util.concurrent.Executors

object DummyExecutor {

    fun execute(runnable: () -> Unit) {
        if (Constants.ENV == Constants.Environment.UNITEST) {
            // Every call creates a new pool, and the callback runs after sleeping 500 ms.
            Executors.newCachedThreadPool().execute {
                Thread.sleep(500)
                runnable()
            }
        } else {
            Handler(Looper.getMainLooper())
                .postDelayed({
                    runnable()
                }, 1500)
        }
    }
}
