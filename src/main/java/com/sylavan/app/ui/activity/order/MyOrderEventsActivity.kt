/*
 * Shows the order events in a paginated list with pull-to-refresh. onCreate wires the list,
 * adapter and refresh control, lets MyOrderEventsConfigurator attach the interactor, then asks for
 * the first page. The interactor answers through showOrderEvents, showMoreOrderEvents or
 * showError. The adapter calls back through its endlessScrollListener to load more and through
 * onEventClick to open that event's orders.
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
import com.sylavan.app.contract.orders.myOrderEvents.MyOrderEventsConfigurator
import com.sylavan.app.contract.orders.myOrderEvents.MyOrderEventsContract
import com.sylavan.app.contract.orders.myOrderEvents.MyOrderEventsContract.DisplayOrderEvent
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.order.OrderEventAdapter
import com.sylavan.app.ui.adapter.order.OrderEventDelegate
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration.PaddingPosition

import java.util.EnumSet

import kotlinx.android.synthetic.main.activity_my_order_events.*

class MyOrderEventsActivity
:
   YPActivity(),
   MyOrderEventsContract.Controller,
   View.OnClickListener,
   SwipeRefreshLayout.OnRefreshListener,
   OrderEventDelegate{

   /**
    * Output connector to the interactor
    */
   lateinit var output: MyOrderEventsContract.Interactor

   /**
    * Order event list adapter
    */
   private var adapter = OrderEventAdapter()

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      this.setContentView(R.layout.activity_my_order_events)

      LogUtils.logScreen(LogUtils.Screen.ORDER_EVENTS)

      myOrderEventsActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)

      myOrderEventsPTR
         .setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)
      myOrderEventsPTR.setOnRefreshListener(this)

      myOrderEventsList.addItemDecoration(HorizontalLightDividerDecoration())
      myOrderEventsList.addItemDecoration(
         HorizontalPaddingDecoration(
            EnumSet.of(
               PaddingPosition.START,
               PaddingPosition.END
            )
         )
      )
      myOrderEventsList.layoutManager = LinearLayoutManager(this)
      myOrderEventsList.adapter = adapter

      adapter.adapterDelegate = this
      // A later page starts at the number of events already held, so with 15 loaded the request
      // uses begin 15.
      adapter.endlessScrollListener = object: EndlessScrollListener() {
         override fun loadMore() {
            getOrderEvents(adapter.orderEventCount)
         }
      }

      // No code in this class assigns output, so this must come before getOrderEvents(0) reads
      // that lateinit property.
      MyOrderEventsConfigurator.configure(this)
      getOrderEvents(0)
   }

   // Detaches the refresh listener and the adapter before the base teardown, so these views no
   // longer reach this activity.
   override fun onDestroy() {
      myOrderEventsPTR.setOnRefreshListener(null)
      myOrderEventsList.adapter = null
      super.onDestroy()
   }

   // Replaces the list for a first page or a refresh and ends the spinner started for a begin of
   // 0.
   override fun showOrderEvents(displayOrderEvents: List<DisplayOrderEvent>, hasMore: Boolean) {
      myOrderEventsPTR.isRefreshing = false
      adapter.setOrderEvents(displayOrderEvents, hasMore)
   }

   // Appends without touching the spinner, because paging requests never start it.
   override fun showMoreOrderEvents(displayOrderEvents: List<DisplayOrderEvent>, hasMore: Boolean) {
      adapter.addOrderEvents(displayOrderEvents, hasMore)
   }

   // An error on any page clears the spinner, switches the adapter to its error state and shows a
   // toast.
   override fun showError(error: Error) {
      myOrderEventsPTR.isRefreshing = false
      adapter.setError()
      showToast(error)
   }

   // A begin of 0 is a fresh load and alone shows the spinner and loading state. Unlike the
   // per-event screen, the request carries only the offset.
   private fun getOrderEvents(begin: Int) {
      if (begin == 0) {
         myOrderEventsPTR.isRefreshing = true
         adapter.setLoading()
      }
      output.getOrderEvents(MyOrderEventsContract.Request(begin))
   }

   // Only the action bar's left button is handled, and it acts like back.
   override fun onClick(v: View?) {
      when (v) {
         myOrderEventsActionBar.findViewById<ImageButton>(R.id.actionLeft) -> onBackPressed()
      }
   }

   override fun onRefresh() {
      getOrderEvents(0)
   }

   // Passes the tapped event's id and name on, which the orders screen reads from its intent
   // extras.
   override fun onEventClick(eventId: Int, eventName: String) {
      with(Navigator) { goToMyEventOrders(this@MyOrderEventsActivity, eventId, eventName) }
   }

   companion object {

      // --------------------------------------------------------------------------------------------------------
      // region Start Intent
      fun getIntent(context: Context): Intent {
         // No extras are needed, since onCreate reads none.
         return Intent(context, MyOrderEventsActivity::class.java)
      }
      // endregion
      // --------------------------------------------------------------------------------------------------------
   }
}
