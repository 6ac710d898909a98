/*
 * Wraps the networking endpoints of NetworkingService behind RemoteNetworkingModule, turning
 * asynchronous Retrofit replies into AttendeeModel values for a RemoteCallback. Every method
 * follows the same path: it builds a service from YPApi.instance, enqueues one call, and in a
 * YPCallback either maps the returned ApiAttendee data through fromApi or reduces the ErrorBody to
 * an ErrorType. The class keeps no fields, so calls are independent and may overlap. Each
 * RemoteCallback is answered from the enqueued callback, not from the calling method.
 */
package com.sylavan.app.worker.store.remote.retrofit

import com.sylavan.app.model.AttendeeModel
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemoteNetworkingModule
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiAttendee
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.ApiHasNetworking
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.NetworkingService
import retrofit2.Call

class RetrofitRemoteNetworkingModule : RemoteNetworkingModule {
    override fun getNetworkingProfile(eventId: Int, userId: Int, callback: RemoteCallback<AttendeeModel>) {
        // The service is created anew on each call rather than held in a field, so this class has
        // no state to share between requests.
        val yourNetworkingService : NetworkingService = YPApi.instance.createService(NetworkingService::class.java)
        val call : Call<Result<ApiAttendee>> = yourNetworkingService.getAttendeeWithId(eventId, userId)

        call.enqueue(object : YPCallback<ApiAttendee>() {
            override fun onResponse(result: Result<ApiAttendee>?, error: ErrorBody?) {
                if (result?.results != null) {
                    callback.onResponse(fromApi(result.results!!))
                } else {
                    // A null ErrorBody or a null error code both give DEFAULT. This method is the
                    // only one that keeps NOT_FOUND as its own ErrorType.
                    val serviceError = if (error?.error != null) when (error.error) {
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        Error.NOT_FOUND -> ErrorType.NOT_FOUND
                        else -> ErrorType.DEFAULT
                    } else ErrorType.DEFAULT
                    // Failures always reach the callback as (null, empty paging, errorType), so callers
                    // must check the third argument.
                    callback.onResponse(null, error = serviceError)
                }
            }
        })
    }

    /**
     * Only job, company, jobArea and country go into the request body. The reply is the edited
     * attendee, mapped the same way as a profile read.
     */
    override fun updateNetworkingProfile(eventId: Int, userId: Int, job: String, company: String, jobArea: String, country: String, callback: RemoteCallback<AttendeeModel>) {
        // Other ApiAttendee fields are not set here, so the body carries whatever the default
        // constructor leaves in them.
        var apiAttendee : ApiAttendee = ApiAttendee()
        apiAttendee.job = job
        apiAttendee.company = company
        apiAttendee.jobArea = jobArea
        apiAttendee.country = country

        val yourNetworkingService : NetworkingService = YPApi.instance.createService(NetworkingService::class.java)
        val call : Call<Result<ApiAttendee>> = yourNetworkingService.editNetworkingProfile(userId, apiAttendee)
        call.enqueue(object : YPCallback<ApiAttendee>() {
            override fun onResponse(result: Result<ApiAttendee>?, error: ErrorBody?) {
                if (result?.results != null) {
                    callback.onResponse(fromApi(result.results!!))
                } else {
                    // Unlike getNetworkingProfile, a NOT_FOUND error lands in the else branch and
                    // reaches the caller as DEFAULT.
                    val serviceError = if (error?.error != null) when (error.error) {
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        else -> ErrorType.DEFAULT
                    } else ErrorType.DEFAULT
                    callback.onResponse(null, error = serviceError)
                }
            }
        })
    }

