/*
 * Turns ticket models into display rows for the controller, and wraps errors in the tickets error
 * domain. Rows are sorted first, then given fallback text for unnamed tickets and for non-positive
 * prices.
 */
package com.sylavan.app.contract.event.ticket.ticketDetails

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class TicketDetailsPresenter : TicketDetailsContract.Presenter() {

    private val resources: Resources by lazy { Injector.resources }

    override fun presentTickets(ticketListResponse: TicketDetailsContract.TicketListResponse) {
        // Named tickets come first because false sorts before true. Within each group, tickets
        // sort by lowercased first name, so Bo, ann and an empty name give ann, Bo, then the empty
        // one.
        val displayTickets = ticketListResponse.tickets
                .sortedWith(compareBy({ it.firstName.isEmpty() }, { it.firstName.toLowerCase() }))
                .map {
                    val name = if (it.fullName.isEmpty()) resources.getString(R.string.ticketNotNamed) else it.fullName
                    // An amount of zero or below shows the free label instead of a price.
                    val amount = if (it.amount > 0) Utils.displayPrice(it.amount) else resources.getString(R.string.free)

                    TicketDetailsContract.DisplayTicket(it.id, it.token, name, amount, it.type, it.placement, it.ticketSent)
                }
        output.showTickets(displayTickets)
    }

    override fun presentError(error: ErrorType) {
        output.showError(Error.build(ErrorDomain.TICKETS, error))
    }
}
