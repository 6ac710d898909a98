/*
 * Defines the paged order-events flow: the controller sends a Request with a start offset to the
 * interactor, which passes the fetched models and paging to the presenter as a Response, and the
 * presenter hands formatted DisplayOrderEvent rows or an Error back to the controller.
 */
package com.sylavan.app.contract.orders.myOrderEvents

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemotePaging

class MyOrderEventsContract {
    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getOrderEvents(request : Request) : Unit
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentOrderEvents(response: Response) : Unit
        abstract fun presentError(error: ErrorType) : Unit
    }

    interface Controller : BaseController {
        fun showOrderEvents(displayOrderEvents: List<DisplayOrderEvent>, hasMore: Boolean)  : Unit
        fun showMoreOrderEvents(displayOrderEvents: List<DisplayOrderEvent>, hasMore: Boolean)  : Unit
        fun showError(error: Error) : Unit
    }

    /**
     * begin is the offset of the first event wanted; the presenter treats zero as a first page.
     */
    data class Request (
        val begin : Int
    )

    data class Response (
            val orderEvents: List<OrderEventModel>,
            val begin : Int,
            val paging: RemotePaging
    )

    data class DisplayOrderEvent (
        val id : Int,
        val name : String,
        val date : String
    )
}
