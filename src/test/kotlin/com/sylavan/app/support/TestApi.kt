package com.sylavan.app.support

import android.os.Looper
import com.sylavan.apiserver.ApiServer
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.*
import com.sylavan.app.worker.store.local.realm.RealmLocalPrefModule
import org.robolectric.Shadows.shadowOf

/**
 * The API stand-in server on the port that the build reserved (pom.xml), where the app's base-URL
 * setting (system property api.url) already points; one per JVM, back to its seed for each caller.
 */
object TestApi {

    private val server: ApiServer by lazy { ApiServer.start(Integer.getInteger("apiserver.port")) }

    fun fresh(): ApiServer = server.also { it.reset(); rebindPrefs() }

    /**
     * Robolectric makes a new YPApp, with new SharedPreferences, for each test, but the worker objects
     * keep the prefs module they first took from the Injector: point those at this test's prefs, as in
     * a new process (else one test's session leaks into the next, and workers disagree). The same for
     * their Realm modules, whose store is this test's files dir.
     */
    private fun rebindPrefs() {
        val prefs = RealmLocalPrefModule::class.java.getDeclaredField("prefs").apply { isAccessible = true }
        val realm = Injector.localStore.eventModule.let { it.javaClass.getDeclaredField("realm").apply { isAccessible = true }.get(it) }
        listOf(AuthWorker, CategoryWorker, EventPlanningWorker, EventWorker, EventsWorker, GlobalWorker, HistoryWorker,
                LocationWorker, NetworkingWorker, NotifWorker, OrderWorker, OrgaWorker, PermissionWorker, PictureWorker,
                SearchWorker, TicketPlanningWorker, TicketWorker, UserWorker).forEach { worker ->
            worker.javaClass.declaredFields.filter { it.name.endsWith("\$delegate") }.forEach { field ->
                val module = (field.apply { isAccessible = true }.get(worker) as? Lazy<*>)?.takeIf { it.isInitialized() }?.value
                if (module is RealmLocalPrefModule) prefs.set(module, Injector.prefs)
                module?.javaClass?.declaredFields?.firstOrNull { it.name == "realm" }?.apply { isAccessible = true }?.set(module, realm)
            }
        }
    }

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
