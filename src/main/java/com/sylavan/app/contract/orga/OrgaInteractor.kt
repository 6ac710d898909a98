/*
 * Loads an organization, pages through its events and changes whether it is followed, handing each
 * result or error to the output presenter. getOrga first passes on any value OrgaWorker.getOrga
 * returns at once, then fetches from the worker, so the output may get presentOrga twice for one
 * request. getEvents keeps every loaded event in one list shared across calls and uses its size as
 * the paging offset. The first page goes to presentEvent and later pages go to presentMoreEvent.
 */
package com.sylavan.app.contract.orga

import com.sylavan.app.model.EventModel
import com.sylavan.app.worker.EventsWorker
import com.sylavan.app.worker.OrgaWorker

class OrgaInteractor : OrgaContract.Interactor() {

    /**
     * Holds all events loaded so far. Its size is both the offset for the next page and the count
     * that hasMore is compared against.
     */
    private val events = arrayListOf<EventModel>()

    override fun getOrga(request: OrgaContract.OrgaRequest) {
        val orgaId = request.orgaId
        OrgaWorker.getOrga(orgaId)?.let { orga ->
            output.presentOrga(OrgaContract.OrgaResponse(orga))
        }
        OrgaWorker.fetchOrga(
                orgaId = orgaId,
                onSuccess = { orga ->
                    output.presentOrga(OrgaContract.OrgaResponse(orga))
                },
                onFailure = { error ->
                    output.presentOrga(OrgaContract.OrgaResponse(errorType = error))
                })
    }

    override fun getEvents(request: OrgaContract.EventRequest) {
        val orgaId = request.orgaId
        // For example, after 20 events are loaded the next fetch begins at 20. An offset of 0
        // marks the request as the first page.
        val offset = events.size

        // The success lambda's events parameter shadows the field, so the field is reached through
        // this and this@OrgaInteractor.
        EventsWorker.fetchOrgaEvents(
                orgaId = orgaId,
                begin = offset,
                onSuccess = { events, paging ->
                    this.events.addAll(events)
                    if (offset == 0) {
                        // hasMore compares the server total with the accumulated list, not the
                        // page. With total 45 and a first page of 20, 45 > 20 gives true; once all
                        // 45 are loaded it gives false.
                        output.presentEvent(OrgaContract.EventResponse(
                                events = events,
                                hasMore = paging.total > this@OrgaInteractor.events.size,
                                count = paging.total))
                    } else {
                        output.presentMoreEvent(OrgaContract.EventResponse(
                                events = events,
                                hasMore = paging.total > this@OrgaInteractor.events.size,
                                count = paging.total))
                    }
                },
                onFailure = { error ->
                    output.presentEventsError(error)
                })
    }

    override fun followRequest(request: OrgaContract.FollowRequest) {
        val orgaId = request.orgaId
        // The requested action is kept so a failure can report whether following or unfollowing
        // failed.
        val follow = request.follow
        OrgaWorker.followOrga(
                orgaId = orgaId,
                follow = follow,
                onSuccess = { orga ->
                    output.presentOrga(OrgaContract.OrgaResponse(orga))
                },
                onFailure = { error ->
                    output.presentFollowError(OrgaContract.FollowError(
                            error = error,
                            follow = follow))
                })
    }
}
