/*
 * Fills one session row with its hour, name and room, showing the placeNotSpecified string when
 * the room is null or empty.
 */
package com.sylavan.app.ui.adapter.main.event.planning.event

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.contract.event.planning.PlanningContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_planning_session.view.*

class EventPlanningViewHolder(parent: ViewGroup)
    : BaseViewHolder(parent, R.layout.adapter_planning_session) {

    // Rows are recycled, so every text field is written on each bind, including the room in both
    // branches.
    fun bindHolder(session: PlanningContract.ViewModel.DisplaySession) {
        itemView.planningSessionHour.text = session.hour
        itemView.planningSessionName.text = session.name
        itemView.planningSessionRoom.text = if (!session.room.isNullOrEmpty())
            session.room
        else
            itemView.resources.getString(R.string.placeNotSpecified)
    }

}
