/*
 * Holds the nine local modules so one clean or drop call reaches them all; a subclass must assign
 * each lateinit module first, or the call throws UninitializedPropertyAccessException.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.worker.store.locale.LocalTicketModule

abstract class LocalStore {

    lateinit var prefModule: LocalPrefModule
    lateinit var userModule: LocalUserModule
    lateinit var categoryModule: LocalCategoryModule
    lateinit var eventModule: LocalEventModule
    lateinit var ticketModule: LocalTicketModule
    lateinit var orgaModule: LocalOrgaModule
    lateinit var notifModule: LocalNotifModule
    lateinit var historyModule: LocalHistoryModule
    lateinit var networkingModule: LocalNetworkingModule

    /**
     * Runs in declaration order; an exception from one module skips the remaining ones.
     */
    fun clean() {
        prefModule.clean()
        userModule.clean()
        categoryModule.clean()

        eventModule.clean()
        ticketModule.clean()
        orgaModule.clean()

        notifModule.clean()
        historyModule.clean()
        networkingModule.clean()
    }

    /**
     * Same order and failure behavior as clean.
     */
    fun drop() {
        prefModule.drop()
        userModule.drop()
        categoryModule.drop()

        eventModule.drop()
        ticketModule.drop()
        orgaModule.drop()

        notifModule.drop()
        historyModule.drop()
        networkingModule.drop()
    }

}
