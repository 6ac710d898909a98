/*
 * Supplies ticket choices synchronously and fetches one ticket's sessions asynchronously, passing
 * results or failures to the presenter set as output.
 */
package com.sylavan.app.contract.event.userplanning

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.TicketPlanningWorker
import com.sylavan.app.worker.TicketWorker

/**
 * Handles the MyPlanning Use Cases
 */

class MyPlanningInteractor: MyPlanningContract.Interactor() {

    private val resources: Resources = Injector.resources

    override fun getTickets(ticketRequest: MyPlanningContract.TicketRequest): List<MyPlanningContract.DisplayTicket> {
        // Get tickets of this event
        val ticketWorkerResponse = TicketWorker.getTicketsForEvent(ticketRequest.eventId)

        // Named tickets come first because false sorts before true, then they sort alphabetically
        // ignoring case; e.g. first names "bob", "", "Al" give Al, bob, then the unnamed one.
        val tickets = ticketWorkerResponse.sortedWith(
                compareBy({ !(it.firstName.isNotEmpty()) }, { it.firstName.toLowerCase() }))

        return tickets.map {
            var name = it.fullName
            // A ticket with an empty full name gets the localized not-named label instead.
            if (name.isEmpty()){
                name = resources.getString(R.string.ticketNotNamed)
            }
            MyPlanningContract.DisplayTicket(it.id, name, it.type) }
    }

    override fun getSessionsForTicket(sessionRequest: MyPlanningContract.SessionRequest) {
        // Nothing is returned here, so output must be set by the configurator before this runs.
        TicketPlanningWorker.fetchPlanningForEventAndTicket(sessionRequest.eventId, sessionRequest.ticketId,
                onSuccess =  {
                    val plannings = it
                    output.presentSessions(MyPlanningContract.SessionResponse(plannings))
                }, onFailure = {
            output.presentError(it)
        })
    }


}
