/*
 * Shows one event's orders in a paginated list with pull-to-refresh. onCreate reads the event id
 * and name from the intent and wires the list, adapter and refresh control. It then lets
 * MyEventOrdersConfigurator attach the interactor and asks for the first page. The interactor
 * answers through showOrders, showMoreOrders or showError. The adapter calls back through its
 * endlessScrollListener when more rows are needed and through onOrderClick when an order is
 * tapped.
 */
package com.sylavan.app.ui.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageButton

import com.sylavan.app.R
import com.sylavan.app.contract.orders.myEventOrders.MyEventOrdersConfigurator
import com.sylavan.app.contract.orders.myEventOrders.MyEventOrdersContract
import com.sylavan.app.contract.orders.myEventOrders.MyEventOrdersContract.DisplayOrder
import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.order.OrderAdapter
import com.sylavan.app.ui.adapter.order.OrderDelegate
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration.PaddingPosition

import java.util.EnumSet

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_my_event_orders.*

class MyEventOrdersActivity
:
   YPActivity(),
   MyEventOrdersContract.Controller,
   View.OnClickListener,
   SwipeRefreshLayout.OnRefreshListener,
   OrderDelegate{

   /**
    * Output connector to the interactor
    */
   lateinit var output: MyEventOrdersContract.Interactor

   /**
    * Id of the event
    */
   var eventId: Int by Delegates.notNull()

   /**
    * Name of the event
    */
   var eventName: String? = null

   /**
    * Order list adapter
    */
   private var adapter = OrderAdapter()

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      this.setContentView(R.layout.activity_my_event_orders)

      // If the extras are missing, the id falls back to 0 and the name to empty, so the screen
      // still loads and queries event 0. This assignment also fills the notNull delegate, which
      // throws if eventId is read before it.
      eventId = intent?.extras?.getInt(Extra.EVENT_ID) ?: 0
      eventName = intent?.extras?.getString(Extra.EVENT_NAME) ?: ""
      LogUtils.logScreen(LogUtils.Screen.EVENT_ORDERS, "eventId = $eventId")

      myEventOrdersActionBar.setTitle(eventName)
      myEventOrdersActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)

      myEventOrdersPTR
         .setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)
      myEventOrdersPTR.setOnRefreshListener(this)

      myEventOrdersList.addItemDecoration(HorizontalLightDividerDecoration())
      myEventOrdersList.addItemDecoration(
         HorizontalPaddingDecoration(
            EnumSet.of(
               PaddingPosition.START,
               PaddingPosition.END
            )
         )
      )
      myEventOrdersList.layoutManager = LinearLayoutManager(this)
      myEventOrdersList.adapter = adapter

      adapter.adapterDelegate = this
      // Each later page starts at the count the adapter already holds, so with 20 loaded the next
      // request uses begin 20.
      adapter.endlessScrollListener = object: EndlessScrollListener() {
         override fun loadMore() {
            getEventOrders(adapter.orderEventCount)
         }
      }

      // No code in this class assigns output, so this must run before the first getEventOrders
      // call reads that lateinit property.
      MyEventOrdersConfigurator.configure(this)
      getEventOrders(0)
   }

   // Clears the adapter and the refresh listener before the base teardown, so these views stop
   // referring to the adapter and this activity.
   override fun onDestroy() {
      myEventOrdersList.adapter = null
      myEventOrdersPTR.setOnRefreshListener(null)
      super.onDestroy()
   }

   // Replaces the whole list for a first page or a refresh, and stops the spinner that a begin of
   // 0 turned on.
   override fun showOrders(orders: List<DisplayOrder>, hasMore: Boolean) {
      myEventOrdersPTR.isRefreshing = false
      adapter.setOrders(orders, hasMore)
   }

   // Appends a later page and leaves the spinner alone, since paging requests never turn it on.
   override fun showMoreOrders(orders: List<DisplayOrder>, hasMore: Boolean) {
      adapter.addOrders(orders, hasMore)
   }

   // A failure on any page stops the spinner, puts the adapter in its error state and shows a
   // toast.
   override fun showError(error: Error) {
      myEventOrdersPTR.isRefreshing = false
      adapter.setError()
      showToast(error)
   }

   // A begin of 0 means a fresh load from create or pull-to-refresh, and only that case shows the
   // spinner and loading state; any other value is a paging offset.
   private fun getEventOrders(begin: Int) {
      if (begin == 0) {
         myEventOrdersPTR.isRefreshing = true
         adapter.setLoading()
      }
      output.getOrders(MyEventOrdersContract.Request(eventId, begin))
   }

   // Only the action bar's left button reacts, acting like back; other views fall through the
   // when.
   override fun onClick(v: View?) {
      when (v) {
         myEventOrdersActionBar.findViewById<ImageButton>(R.id.actionLeft) -> onBackPressed()
      }
   }

   override fun onRefresh() {
      getEventOrders(0)
   }

   override fun onOrderClick(order: OrderModel) {
      with(Navigator) { goToOrderDetails(this@MyEventOrdersActivity, order) }
   }

   companion object {

      // --------------------------------------------------------------------------------------------------------
      // region Start Intent
      fun getIntent(context: Context, eventId: Int, eventName: String): Intent {
         // The two extras are the ones onCreate reads back.
         val intent = Intent(context, MyEventOrdersActivity::class.java)
         intent.putExtra(Extra.EVENT_ID, eventId)
         intent.putExtra(Extra.EVENT_NAME, eventName)
         return intent
      }
      // endregion
      // --------------------------------------------------------------------------------------------------------
   }
}
