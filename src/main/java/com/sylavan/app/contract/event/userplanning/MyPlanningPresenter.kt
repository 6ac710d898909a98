/*
 * Turns raw sessions and error types from the interactor into display rows and domain errors for
 * the controller.
 */
package com.sylavan.app.contract.event.userplanning

import android.content.res.Resources
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

/**
 * Prepares ViewModels from given Models
 */

class MyPlanningPresenter(var resources: Resources = Injector.resources): MyPlanningContract.Presenter() {

    override fun presentSessions(sessionResponse: MyPlanningContract.SessionResponse) {
        // Sessions are ordered by start time, and sessions with the same start time are ordered by
        // name regardless of case.
        val sessions = sessionResponse.sessions.sortedWith(
                compareBy({ it.begin }, { it.name.toLowerCase() }))

        // The start time feeds dayTimestamp via getDay, day via getDayMonth and hour via getHour.
        val displaySessions = sessions.map { MyPlanningContract.DisplaySession(it.name, it.room,
                DateUtils.getDay(it.begin), DateUtils.getDayMonth(it.begin), DateUtils.getHour(it.begin)) }

        output.showSessions(displaySessions)
    }

    override fun presentError(error: ErrorType) {
        output.showSessionsError(Error.build(ErrorDomain.USER_PLANNING, error))
    }

}
