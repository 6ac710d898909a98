/*
 * Renders one notification row, showing the new badge only while it is unread, and reports taps
 * with the bound notif's ids. bindHolder stores the notif that the click listener later reads, so
 * a tap before the first bind is ignored.
 */
package com.sylavan.app.ui.adapter.notif

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sylavan.app.R
import com.sylavan.app.contract.main.notif.NotifContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class NotifViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_notif) {

    private var notif: NotifContract.DisplayNotif? = null

    fun bindHolder(notif: NotifContract.DisplayNotif) {
        this.notif = notif

        this.itemView.findViewById<YCTextView>(R.id.notifMessage).text = notif.message
        this.itemView.findViewById<YCTextView>(R.id.notifEmoji).text = notif.emoji
        this.itemView.findViewById<YCTextView>(R.id.notifDate).text = notif.date
        this.itemView.findViewById<FrameLayout>(R.id.notifNew).visibility = if (notif.isRead) View.GONE else View.VISIBLE
    }

    fun listenClick(action: (id: Int, eventId: Int?, orgaId: Int?, simplyDismiss: Boolean) -> Unit): NotifViewHolder {
        this.itemView.setOnClickListener {
            this.notif?.let { notif ->
                if (notif.eventId != null || notif.orgaId != null) {
                    action(notif.id, notif.eventId, notif.orgaId, notif.isRead)
                }
            }
        }
        return this
    }
}
