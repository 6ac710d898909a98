/*
 * Declares the orders screen's interactor, presenter and controller roles and the data passed
 * between them. The begin offset goes out in the Request and comes back in the Response with the
 * paging data. This lets the presenter tell a first page from later ones.
 */
package com.sylavan.app.contract.orders.myEventOrders

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemotePaging

class MyEventOrdersContract {

    abstract class Interactor : BaseInteractor<MyEventOrdersContract.Presenter>() {
        abstract fun getOrders(request: MyEventOrdersContract.Request)
    }

    abstract class Presenter : BasePresenter<MyEventOrdersContract.Controller>() {
        abstract fun presentOrders(response: MyEventOrdersContract.Response)
        abstract fun presentError(error: ErrorType)

    }

    interface Controller : BaseController {
        /**
         * Called only for begin 0. showMoreOrders handles later pages, and hasMore tells whether
         * orders remain beyond those loaded.
         */
        fun showOrders(orders: List<MyEventOrdersContract.DisplayOrder>, hasMore: Boolean)
        fun showMoreOrders(orders: List<MyEventOrdersContract.DisplayOrder>, hasMore: Boolean)
        fun showError(error: Error)

    }


    /**
     * begin is the offset of the first order wanted, and 0 means the first page.
     */
    data class Request(val eventId: Int, val begin: Int)
    data class Response(val orders: List<OrderModel>, val begin: Int, val paging: RemotePaging)
    data class DisplayOrder(val ref: String, val price: String, val date: String, val order: OrderModel)

}
