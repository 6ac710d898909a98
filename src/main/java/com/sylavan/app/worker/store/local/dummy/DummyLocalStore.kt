package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.worker.store.local.LocalStore
import com.sylavan.app.worker.store.locale.dummy.DummyLocalTicketModule

/**
 * Wires an in-memory module into every LocalStore slot, so all stored state lasts only as long as
 * this store.
 */
class DummyLocalStore : LocalStore() {
    init {
        super.setPrefModule(module = DummyLocalPrefModule())
        super.setUserModule(module = DummyLocalUserModule())
        super.setCategoryModule(module = DummyLocalCategoryModule())
        super.setEventModule(module = DummyLocalEventModule())
        super.setTicketModule(module = DummyLocalTicketModule())
        super.setOrgaModule(module = DummyLocalOrgaModule())
        super.setNotifModule(module = DummyLocalNotifModule())
        super.setHistoryModule(module = DummyLocalHistoryModule())

        super.setNetworkingModule(module = DummyLocalNetworkingModule())
    }
}
