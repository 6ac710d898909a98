/*
 * Holds app-wide settings as lazily computed values on one object. The environment is fixed to
 * PROD by parsing an uppercased name. The API URL is joined from a base host, which a JVM system
 * property can override, and the Facebook app id depends on that environment.
 */
package com.sylavan.app.tools

/**
 * Constants
 */
object Constants {

    /**
     * Global environment
     */
    enum class Environment(val env: String) {
        LOCAL("local"),
        STAGE("stage"),
        PROD("prod"),
        FIXTURES(""),
        UNITEST("")
    }

    /**
     * Current environment
     */
    private val environment: Environment = Environment.valueOf("prod".toUpperCase())
    /**
     * Read-only accessor over the private environment; FACEBOOK_ID branches on it.
     */
    val ENV
        get() = environment

    /**
     * Url
     */
    val URL: String by lazy { BASE_URL + SUFFIX + VERSION }
    /**
     * Setting the api.url system property replaces the default host; it is read once, on first
     * access to URL.
     */
    private val BASE_URL: String by lazy { System.getProperty("api.url", "https://api.events.example/") }
    private val SUFFIX: String by lazy { "" }
    private val VERSION: String by lazy { "v1/" }

    /**
     * Client
     */
    val CLIENT_ID: String by lazy { "YOUR_CLIENT_ID" }
    val CLIENT_SECRET: String by lazy { "YOUR_CLIENT_SECRET" }
    val SCOPE: String by lazy { "application_user" }

    /**
     * Max item
     */
    val MAX_ITEM: Int by lazy { 20 }

    /**
     * Webview
     */
    val WEBVIEW_EXTRA_OS: String by lazy { "from=yp-app-android" }

    /**
     * Fb
     */
    val FACEBOOK_LOGIN_PERMISSIONS: List<String> by lazy { listOf("email") }
    /**
     * LOCAL reuses the stage id, and FIXTURES or UNITEST fall through to the production id.
     */
    val FACEBOOK_ID: String by lazy {
        when (ENV) {
            Environment.PROD -> "YOUR_FACEBOOK_APP_ID"
            Environment.STAGE -> "YOUR_FACEBOOK_STAGE_APP_ID"
            Environment.LOCAL -> "YOUR_FACEBOOK_STAGE_APP_ID"
            else -> "YOUR_FACEBOOK_APP_ID"
        }
    }

    val TOKEN_SECURITY_TIME: Long by lazy { 90000L }

    /**
     * Default id
     */
    val ID_NONE: Int by lazy { -1 }

}
