/*
 * Maps ticket models to display rows for the controller, putting localized text in place of blank
 * names and non-positive amounts, and wraps every failure in a TICKETS-domain error.
 */
package com.sylavan.app.contract.event.ticket

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

/*
    Formats the tickets for display. Resources default to the ones provided by the Injector.
 */
class TicketPresenter(private val resources: Resources = Injector.resources) : TicketContract.Presenter() {

    override fun presentTickets(response: TicketContract.Response) {
        val fromApi = response.fromApi
        // Named tickets first, then alphabetically by first name
        val tickets = response
                .tickets
                .sortedWith(compareBy({ !(it.firstName.isNotEmpty()) }, { it.firstName.toLowerCase() }))
        val displayTickets = ArrayList<TicketContract.DisplayTicket>()

        tickets.forEach { ticket ->
            var fullName = ticket.fullName
            if (fullName.isEmpty()) fullName = resources.getString(R.string.ticketNotNamed)
            val price = if(ticket.amount > 0) Utils.displayPrice(ticket.amount) else resources.getString(R.string.free)
            displayTickets.add(TicketContract.DisplayTicket(ticket.id, fullName, ticket.type, price, ticket.token, ticket.placement))
        }

        // Empty tickets produce NOT_FOUND instead of an empty list, so the controller never
        // receives zero rows.
        if (displayTickets.isEmpty()) {
            output.showError(Error.build(ErrorDomain.TICKETS, ErrorType.NOT_FOUND))

        } else {
            output.showTickets(displayTickets, fromApi)
        }
    }

    override fun presentError(error: ErrorType) {
        output.showError(Error.build(ErrorDomain.TICKETS, error))
    }



}
