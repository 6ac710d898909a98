/*
 * Loads the tickets of one event and converts each API ticket into a TicketModel.
 * getTicketsForEvent enqueues the request on a TicketService taken from YPApi.instance. When the
 * results list is non-null, it maps every entry through fromApi; otherwise it reports an ErrorType
 * derived from the error body.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.TicketModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteTicketModule
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTicket
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.TicketService

class RetrofitRemoteTicketModule : RemoteTicketModule {

    override fun getTicketsForEvent(eventId: Int, callback: RemoteCallback<List<TicketModel>>) {
        val ticketService = YPApi.instance.createService(TicketService::class.java)
        val call = ticketService.getUserTickets(eventId)
        call.enqueue(object : YPCallback<List<ApiTicket>>() {
            override fun onResponse(response: Result<List<ApiTicket>>?, error: ErrorBody?) {
                val tickets = response?.results
                if (tickets != null) {
                    // An empty results list maps to an empty list and is delivered as a success,
                    // not as an error.
                    callback.onResponse(tickets.map { fromApi(it) })
                } else {
                    // A null error body, or any error other than unreachable network or timeout,
                    // is reported as ErrorType.DEFAULT.
                    val errorType = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = errorType)
                }
            }
        })
    }

    /**
     * Building a local ticket model from the API ticket response.
     */
    private fun fromApi(apiTicket: ApiTicket): TicketModel {
        // Every missing field falls back to a neutral value (0, false, an empty string or 0.0), so
        // the returned model holds no nulls even when the API ticket is only partly filled.
        val id = apiTicket.id ?: 0
        val isSent = apiTicket.ticketSent ?: false
        val firstName = apiTicket.firstName ?: ""
        val lastName = apiTicket.lastName ?: ""
        val name = apiTicket.typeTicket?.name ?: ""
        // The payment amount takes priority over the ticket total. If a payment object exists but
        // its amount is null, the total is used, and if both are null the price is 0.0.
        val price = (apiTicket.payment?.amount ?: apiTicket.total)?.toDouble() ?: 0.0
        val qrCode = apiTicket.token ?: ""
        val position = apiTicket.row ?: ""
        val seat = apiTicket.seat ?: ""
        val section = apiTicket.section ?: ""
        return TicketModel(id, isSent, firstName, lastName, name, price, qrCode, position, seat, section)
    }

}
