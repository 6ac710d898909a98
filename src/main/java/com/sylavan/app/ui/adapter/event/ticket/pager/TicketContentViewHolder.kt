/*
 * Fills one ticket page: the amount is hidden when empty, the placement row is hidden when
 * placement is null, and a QR code for the ticket token is requested from the parent interactor at
 * a fixed pixel size. The bitmap comes back through a listener, which skips the update if the
 * activity is finishing and otherwise fades the image in and the progress view out.
 */
package com.sylavan.app.ui.adapter.event.ticket.pager

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.event.ticket.ticketDetails.TicketDetailsContract
import com.sylavan.app.ui.adapter.BasePagerViewHolder

import kotlinx.android.synthetic.main.adapter_pager_ticket_content.view.*

class TicketContentViewHolder(activity: Activity, parent: ViewGroup, val parentInteractor: TicketDetailsContract.Interactor) : BasePagerViewHolder<TicketDetailsContract.DisplayTicket>(activity, parent, R.layout.adapter_pager_ticket_content) {

    // Pixel size from the ticketQRSize dimension, sent with every QR request for this holder.
    private val qrSize: Int = context.resources.getDimensionPixelSize(R.dimen.ticketQRSize)

    override fun bind(item: TicketDetailsContract.DisplayTicket): BasePagerViewHolder<TicketDetailsContract.DisplayTicket> {
        with (itemView) {
            ticketPagerPrice.text = item.amount
            // An empty amount string collapses the price view instead of leaving a blank gap.
            ticketPagerPrice.visibility = if (item.amount.isNotEmpty()) View.VISIBLE else View.GONE
            if (item.placement != null) {
                ticketPagerPlacementLayout.visibility = View.VISIBLE
                ticketPagerPlacement.text = item.placement
            } else {
                ticketPagerPlacementLayout.visibility = View.GONE
            }

            loadQRCode(ticketPagerQR, ticketPagerQRProgress, item.token)

        }

        return this
    }

    private fun loadQRCode(imageView: ImageView, loader: View, token: String) {
        // The request bundles the token, the size and the callback; the interactor decides when
        // the callback fires.
        parentInteractor.getQRCodeForToken(TicketDetailsContract.QRRequest(token, qrSize, object : TicketDetailsContract.OnQRCodeLoadedListener {
            override fun onQRCodeLoaded(bitmap: Bitmap) {
                if (!activity.isFinishing) {
                    // Fade the QR code in and the loader out on the UI thread
                    activity.runOnUiThread {
                        // Starting from alpha 0 turns the 300 ms animation into a fade-in; the
                        // loader only fades to alpha 0 over the same 300 ms, and its visibility is
                        // left unchanged.
                        imageView.alpha = 0f
                        imageView.setImageBitmap(bitmap)
                        imageView.animate().alpha(1f).setDuration(300).start()
                        loader.animate().alpha(0f).setDuration(300).start()
                    }
                }
            }
        }))
    }

}
