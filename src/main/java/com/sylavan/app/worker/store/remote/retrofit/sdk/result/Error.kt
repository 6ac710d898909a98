/*
 * Failure kinds that YPCallback assigns to an ErrorBody's error field.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.result

enum class Error {
    DEFAULT_API_ERROR,
    PARSING_ERROR,
    UNAUTHORIZED,
    EXPIRED_TOKEN,
    NOT_FOUND,
    UNREACHABLE_NETWORK,
    TIMEOUT,
}
