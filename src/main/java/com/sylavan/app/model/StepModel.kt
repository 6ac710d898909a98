/*
 * Carries progress as a count out of a total, with optional header and message text.
 */
package com.sylavan.app.model

/**
 * There are no defaults, so callers pass all four values, and header or message may be null.
 */
data class StepModel(
    var count:Int,
    var total:Int,
    var header:String?,
    var message:String?
)
