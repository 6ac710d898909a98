/*
 * Builds a LocalStore whose module slots are all filled in init with in-memory dummy modules. As a
 * result, every instance starts empty and shares no stored data with other stores.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.worker.store.local.LocalStore
import com.sylavan.app.worker.store.locale.dummy.DummyLocalTicketModule

class DummyLocalStore : LocalStore() {
    init {
        prefModule = DummyLocalPrefModule()
        userModule = DummyLocalUserModule()
        categoryModule = DummyLocalCategoryModule()
        eventModule = DummyLocalEventModule()
        ticketModule = DummyLocalTicketModule()
        orgaModule = DummyLocalOrgaModule()
        notifModule = DummyLocalNotifModule()
        historyModule = DummyLocalHistoryModule()

        networkingModule = DummyLocalNetworkingModule()
    }
}
