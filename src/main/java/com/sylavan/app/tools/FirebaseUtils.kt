/*
 * Sends analytics to FirebaseAnalytics using the injected context: user properties, events built
 * from string pairs, or events whose parameters come from an object's fields read by reflection.
 */
package com.sylavan.app.tools

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtils {

    /**
     * Resolved on first use, so Injector.configure must have run before the first send, or the
     * lateinit context throws.
     */
    private val context: Context by lazy { Injector.context }

    private var userId: Int = -1

    fun sendSimpleEvent(property: UserProperties, value: String? = null) =
        FirebaseAnalytics.getInstance(context).setUserProperty(property.s, value)

    fun sendComplexeEvent(property: UserProperties, vararg values: Pair<String, String>) =
        FirebaseAnalytics.getInstance(context).logEvent(property.s, Bundle().apply {
            values.forEach { putString(it.first, it.second) }
        })

    fun sendObject(property: UserProperties, obj: Any?) =
        (obj?.javaClass?.declaredFields ?: arrayOf()).let {
            FirebaseAnalytics.getInstance(context).logEvent(property.s, Bundle().apply {
                // A null object or one with no declared fields logs only data=no-data; otherwise
                // every field, private ones included, is made accessible and stored as its string
                // form.
                if (it.isEmpty()) putString("data", "no-data") else it
                    .forEach { field -> field.isAccessible = true; putString(field.name, "${field.get(obj)}") }
            })
        }

    enum class UserProperties(val s: String) {

        AUTHWORKER("authworker"),
        NETWORK("network"),
        USER("user"),
        SEARCH("search"),
        TOKEN("token")
    }
}
