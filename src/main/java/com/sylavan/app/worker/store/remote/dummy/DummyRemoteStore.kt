/*
 * Fills the module fields inherited from RemoteStore with dummy implementations on construction.
 * Code using this store therefore gets canned data without a network.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.worker.store.remote.RemoteStore

/**
 * Remote Store for Dummy API
 */
class DummyRemoteStore: RemoteStore() {

    /**
     * This runs after RemoteStore's constructor, so these assignments replace anything the base
     * class put in the same fields.
     */
    init {
        authModule = DummyRemoteAuthModule()
        userModule = DummyRemoteUserModule()
        eventModule = DummyRemoteEventModule()
        eventPlanningModule = DummyRemoteEventPlanningModule()
        ticketModule = DummyRemoteTicketModule()
        ticketPlanningModule = DummyRemoteTicketPlanningModule()
        orgaModule = DummyRemoteOrgaModule()
        notifModule = DummyRemoteNotifModule()
        categoryModule = DummyRemoteCategoryModule()
        orderModule = DummyRemoteOrderModule()
        pictureModule = DummyRemotePictureModule()
        networkingModule = DummyRemoteNetworkingModule()
    }
}
