/*
 * Configures the single YPApi client and fills every remote module slot of RemoteStore with its
 * Retrofit-backed implementation. The init block runs YPApi.createInstance before assigning the
 * modules. The shown modules read YPApi.instance on each request, so this store must be
 * constructed before any of their methods is called.
 */
package com.sylavan.app.worker.store.remote.retrofit

import android.os.Build
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.Utils
import com.sylavan.app.worker.store.remote.RemoteStore
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi

/**
 * The listener is kept as a property and is also passed to the client configuration through
 * setTokenStatusListener.
 */
class RetrofitRemoteStore(val tokenStatusListener: YPApi.TokenStatusListener) : RemoteStore() {

    init {
        YPApi.createInstance(
            YPApi.Configuration()
                .setBaseUrl(Constants.URL)
                .setClientId(Constants.CLIENT_ID)
                .setClientSecret(Constants.CLIENT_SECRET)
                .addConstantHeader("Content-Type", "application/json")
                .addConstantHeader("Accept", "application/json")
                .addConstantHeader("OS", "android")
                .addConstantHeader("Version", "2.2.1-87")
                .addConstantHeader("User-Agent", "${Utils.getPackage()}/2.2.1-87 (android; API ${Build.VERSION.SDK_INT} ; OkHttp ${System.getProperty("http.agent")})")
                .setScope(Constants.SCOPE)
                .setMaxItem(Constants.MAX_ITEM)
                .setTokenStatusListener(tokenStatusListener)
        )

        // Each slot receives a new instance here, so every store object gets its own set of module
        // objects.
        authModule = RetrofitRemoteAuthModule()
        userModule = RetrofitRemoteUserModule()
        eventModule = RetrofitRemoteEventModule()
        eventPlanningModule = RetrofitRemoteEventPlanningModule()
        ticketModule = RetrofitRemoteTicketModule()
        ticketPlanningModule = RetrofitRemoteTicketPlanningModule()
        orgaModule = RetrofitRemoteOrgaModule()
        notifModule = RetrofitRemoteNotifModule()
        orderModule = RetrofitRemoteOrderModule()
        networkingModule = RetrofitRemoteNetworkingModule()
        pictureModule = RetrofitRemotePictureModule()
        categoryModule = RetrofitRemoteCategoryModule()
    }

}
