/*
 * Shows the details of one OrderModel passed in as an Intent extra. getIntent packs the order, and
 * onCreate reads it back. If the order is there, onCreate wires the interactor through
 * OrderConfigurator and asks it for a display model, which comes back through the Controller
 * callback showOrder. showOrder fills the header texts, builds one row per ticket and per product,
 * and sets the total. If the extra is missing, the screen shows an error toast and closes.
 */
package com.sylavan.app.ui.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.sylavan.app.R
import com.sylavan.app.contract.orders.order.OrderConfigurator
import com.sylavan.app.contract.orders.order.OrderContract
import com.sylavan.app.model.OrderModel
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.widget.YCActionBar
import com.sylavan.app.ui.widget.YCTextView

class OrderDetailsActivity : YPActivity(), OrderContract.Controller, View.OnClickListener {

    /**
     * Must be assigned before onCreate reaches getDisplayOrder, because reading an unassigned
     * lateinit property throws.
     */
    lateinit var output: OrderContract.Interactor

    companion object {
        /**
         * Builds the only Intent shape onCreate accepts: the order stored under Extra.ORDER, which
         * onCreate reads back with getParcelable.
         */
        fun getIntent(context: Context, order: OrderModel): Intent {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(Extra.ORDER, order)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        ((findViewById(R.id.orderDetailsActionBar) as YCActionBar)
                .findViewById(R.id.actionLeft) as ImageButton)
                .setOnClickListener(this)
        // Null when the activity starts without the extra; the ?. calls also turn a missing extras
        // Bundle into null instead of throwing.
        val order = intent?.extras?.getParcelable<OrderModel>(Extra.ORDER)
        if (order != null) {
            LogUtils.logScreen(LogUtils.Screen.ORDER_DETAILS, "order = ${order.ref}")
            // Has to run before output is read on the next line; the Request wraps the raw order,
            // and the reply arrives through showOrder.
            OrderConfigurator.configure(this)
            output.getDisplayOrder(OrderContract.Request(order))
        } else {
            LogUtils.logScreen(LogUtils.Screen.ORDER_DETAILS, "order couldn't load")
            showToast(resources.getString(R.string.orderDetailsError))
            // Closing here means showOrder is never reached without an order.
            finish()
        }
    }

    /**
     * Rebuilds the whole screen from displayOrder, so a second call replaces the earlier content
     * instead of adding to it.
     */
    override fun showOrder(displayOrder: OrderContract.DisplayOrder) {
        (findViewById(R.id.orderDetailsRef) as YCTextView).text = displayOrder.ref
        (findViewById(R.id.orderDetailsDate) as YCTextView).text = displayOrder.date
        (findViewById(R.id.orderDetailsPayment) as YCTextView).text = displayOrder.paymentType

        (findViewById(R.id.orderDetailsTicketContainer) as LinearLayout).removeAllViews()
        // Each list section is cleared first. It is then either filled with one inflated row per
        // item and shown, or hidden with GONE so its header takes no space. For example, with 2
        // tickets and no products, 2 ticket rows appear and the product block is hidden.
        if (displayOrder.tickets.isNotEmpty()) {
            (findViewById(R.id.orderDetailsTicketLayout) as LinearLayout).visibility = View.VISIBLE
            displayOrder.tickets.forEach {
                val ticketView = View.inflate(this, R.layout.adapter_order_ticket, null)
                // Inflating with a null parent leaves the row without parent layout params, so
                // full-width, content-height params are set by hand before addView.
                ticketView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (ticketView.findViewById(R.id.orderTicketName) as YCTextView).text = it.name
                (ticketView.findViewById(R.id.orderTicketType) as YCTextView).text = it.type
                (ticketView.findViewById(R.id.orderTicketPrice) as YCTextView).text = it.amount
                (findViewById(R.id.orderDetailsTicketContainer) as LinearLayout).addView(ticketView)
            }
        } else {
            (findViewById(R.id.orderDetailsTicketLayout) as LinearLayout).visibility = View.GONE
        }

        (findViewById(R.id.orderDetailsProductContainer) as LinearLayout).removeAllViews()
        if (displayOrder.products.isNotEmpty()) {
            (findViewById(R.id.orderDetailsProductLayout) as LinearLayout).visibility = View.VISIBLE
            displayOrder.products.forEach {
                val productView = View.inflate(this, R.layout.adapter_order_product, null)
                productView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                (productView.findViewById(R.id.orderProductTitle) as YCTextView).text = it.title
                (productView.findViewById(R.id.orderProductPrice) as YCTextView).text = it.amount
                (findViewById(R.id.orderDetailsProductContainer) as LinearLayout).addView(productView)
            }
        } else {
            (findViewById(R.id.orderDetailsProductLayout) as LinearLayout).visibility = View.GONE
        }

        (findViewById(R.id.orderDetailsTotal) as YCTextView).text = displayOrder.amount
    }

    /**
     * The back button is looked up again and compared by identity, so only that view triggers
     * onBackPressed; any other view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            (findViewById(R.id.orderDetailsActionBar) as YCActionBar).findViewById(R.id.actionLeft) as ImageButton -> onBackPressed()
        }
    }
}
