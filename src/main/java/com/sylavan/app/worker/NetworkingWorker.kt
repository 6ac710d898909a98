/*
 * Keeps an event's networking data in step between the stored user preferences, a local attendee
 * store and remote calls. Reads of the user's own profile and of the attendee list come only from
 * the local store. The fetch, edit, activation and contact calls go to the remote module, and a
 * returned attendee is saved locally before `onSuccess` runs. Calls tied to the user need the
 * stored `userId`. When it is null they fail at once with `ErrorType.DEFAULT` and make no remote
 * call.
 */
package com.sylavan.app.worker

import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging

object NetworkingWorker {

    /**
     * Each module is resolved from `Injector` lazily, on its first use, so the injector only has
     * to be ready by the time a method first touches that store.
     */
    internal val localPrefModule   by lazy { Injector.localStore.prefModule            }
    internal val localNetworkingModule   by lazy { Injector.localStore.networkingModule    }
    private val remoteNetworkingModule by lazy { Injector.remoteStore.networkingModule }

    fun hasSeenNetworkingExplanation() = localPrefModule.hasSeenNetworkingExplanation

    fun setHasSeenNetworkingExplanation() { localPrefModule.hasSeenNetworkingExplanation = true }

    /**
     * This is a local lookup only, so it returns whatever an earlier fetch, edit or activation
     * saved. It gives null when no user id is stored or the attendee is not cached.
     */
    fun getUserProfile(eventId: Int): AttendeeModel? {

        localPrefModule.userId?.let {

            return localNetworkingModule.getAttendee(eventId, it)
        }

        return null
    }

    fun fetchUserProfile(eventId: Int,
                         onSuccess: ((AttendeeModel) -> Unit),
                         onFailure: ((ErrorType) -> Unit)) {

        localPrefModule.userId?.let {

            remoteNetworkingModule.getNetworkingProfile(eventId, it, object : RemoteCallback<AttendeeModel> {

                override fun onResponse(result: AttendeeModel?, paging: RemotePaging, error: ErrorType?) {

                    if(result != null) {

                        localNetworkingModule.addAttendee(eventId, result)
                        onSuccess.invoke(result)
                    }
                    else {
                        // The remote layer may send neither a result nor an error, so the
                        // `DEFAULT` fallback makes sure `onFailure` always gets a value.
                        onFailure.invoke(error ?: ErrorType.DEFAULT)
                    }
                }
            })
        }

        ?: onFailure.invoke(ErrorType.DEFAULT)
    }

    fun editUserProfile(eventId: Int,
                        job: String,
                        company: String,
                        jobArea: String,
                        country: String,
                        onSuccess: ((AttendeeModel) -> Unit),
                        onFailure: ((ErrorType) -> Unit)) {

        localPrefModule.userId?.let {

            // Like the fetch, the server's updated attendee replaces the cached one, so a later
            // `getUserProfile` shows the edited fields.
            remoteNetworkingModule.updateNetworkingProfile(eventId, it, job, company, jobArea, country, object : RemoteCallback<AttendeeModel> {

                override fun onResponse(result: AttendeeModel?, paging: RemotePaging, error: ErrorType?) {

                    if(result != null) {

                        localNetworkingModule.addAttendee(eventId, result)
                        onSuccess.invoke(result)
                    }
                    else {
                        onFailure.invoke(error ?: ErrorType.DEFAULT)
                    }
                }
            })
        }

        ?: onFailure.invoke(ErrorType.DEFAULT)
    }

