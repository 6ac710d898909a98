/*
 * Holds one implementation of each remote module interface, so callers reach every backend call
 * through a single store object. The fields are lateinit, so a subclass or setup code must assign
 * each one before first use; reading an unassigned field throws
 * UninitializedPropertyAccessException.
 */
package com.sylavan.app.worker.store.remote

abstract class RemoteStore {

    // --| Modules |--------------------------------------------------------------------
    lateinit var authModule: RemoteAuthModule
    lateinit var categoryModule: RemoteCategoryModule
    lateinit var eventModule: RemoteEventModule
    lateinit var eventPlanningModule: RemoteEventPlanningModule
    lateinit var networkingModule: RemoteNetworkingModule
    lateinit var notifModule: RemoteNotifModule
    lateinit var orderModule: RemoteOrderModule
    lateinit var orgaModule: RemoteOrgaModule
    lateinit var pictureModule: RemotePictureModule
    lateinit var ticketModule: RemoteTicketModule
    lateinit var ticketPlanningModule: RemoteTicketPlanningModule
    lateinit var userModule: RemoteUserModule

}
