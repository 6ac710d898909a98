/*
 * Turns fetched sessions into per-day display groups for the controller. Sessions are sorted,
 * formatted, and collected under each distinct day value in ascending order. Errors are wrapped
 * with the planning error domain.
 */
package com.sylavan.app.contract.event.planning

import android.content.res.Resources
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error as YPError
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class PlanningPresenter(val resources: Resources = Injector.resources) : PlanningContract.Presenter() {
    override fun presentEventPlanning(response: PlanningContract.Response) {
        // Sessions ordered by start time, then by case-insensitive name
        val planningSessions = response.sessions.sortedWith(compareBy({ it.begin }, { it.name.toLowerCase() }))

        val sessions = ArrayList<PlanningContract.ViewModel.DisplaySession>()
        // Keeps each day value once; it is sorted afterwards, so the order in which days are first
        // seen does not matter.
        val dayTimestamps = ArrayList<Long>()
        planningSessions.forEach { session ->
            val displaySession = PlanningContract.ViewModel.DisplaySession(
                session.name,
                session.room,
                DateUtils.getDay(session.begin),
                DateUtils.getDayMonth(session.begin),
                DateUtils.getHour(session.begin))
            sessions.add(displaySession)
            if (!dayTimestamps.contains(displaySession.dayTimestamp)) {
                dayTimestamps.add(displaySession.dayTimestamp)
            }
        }
        val dayTimestampsArray = dayTimestamps.toLongArray()
        dayTimestampsArray.sort()

        // One planning entry per distinct day
        val plannings = ArrayList<PlanningContract.ViewModel.DisplayPlanning>()
        // Each day rescans every session, so sessions within a day keep the earlier
        // start-time-then-name order. For example, sessions on one day at 9:00 and 14:00 land in
        // one DisplayPlanning in that order.
        for (dayTimestamp in dayTimestampsArray) {
            val daySessions = ArrayList<PlanningContract.ViewModel.DisplaySession>()
            for (session in sessions) {
                if (session.dayTimestamp == dayTimestamp) {
                    daySessions.add(session)
                }
            }
            daySessions.sortBy { it.dayTimestamp }
            // The heading is formatted from the day value itself rather than from any one
            // session's begin time.
            val planning = PlanningContract.ViewModel.DisplayPlanning(DateUtils.getDayMonth(dayTimestamp), daySessions)
            plannings.add(planning)
        }

        val viewModel = PlanningContract.ViewModel(plannings)
        output.showEventPlanning(viewModel)
    }

    override fun presentError(error: ErrorType) {
        // Tags the error with the planning domain so the controller receives a ready-built Error.
        output.showError(YPError.build(ErrorDomain.EVENT_PLANNING, error))
    }
}
