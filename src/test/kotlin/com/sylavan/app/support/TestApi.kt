package com.sylavan.app.support

import android.os.Looper
import com.sylavan.apiserver.ApiServer
import com.sylavan.app.worker.AuthWorker
import org.robolectric.Shadows.shadowOf

/**
 * The API stand-in server on the port that the build reserved (pom.xml), where the app's base-URL
 * setting (system property api.url) already points; one per JVM, back to its seed for each caller.
 */
object TestApi {

    private val server: ApiServer by lazy { ApiServer.start(Integer.getInteger("apiserver.port")) }

    fun fresh(): ApiServer = server.also { it.reset() }

    /** Runs the main looper until done() holds: the app's API callbacks arrive there. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Signs the seed user in through the app's own AuthWorker (token, then GET me into the local store). */
    fun login(email: String = "user@mail.example", password: String = "password1") {
        var done = false
        AuthWorker.login(email, password, { done = true }, { throw AssertionError("login failed: $it") })
        idleUntil { done }
    }
}
