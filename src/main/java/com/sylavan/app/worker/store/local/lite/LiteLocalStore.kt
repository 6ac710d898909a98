/*
 * Assembles a LocalStore in which only the event module is backed by a LiteHelper database; every
 * other module is set to a dummy implementation.
 */
package com.sylavan.app.worker.store.local.lite

import android.content.Context

import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.store.local.LocalStore
import com.sylavan.app.worker.store.local.dummy.DummyLocalCategoryModule
import com.sylavan.app.worker.store.local.dummy.DummyLocalHistoryModule
import com.sylavan.app.worker.store.local.dummy.DummyLocalNetworkingModule
import com.sylavan.app.worker.store.local.dummy.DummyLocalNotifModule
import com.sylavan.app.worker.store.local.dummy.DummyLocalOrgaModule
import com.sylavan.app.worker.store.local.dummy.DummyLocalPrefModule
import com.sylavan.app.worker.store.local.dummy.DummyLocalUserModule
import com.sylavan.app.worker.store.locale.dummy.DummyLocalTicketModule

/**
 * The context defaults to Injector.context, so a call with no argument depends on that value being
 * available when the store is constructed.
 */
class LiteLocalStore(context: Context = Injector.context) : LocalStore() {
    init {
        // One LiteHelper is created per store and handed to the event module.
        val lite = LiteHelper(context)
        eventModule = LiteLocalEventModule(lite)
        prefModule = DummyLocalPrefModule()
        userModule = DummyLocalUserModule()
        categoryModule = DummyLocalCategoryModule()
        ticketModule = DummyLocalTicketModule()
        orgaModule = DummyLocalOrgaModule()
        notifModule = DummyLocalNotifModule()
        historyModule = DummyLocalHistoryModule()
        networkingModule = DummyLocalNetworkingModule()
    }
}
