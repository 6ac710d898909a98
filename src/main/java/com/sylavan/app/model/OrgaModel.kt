/*
 * Mutable data record for one OrgaModel entry: descriptive text, image URLs, social account
 * handles, event and follower counters, and following/public flags.
 */
package com.sylavan.app.model

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor that yields an
 * empty instance.
 */
data class OrgaModel(
    var id:Int = 0,
    var name:String = "",
    var desc:String = "",
    var type:String = "",
    var city:String = "",
    var imageProfileUrl:String = "",
    var imageCoverUrl:String = "",
    var fbAccount:String = "",
    var twitterAccount:String = "",
    var eventCount:Int = 0,
    var followerCount:Int = 0,
    var following:Boolean = false,
    var isPublic:Boolean = false
)
