/*
 * For a given count, fills the event section header with a plural-aware title and shows the count
 * as text.
 */
package com.sylavan.app.ui.adapter.orga.details

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class OrgaEventHeaderViewHolder(parent: ViewGroup): BaseViewHolder(parent, R.layout.adapter_orga_event_header) {

    fun bind(count: Int){
        itemView.findViewById<YCTextView>(R.id.orgaEventTitle).text = itemView.resources.getQuantityString(R.plurals.orgaEvents, count)
        itemView.findViewById<YCTextView>(R.id.orgaEventCount).text = "" + count
    }
}
