/*
 * Fetches a user's order events, and the orders of one event, through services built from
 * YPApi.instance, and converts the API models into app models. Each request turns the begin offset
 * into a range, enqueues the call and handles the answer in a YPCallback. A failed call reports a
 * null list with an ErrorType; a successful one reports the mapped list with RemotePaging built
 * from the response total. The fromApi overloads replace missing fields with zero or empty
 * defaults, multiply timestamps by 1000 and fold products of the same type into one entry with a
 * count.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.OrderEventModel
import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteOrderModule
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiEvent
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiOrder
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiProduct
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiTicket
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.EventService
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.OrderService

class RetrofitRemoteOrderModule : RemoteOrderModule {
    override fun getOrderEvents(begin: Int, callback: RemoteCallback<List<OrderEventModel>>) {
        val service = YPApi.instance.createService(EventService::class.java)
        service.getUserEvents(
            YPApi.instance.getRange(begin),
            "begin",
            "desc",
            null,
            null,
            null,
            null,
            null,
            "all"
        ).enqueue(object : YPCallback<List<ApiEvent>>() {
            override fun onResponse(response: Result<List<ApiEvent>>?, error: ErrorBody?) {
                val list = response?.results
                // A response without results counts as a failure as well, so the callback gets no
                // list and empty paging.
                if (response == null || list == null) {
                    // Only an unreachable network and a timeout get their own types; any other
                    // error, or a null error body, becomes DEFAULT.
                    val type = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                    return
                }
                // Each ApiEvent goes through the event overload of fromApi, and the paging carries
                // the total from the response.
                callback.onResponse(list.map(::fromApi), RemotePaging(response.total), null)
            }
        })
    }

    override fun getEventOrders(
        eventId: Int,
        begin: Int,
        callback: RemoteCallback<List<OrderModel>>
    ) {
        val service = YPApi.instance.createService(OrderService::class.java)
        service.getUserOrders(
            eventId,
            YPApi.instance.getRange(begin),
            "created_at",
            "desc"
        ).enqueue(object : YPCallback<List<ApiOrder>>() {
            override fun onResponse(response: Result<List<ApiOrder>>?, error: ErrorBody?) {
                val list = response?.results
                // Same rule as for events: a null response or null results both report a null list
                // with a mapped ErrorType.
                if (response == null || list == null) {
                    val type = when (error?.error) {
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        else -> ErrorType.DEFAULT
                    }
                    callback.onResponse(null, error = type)
                    return
                }
                callback.onResponse(list.map(::fromApi), RemotePaging(response.total), null)
            }
        })
    }

    /**
     * A missing id gives 0 and a missing name gives an empty string; begin is multiplied by 1000,
     * so 1700 becomes 1700000, and a missing begin stays 0.
     */
    private fun fromApi(apiEvent: ApiEvent) = OrderEventModel().apply {
        id = apiEvent.id ?: 0
        name = apiEvent.name ?: ""
        begin = (apiEvent.begin ?: 0L) * 1000
    }

    private fun fromApi(apiOrder: ApiOrder): OrderModel = OrderModel().apply {
        ref = apiOrder.reference ?: ""
        // The amount is converted to Double, and a missing amount gives 0.0.
        amount = apiOrder.amount?.toDouble() ?: 0.toDouble()
        date = (apiOrder.createdAt ?: 0L) * 1000
        type = apiOrder.type ?: 0
        tickets = apiOrder.tickets?.map(::fromApi) ?: emptyList()
        // The collection overload groups products by type; a missing product list gives an empty
        // list.
        products = apiOrder.products?.let(::fromApi) ?: emptyList()
    }

    private fun fromApi(apiTicket: ApiTicket) = OrderModel.Ticket().apply {
        firstName = apiTicket.firstName ?: ""
        lastName = apiTicket.lastName ?: ""
        // The ticket type comes from the name of typeTicket, and is empty when either typeTicket
        // or its name is missing.
        type = apiTicket.typeTicket?.name ?: ""
        amount = apiTicket.total?.toDouble() ?: 0.toDouble()
    }

    private fun fromApi(apiProduct: ApiProduct) = OrderModel.Product().apply {
        name = apiProduct.typeProductName ?: ""
        type = apiProduct.typeProductId ?: 0
        // Count starts at 1 here; the collection overload raises it for each later product with
        // the same typeProductId.
        amount = apiProduct.total ?: 0.toDouble()
        count = 1
    }

    private fun fromApi(apiProducts: Collection<ApiProduct>): List<OrderModel.Product> {
        val products = arrayListOf<OrderModel.Product>()
        // Entries keep the order in which each type first appears, so types [3, 5, 3] give type 3
        // with count 2, then type 5 with count 1. Stored types are never null, so a product
        // without typeProductId never matches an entry and becomes a new one with type 0.
        apiProducts.forEach { apiProduct ->
            val product = products
                .filter { it.type == apiProduct.typeProductId }
                .firstOrNull()
            if (product != null) product.count += 1
            else products.add(fromApi(apiProduct))
        }
        return products
    }
}