    /**
     * The activate flag both fills the request body and decides which kind of reply counts as
     * success.
     */
    override fun activateNetworking(eventId: Int, userId : Int, activate: Boolean, callback: RemoteCallback<AttendeeModel>) {
        var apiHasNetworking : ApiHasNetworking = ApiHasNetworking()
        apiHasNetworking.hasNetworking = activate

        val yourNetworkingService : NetworkingService = YPApi.instance.createService(NetworkingService::class.java)
        val call : Call<Result<ApiAttendee>> = yourNetworkingService.activeNetworkingForEvent(eventId, userId, apiHasNetworking)
        call.enqueue(object : YPCallback<ApiAttendee>() {
            override fun onResponse(result: Result<ApiAttendee>?, error: ErrorBody?) {

                // When activate is true, a result whose results is null falls to the error branch,
                // and with no ErrorBody the caller gets DEFAULT. When activate is false, any
                // non-null result succeeds, even one without an attendee.
                if (result != null && activate && result.results != null) {
                    callback.onResponse(fromApi(result.results!!))
                } else if (result != null && !activate) {
                    // Deactivation answers without an attendee
                    callback.onResponse()
                } else {
                    // This mapping is reached for an activation without an attendee as well as for
                    // a null result.
                    val serviceError = if (error?.error != null) when (error.error) {
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        else -> ErrorType.DEFAULT
                    } else ErrorType.DEFAULT
                    callback.onResponse(null, error = serviceError)
                }
            }
        })
    }

    override fun getAttendees(begin: Int, eventId: Int, callback: RemoteCallback<List<AttendeeModel>>) {
        val yourNetworkingService : NetworkingService = YPApi.instance.createService(NetworkingService::class.java)
        // The begin offset is turned into the request range by YPApi.instance.getRange, so paging
        // size is decided there rather than here.
        val call : Call<Result<List<ApiAttendee>>> = yourNetworkingService.getAttendees(eventId, YPApi.instance.getRange(begin))
        call.enqueue(object : YPCallback<List<ApiAttendee>>() {
            override fun onResponse(result: Result<List<ApiAttendee>>?, error: ErrorBody?) {
                if (result?.results != null) {
                    // Attendees are mapped one by one in server order. An empty list is still a
                    // success and reaches the callback as an empty list.
                    var attendees : List<AttendeeModel> = result.results!!.map { fromApi(it) }
                    // The paging carries result.total from the reply, so callers can tell how many
                    // attendees exist beyond this page.
                    callback.onResponse(attendees, RemotePaging(result.total))
                } else {
                    val serviceError = if (error?.error != null) when (error.error) {
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        else -> ErrorType.DEFAULT
                    } else ErrorType.DEFAULT
                    callback.onResponse(null, error = serviceError)
                }
            }
        })
    }

    override fun contactAttendee(eventId: Int, attendeeId : Int, content : String, callback: RemoteCallback<AttendeeModel>) {
        val yourNetworkingService : NetworkingService = YPApi.instance.createService(NetworkingService::class.java)
        // The message content is sent as given, and the reply is the contacted attendee.
        val call : Call<Result<ApiAttendee>> = yourNetworkingService.contactAttendee(eventId, attendeeId, content)
        call.enqueue(object : YPCallback<ApiAttendee>() {
            override fun onResponse(result: Result<ApiAttendee>?, error: ErrorBody?) {
                if (result?.results != null) {
                    callback.onResponse(fromApi(result.results!!))
                } else {
                    val serviceError = if (error?.error != null) when (error.error) {
                        Error.TIMEOUT -> ErrorType.TIME_OUT
                        Error.UNREACHABLE_NETWORK -> ErrorType.NO_CONNECTION
                        else -> ErrorType.DEFAULT
                    } else ErrorType.DEFAULT
                    callback.onResponse(null, error = serviceError)
                }
            }
        })
    }

    /**
     * Missing API values become neutral defaults instead of nulls: numbers 0, strings "" and flags
     * false. For example, an ApiAttendee with a null id and null pictures maps to id 0 and
     * imageUrl "".
     */
    private fun fromApi(apiAttendee: ApiAttendee) : AttendeeModel {
        var attendee : AttendeeModel = AttendeeModel()
        attendee.id  = apiAttendee.id ?: 0
        attendee.firstName = apiAttendee.firstName ?: ""
        attendee.lastName  = apiAttendee.lastName ?: ""
        attendee.country = apiAttendee.country ?: ""
        attendee.job = apiAttendee.job ?: ""
        attendee.company = apiAttendee.company ?: ""
        attendee.jobArea = apiAttendee.jobArea ?: ""
        attendee.approached = apiAttendee.approached ?: false
        attendee.completed = apiAttendee.completed ?: false
        // This is set to true whatever the server sent; no field of ApiAttendee is read for it.
        attendee.activated = true
        // A null pictures object and a null profile both give an empty imageUrl.
        attendee.imageUrl = apiAttendee.pictures?.profile ?: ""

        return attendee
    }
}
