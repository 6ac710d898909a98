/*
 * Wraps a Retrofit client for an OAuth-style API with login, token refresh and automatic recovery
 * from expired tokens. A Configuration builder supplies base URL, client credentials, scope, page
 * size, fixed headers and a TokenStatusListener, which stores the token. Every HTTP request passes
 * through interceptRequest, which adds headers via proceed. On an invalid_token error it refreshes
 * the token once, makes concurrent requests wait, and then replays the request. Token changes
 * always go through setToken, so the listener learns of each new or dropped session.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk

import android.text.TextUtils
import com.google.gson.Gson
import com.sylavan.app.tools.FirebaseUtils
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.LoginBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.RefreshBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.Token
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.ErrorBody
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error as ApiError
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.Result
import com.sylavan.app.worker.store.remote.retrofit.sdk.result.YPCallback
import com.sylavan.app.worker.store.remote.retrofit.sdk.service.AuthService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built only through createInstance. The constructor publishes itself as the shared instance and
 * then builds the HTTP stack from the configuration.
 */
class YPApi private constructor(configuration: Configuration) {

    private val retrofit: Retrofit
    private val clientId: String
    private val clientSecret: String
    private val scope: String
    private val constantHeaders: Map<String, String>
    private val tokenStatusListener: TokenStatusListener

    val maxItem: Int

    /**
     * Serves as the refresh lock. It is true while any refresh is in flight, and other requests
     * that hit invalid_token spin on it until it drops back to false.
     */
    @Volatile
    private var tokenIsRefreshing = false

    /**
     * Set to the thread running a synchronous refresh, so an invalid_token reply to the refresh
     * call itself is not handled by starting another refresh.
     */
    @Volatile
    private var refreshThread: Thread? = null

    /**
     * Read from the listener on every access rather than cached, so a token stored by setToken
     * shows up in the next proceed call.
     */
    private val token: Token?
        get() = tokenStatusListener.token

    interface TokenStatusListener {

        val token: Token?

        fun tokenReceived(token: Token)

        fun tokenInvalidate()
    }

    /**
     * Fluent builder. The strings default to empty and must all be set, maxItem defaults to 30,
     * and fixed headers are optional.
     */
    class Configuration {
        private var baseUrl = ""

        private var clientId = ""
        private var clientSecret = ""
        private var scope = ""

        private var maxItem = 30

        /**
         * The map is handed to YPApi by reference, not copied, so headers added to this
         * Configuration later still reach every request.
         */
        private val constantHeaders = HashMap<String, String>()
        private var tokenStatusListener: TokenStatusListener? = null

        fun setBaseUrl(baseUrl: String): Configuration {
            this.baseUrl = baseUrl
            return this
        }

        fun getBaseUrl(): String {
            return baseUrl
        }

        fun setClientId(clientId: String): Configuration {
            this.clientId = clientId
            return this
        }

        fun getClientId(): String {
            return clientId
        }

        fun setClientSecret(clientSecret: String): Configuration {
            this.clientSecret = clientSecret
            return this
        }

        fun getClientSecret(): String {
            return clientSecret
        }

        fun setScope(scope: String): Configuration {
            this.scope = scope
            return this
        }

        fun getScope(): String {
            return scope
        }

        fun setMaxItem(maxItem: Int): Configuration {
            this.maxItem = maxItem
            return this
        }

        fun getMaxItem(): Int {
            return maxItem
        }

        fun addConstantHeader(key: String, value: String): Configuration {
            constantHeaders[key] = value
            return this
        }

        fun addConstantHeaders(headers: Map<String, String>): Configuration {
            constantHeaders.putAll(headers)
            return this
        }

        fun getConstantHeaders(): Map<String, String> {
            return constantHeaders
        }

        fun setTokenStatusListener(tokenStatusListener: TokenStatusListener): Configuration {
            this.tokenStatusListener = tokenStatusListener
            return this
        }

        fun getTokenStatusListener(): TokenStatusListener? {
            return tokenStatusListener
        }

        /**
         * Checks only the four strings and the listener. maxItem and the fixed headers are not
         * validated.
         */
        fun checkIntegrity(): Boolean {
            return !TextUtils.isEmpty(baseUrl) &&
                    !TextUtils.isEmpty(clientId) &&
                    !TextUtils.isEmpty(clientSecret) &&
                    !TextUtils.isEmpty(scope) &&
                    tokenStatusListener != null
        }
    }

