/*
 * Binds one planning session row, filling the hour, name and room text views from a
 * PlanningAdapter.Session.
 */
package com.sylavan.app.ui.adapter.main.event.planning

import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_planning_session.view.*

class SessionViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_planning_session) {

    fun bindHolder(session: PlanningAdapter.Session) {
        with(itemView) {
            planningSessionHour.text = session.hour
            planningSessionName.text = session.name

            // A null or empty room shows the placeNotSpecified string resource instead of leaving
            // the room field blank.
            if (session.room.isNullOrEmpty()) {
                planningSessionRoom.text = resources.getString(R.string.placeNotSpecified)
            } else {
                planningSessionRoom.text = session.room
            }
        }
    }
}
