package com.sylavan.app.worker.store.remote.retrofit.sdk.result

import android.util.Log
import com.google.gson.annotations.SerializedName

/**
 * JSON body of a failed API call. error is not read from the JSON: YPCallback sets it from the
 * status, the message or the exception type.
 */
class ErrorBody {
    @SerializedName("error_code")
    var errorCode: String? = null
    var status: Int? = null
    var message: String? = null

    @Transient
    var error: Error? = null

    fun printStackTrace() {
        Log.w("ErrorBody", "status=$status error_code=$errorCode message=$message error=$error")
    }
}
