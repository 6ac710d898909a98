/*
 * Mutable record of one session with a name, a room and begin/end values held as Long.
 */
package com.sylavan.app.model

/**
 * Defaults are zero or empty, and nothing here checks that end comes after begin.
 */
data class SessionModel(
    var id:Int = 0,
    var name:String = "",
    var room:String = "",
    var begin:Long = 0,
    var end:Long = 0
)
