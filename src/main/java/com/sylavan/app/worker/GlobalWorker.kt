/*
 * Gives app-wide access to the preference module for wiping all preferences and for reading or
 * writing the last stored version code.
 */
package com.sylavan.app.worker

import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.store.local.LocalPrefModule

object GlobalWorker {

    private val localPrefModule : LocalPrefModule by lazy {
        Injector.localStore.prefModule
    }

    // SHARED

    fun resetPrefs() {
        localPrefModule.drop()
    }

    fun getPreviousVersionCode() : Int? {
        return localPrefModule.lastVersionCode
    }

    fun updateVersionCode() {
        // Writes a fixed constant, not the running build's version.
        localPrefModule.lastVersionCode = 87
    }
}
