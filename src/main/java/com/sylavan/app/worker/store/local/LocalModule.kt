/*
 * Base contract with clean and drop, which LocalStore calls on its modules.
 */
package com.sylavan.app.worker.store.local

interface LocalModule {
    fun clean()
    fun drop()
}
