package com.sylavan.app.support

import android.content.Context
import android.support.multidex.MultiDex
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The JVM has every class on its class path, so there is nothing for MultiDex to install (its VM check
 * fails on a JDK version string and it would try to open the apk). Registered in robolectric.properties.
 */
@Implements(MultiDex::class)
class ShadowMultiDex {
    companion object {
        @JvmStatic
        @Implementation
        fun install(context: Context) {
        }
    }
}
