package com.sylavan.app.worker.store.remote

import android.app.Application
import com.sylavan.app.model.TokenModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.remote.retrofit.RetrofitRemoteStore
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.Token
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Retrofit remote store against the stand-in API server: log in with the seed user, then GET me.
 * A plain Application: only Injector.context is needed here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrofitRemoteStoreTest {

    /** Token holder standing in for YPApp. */
    private val tokens = object : YPApi.TokenStatusListener {
        override var token: Token? = null
        override fun tokenReceived(token: Token) { this.token = token }
        override fun tokenInvalidate() { token = null }
    }

    private class Answer<R> : RemoteCallback<R> {
        @Volatile var done = false
        var result: R? = null
        var error: ErrorType? = null
        override fun onResponse(result: R?, paging: RemotePaging, error: ErrorType?) {
            this.result = result
            this.error = error
            done = true
        }
    }

    @Before
    fun setUp() {
        TestApi.fresh()
        Injector.context = RuntimeEnvironment.getApplication()
    }

    private fun <R> await(answer: Answer<R>): Answer<R> = answer.also { TestApi.idleUntil { answer.done } }

    @Test
    fun logsInThenFetchesTheUser() {
        val store = RetrofitRemoteStore(tokens)

        val login = await(Answer<TokenModel>().also { store.authModule.login("user@mail.example", "password1", it) })
        assertNull(login.error)
        assertNotNull(login.result)
        assertEquals(login.result?.accessToken, tokens.token?.accessToken)

        val me = await(Answer<UserModel>().also { store.userModule.getUser(it) })
        assertNull(me.error)
        assertNotNull(me.result)
        assertEquals("user@mail.example", me.result?.email)
        assertEquals("Jean", me.result?.firstName)
    }

}