    fun activateProfile(eventId: Int,
                        activate: Boolean,
                        onSuccess: ((AttendeeModel) -> Unit),
                        onFailure: ((ErrorType) -> Unit)) {

        localPrefModule.userId?.let {

            remoteNetworkingModule.activateNetworking(eventId, it, activate, object : RemoteCallback<AttendeeModel> {

                override fun onResponse(result: AttendeeModel?, paging: RemotePaging, error: ErrorType?) {

                    // Activating needs a returned attendee. Deactivating counts as successful when
                    // no error comes back, even with a null result. In that case the cached
                    // profile is flipped to `activated = false` and saved again.
                    if(activate && result != null) {

                        localNetworkingModule.addAttendee(eventId, result)
                        onSuccess.invoke(result)
                    }
                    else if(!activate && error == null) {

                        // The inner `it` shadows the user id. `getAttendee` still receives the
                        // user id, and the lambda works on the cached attendee. If nothing is
                        // cached, the deactivation is reported as a `DEFAULT` failure even though
                        // the server accepted it.
                        localNetworkingModule.getAttendee(eventId, it)?.let {

                            it.activated = false

                            localNetworkingModule.addAttendee(eventId, it)
                            onSuccess.invoke(it)
                        }

                        ?: onFailure.invoke(ErrorType.DEFAULT)
                    }
                    else {
                        onFailure.invoke(error ?: ErrorType.DEFAULT)
                    }
                }
            })
        }

        ?: onFailure.invoke(ErrorType.DEFAULT)
    }

    fun getAttendees(eventId: Int): List<AttendeeModel> {

        // The store's list is copied into a mutable list before filtering. Every entry whose id
        // equals the stored user id is removed, so the user never appears among the other
        // attendees.
        val attendees = localNetworkingModule.getAttendees(eventId).toMutableList()

        localPrefModule.userId?.let { userId -> attendees.removeAll { it.id == userId } }

        return attendees
    }

    fun contactAttendee(eventId: Int,
                        attendeeId: Int,
                        message: String,
                        onSuccess: ((AttendeeModel) -> Unit),
                        onFailure: ((ErrorType) -> Unit)) {

        // This call does not need a stored user id. The returned attendee is marked `approached`
        // locally before it is cached and handed to `onSuccess`.
        remoteNetworkingModule.contactAttendee(eventId, attendeeId, message, object : RemoteCallback<AttendeeModel> {

            override fun onResponse(result: AttendeeModel?, paging: RemotePaging, error: ErrorType?) {

                result?.let {

                    it.approached = true

                    localNetworkingModule.addAttendee(eventId, it)
                    onSuccess.invoke(it)
                }
                ?: onFailure.invoke(error ?: ErrorType.DEFAULT)
            }
        })
    }

    fun fetchAttendees(eventId: Int, onSuccess: ((List<AttendeeModel>) -> Unit), onFailure: ((ErrorType) -> Unit)) {

        // The fetch starts at offset 0 with a new list. The current user is filtered out only
        // after all pages have arrived, so the paging counts use the unfiltered size.
        fetchAttendeesByPage(eventId = eventId, onSuccess = { result ->

                val attendees = result.toMutableList()

                localPrefModule.userId?.let { userId ->

                    attendees.removeAll {  it.id == userId }
                }

                localNetworkingModule.addAttendees(eventId, attendees)
                onSuccess.invoke(attendees)
            },
            onFailure = onFailure)
    }

    /**
     * `begin` is the number of items already collected, and the same `list` is passed through
     * every recursive call. Example with a total of 45 and pages of 20: offsets 0, 20 and 40 bring
     * the list to 20, 40 and 45, and it stops at 45.
     */
    internal fun fetchAttendeesByPage(begin: Int = 0,
                                      eventId: Int,
                                      list: ArrayList<AttendeeModel> = arrayListOf(),
                                      onSuccess: ((List<AttendeeModel>) -> Unit),
                                      onFailure: ((ErrorType) -> Unit)) {

        remoteNetworkingModule.getAttendees(begin, eventId, object : RemoteCallback<List<AttendeeModel>> {

                override fun onResponse(result: List<AttendeeModel>?, paging: RemotePaging, error: ErrorType?) {

                    if(result != null) {

                        list.addAll(result)

                        // Keep requesting pages until the total is reached or a page comes back empty
                        if(list.size < paging.total && result.isNotEmpty()) {

                            fetchAttendeesByPage(list.size, eventId, list, onSuccess, onFailure)
                        }
                        else {
                            onSuccess.invoke(list)
                        }
                    }
                    else {
                        // If any page fails, the items already collected are dropped and only
                        // `onFailure` runs.
                        onFailure.invoke(error ?: ErrorType.DEFAULT)
                    }

                }
            }
        )
    }
}
