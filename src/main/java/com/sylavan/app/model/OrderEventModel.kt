/*
 * Holds an event's id, name and begin value, defaulting to zero or empty.
 */
package com.sylavan.app.model

data class OrderEventModel(
        var id: Int = 0,
        var name: String = "",
        var begin: Long = 0
)
