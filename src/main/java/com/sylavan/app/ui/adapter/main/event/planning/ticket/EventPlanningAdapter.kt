/*
 * Feeds a RecyclerView one EventPlanningViewHolder row per session of a single day;
 * EventPlanningPagerAdapter creates one of these for each page.
 */
package com.sylavan.app.ui.adapter.main.event.planning.ticket

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.sylavan.app.contract.event.planning.PlanningContract
import com.sylavan.app.ui.adapter.main.event.planning.event.EventPlanningViewHolder

class EventPlanningAdapter(val sessions: List<PlanningContract.ViewModel.DisplaySession>)
    : RecyclerView.Adapter<EventPlanningViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = EventPlanningViewHolder(parent)

    override fun onBindViewHolder(holder: EventPlanningViewHolder, position: Int) {
        // The position runs from 0 up to sessions.size minus one, as bounded by getItemCount.
        holder.bindHolder(sessions[position])
    }

    override fun getItemCount() = sessions.size
}
