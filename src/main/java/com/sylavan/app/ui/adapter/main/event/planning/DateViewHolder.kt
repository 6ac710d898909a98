/*
 * Inflates the planning date header layout and, when the adapter binds a date row, shows the
 * Date's value as that row's text.
 */
package com.sylavan.app.ui.adapter.main.event.planning

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_planning_date.view.*

class DateViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_planning_date) {

    fun bindHolder(date: PlanningAdapter.Date) {
        with(itemView) {
            planningDateValue.text = date.value
        }
    }
}
