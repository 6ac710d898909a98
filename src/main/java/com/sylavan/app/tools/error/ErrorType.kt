/*
 * Kinds of error; Error.build gives the generic ones the same message in every domain.
 */
package com.sylavan.app.tools.error

enum class ErrorType {
    NO_CONNECTION,
    TIME_OUT,
    INVALID_EMAIL,
    FIELD_REQUIRED,
    EMAIL_ALREADY_EXISTS,
    PASSWORD_TOO_SHORT,
    EMAIL_UNKNOWN,
    INVALID_CREDENTIALS,
    FB_SDK,
    FB_MISSING_EMAIL_PERMISSION,
    NOT_FOUND,
    UNAUTHORIZED,
    DEFAULT
}