    init {
        YPApi.instance = this
        if (!configuration.checkIntegrity()) {
            // Throws kotlin.Error, not an Exception, so a plain catch (e: Exception) will not trap
            // a bad configuration.
            throw Error("Configuration object must have all its fields initialized.")
        }
        clientId = configuration.getClientId()
        clientSecret = configuration.getClientSecret()
        scope = configuration.getScope()
        maxItem = configuration.getMaxItem()
        constantHeaders = configuration.getConstantHeaders()
        // Cannot be null here, because checkIntegrity has just required a listener.
        tokenStatusListener = configuration.getTokenStatusListener()!!

        // Every call made through this Retrofit instance, including the auth calls below, runs
        // through interceptRequest.
        val client = OkHttpClient.Builder()
                .addInterceptor { chain -> interceptRequest(chain) }
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(configuration.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
    }

    /**
     * Resource-owner password grant.
     */
    fun login(username: String, password: String, callback: YPCallback<Token>) {
        val loginBody = LoginBody()
        loginBody.username = username
        loginBody.password = password
        loginBody.grantType = "password"

        login(loginBody, callback)
    }

    /**
     * Facebook grant. The email is sent as the username, and the first and last names may be null.
     */
    fun login(facebookId: String, email: String, firstname: String?, lastname: String?, callback: YPCallback<Token>) {
        val loginBody = LoginBody()
        loginBody.facebookId = facebookId
        loginBody.username = email
        loginBody.firstname = firstname
        loginBody.lastname = lastname
        loginBody.grantType = "facebook_connect"

        login(loginBody, callback)
    }

    /**
     * Fills in the client credentials shared by both grants. A returned token is stored through
     * setToken before the caller's callback runs, so the caller sees the session already in place.
     */
    private fun login(loginBody: LoginBody, callback: YPCallback<Token>) {
        loginBody.clientId = this.clientId
        loginBody.clientSecret = this.clientSecret
        loginBody.scope = this.scope

        retrofit.create(AuthService::class.java)
                .login(loginBody)
                .enqueue(object : YPCallback<Token>() {
                    override fun onResponse(response: Result<Token>?, error: ErrorBody?) {
                        if (response != null && response.results != null) {
                            setToken(response.results)
                        }
                        callback.onResponse(response, error)
                    }
                })
    }

    /**
     * Asynchronous refresh. The flag is cleared in the callback because the private refreshToken
     * leaves it set once it returns a call.
     */
    fun refreshToken(callback: YPCallback<Token>) {
        val call = refreshToken()
        if (call != null)
            call.enqueue(object : YPCallback<Token>() {
                override fun onResponse(response: Result<Token>?, error: ErrorBody?) {
                    tokenIsRefreshing = false
                    // A refused refresh invalidates the token before the caller is notified; a
                    // network failure or timeout keeps the session (SplashInteractor's rule).
                    if (response?.results != null) {
                        setToken(response.results)
                    } else if (error?.error != ApiError.UNREACHABLE_NETWORK && error?.error != ApiError.TIMEOUT) {
                        setToken(null)
                    }
                    callback.onResponse(response, error)
                }
            })
        else {
            // With no usable refresh token, the session is dropped and the caller gets
            // UNAUTHORIZED without any network call.
            setToken(null)
            val body = ErrorBody()
            body.error = com.sylavan.app.worker.store.remote.retrofit.sdk.result.Error.UNAUTHORIZED
            callback.onResponse(null, body)
        }
    }

    /**
     * Raises tokenIsRefreshing and clears it only when there is no usable refresh token. Once a
     * Call is returned, the caller is responsible for resetting the flag.
     */
    private fun refreshToken(): Call<Result<Token>>? {
        tokenIsRefreshing = true
        if (token == null || token?.refreshToken.isNullOrBlank()) {
            tokenIsRefreshing = false
            return null
        }

        val refreshBody = RefreshBody()
        refreshBody.clientId = this.clientId
        refreshBody.clientSecret = this.clientSecret
        refreshBody.scope = this.scope
        refreshBody.grantType = "refresh_token"
        refreshBody.refreshToken = token?.refreshToken

        return retrofit.create(AuthService::class.java)
                .refreshToken(refreshBody)
    }

    /**
     * Only unsuccessful responses are inspected. A 2xx reply is returned untouched.
     */
    private fun interceptRequest(chain: Interceptor.Chain): Response {
        var response = proceed(chain)
        if (!response.isSuccessful) {
            val responseBody = response.body()
            // A response body can be read only once, so the text is kept and a fresh body is
            // rebuilt from it on every path that returns the original response.
            val responseBodyString = responseBody!!.string()
            try {
                val errorBody = Gson().fromJson(responseBodyString, ErrorBody::class.java)
                if (errorBody != null && errorBody.errorCode == INVALID_TOKEN && Thread.currentThread() != refreshThread) {
                    // Another request is already refreshing the token: wait for it, then replay
                    val alreadyRefreshing = synchronized(this) {
                        val refreshing = tokenIsRefreshing
                        tokenIsRefreshing = true
                        refreshing
                    }
                    if (alreadyRefreshing) {
                        // Polls every 500 ms with no timeout, for as long as the refreshing thread
                        // keeps the flag set.
                        while (tokenIsRefreshing) {
                            Thread.sleep(500)
                        }
                        // Replays through proceed, which reads the token again, so the retry
                        // carries whatever token the refresh stored.
                        return proceed(chain)
                    }
                    val refreshTokenCall = refreshToken()
                    // Without a refresh token the session is dropped and the caller receives code
                    // 600 with the original error body.
                    if (refreshTokenCall == null) {
                        setToken(null)
                        return response.newBuilder()
                                .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                                .code(INVALID_REFRESH_TOKEN_ERROR_CODE)
                                .build()
                    }

                    refreshThread = Thread.currentThread()
                    // Runs the refresh synchronously on the interceptor thread. The finally block
                    // clears the flag and the thread marker even if execute throws, which releases
                    // any waiting threads.
                    val tokenResponse = try { refreshTokenCall.execute() } finally { refreshThread = null; tokenIsRefreshing = false }
                    tokenIsRefreshing = false
                    // On success the new token is stored first, and the original request is then
                    // replayed once with it.
                    if (tokenResponse.body()?.results != null) {
                        setToken(tokenResponse.body()?.results)
                        response = proceed(chain)
                        FirebaseUtils.sendSimpleEvent(
                                FirebaseUtils.UserProperties.TOKEN,
                                "refreshed")
                    } else {
                        val refreshTokenErrorBody = Gson().fromJson(tokenResponse.errorBody()?.string(), ErrorBody::class.java)
                        // Only invalid_grant from the refresh endpoint ends the session with code
                        // 600. Any other refresh failure returns the original error unchanged and
                        // keeps the token.
                        if (refreshTokenErrorBody?.errorCode == INVALID_GRANT) {
                            FirebaseUtils.sendComplexeEvent(
                                    FirebaseUtils.UserProperties.TOKEN,
                                    Pair("error", INVALID_GRANT))
                            setToken(null)
                            response = response.newBuilder()
                                    .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                                    .code(INVALID_REFRESH_TOKEN_ERROR_CODE)
                                    .build()
                        } else {
                            response = response.newBuilder()
                                    .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                                    .build()
                        }
                    }
                } else if (errorBody != null && errorBody.errorCode == NOT_AUTHORIZED && token == null) {
                    FirebaseUtils.sendComplexeEvent(
                            FirebaseUtils.UserProperties.TOKEN,
                            Pair("error", NOT_AUTHORIZED),
                            Pair("token", "null"))
                    setToken(null)
                    response = response.newBuilder()
                            .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                            .code(INVALID_REFRESH_TOKEN_ERROR_CODE)
                            .build()
                } else {
                    response = response.newBuilder()
                            .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                            .build()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                response = response.newBuilder()
                        .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                        .build()
            }

        }

        return response
    }

    /**
     * Builds headers on every call: Accept, each fixed header, then Authorization when a token
     * exists. The original request is left unmodified, so a replay starts from clean headers.
     */
    private fun proceed(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().addHeader("Accept", "application/json")

        for ((key, value) in constantHeaders) {
            builder.addHeader(key, value)
        }

        if (token != null) {
            builder.addHeader("Authorization", token!!.getHeader())
        }

        val request = builder.build()

        // Logs an analytics event with the URL and method for every outgoing request, replays
        // included.
        FirebaseUtils.sendComplexeEvent(
                FirebaseUtils.UserProperties.NETWORK,
                Pair("route", "" + request.url()),
                Pair("method", request.method()))


        return chain.proceed(request)
    }

    /**
     * The only route to the listener. null means invalidate, anything else means store.
     */
    private fun setToken(token: Token?) {
        if (token == null) {
            tokenStatusListener.tokenInvalidate()
        } else {
            tokenStatusListener.tokenReceived(token)
        }
    }

    /**
     * Services created here share the intercepted client, so they get the same headers and token
     * recovery.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        return retrofit.create(serviceClass)
    }

    /**
     * Builds a page range from maxItem. For example, begin 0 with maxItem 30 gives "0-30", and
     * begin 30 gives "30-60".
     */
    fun getRange(begin: Int): String {
        return begin.toString() + "-" + (begin + maxItem).toString()
    }

    companion object {

        private const val INVALID_TOKEN = "invalid_token"
        private const val NOT_AUTHORIZED = "not_authorized"
        private const val INVALID_GRANT = "invalid_grant"

        /**
         * Assigned inside the constructor, so it is initialized only after createInstance has been
         * called.
         */
        lateinit var instance: YPApi

        fun createInstance(configuration: Configuration) {
            // The result is discarded on purpose, because the constructor stores itself in
            // instance.
            YPApi(configuration)
        }

        // Response code returned when the session can no longer be refreshed
        val INVALID_REFRESH_TOKEN_ERROR_CODE = 600
    }

}
