/*
 * Runs app-wide setup at process start: logging, Batch push (interceptor, alert-only type, default
 * channel name), Universal Image Loader with memory and disk caching and its logs off, Places, and
 * the Injector, whose local store is then cleaned. It also acts as YPApi's token listener,
 * converting between the API Token and the TokenModel held in AuthWorker.token. disconnect ends a
 * session and either sends the tracked activity to auth or exits the process.
 */
package com.sylavan.app

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.multidex.MultiDexApplication
import com.batch.android.Batch
import com.batch.android.BatchNotificationChannelsManager
import com.batch.android.Config
import com.batch.android.PushNotificationType
import com.google.android.libraries.places.api.Places
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.utils.L
import com.sylavan.app.model.TokenModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.batch.YPNotificationInterceptor
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.worker.AuthWorker
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.sylavan.app.worker.store.remote.retrofit.sdk.model.Token
import java.util.EnumSet

class YPApp : MultiDexApplication(), YPApi.TokenStatusListener {

    /**
     * Not assigned in this class; when null, disconnect exits the process instead of navigating.
     */
    var currentActivity: YPActivity? = null

    override fun onCreate() {
        super.onCreate()

        LogUtils.init(this)

        initBatchNotif()

        val config = ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build())
                .build()

        L.writeLogs(false)
        L.writeDebugLogs(false)

        ImageLoader.getInstance().init(config)

        Places.initialize(this, "YOUR_PLACES_API_KEY")

        // The Injector gets the application context before its localStore is touched.
        Injector.configure(this)
        Injector.localStore.clean()
    }

    private fun initBatchNotif() {
        Batch.setConfig(Config("YOUR_BATCH_API_KEY"))

        Batch.Push.setSmallIconResourceId(R.mipmap.icon_app)
        Batch.Push.setNotificationsColor(resources.getColor(R.color.colorAccent))

        Batch.Push.setNotificationInterceptor(YPNotificationInterceptor())
        Batch.Push.setNotificationsType(EnumSet.of(PushNotificationType.ALERT))

        Batch.Push.getChannelsManager().setChannelNameProvider(object : BatchNotificationChannelsManager.ChannelNameProvider {
            override fun getDefaultChannelName(): String {
                return getString(R.string.notification_channel_desc)
            }

        })
    }

    fun disconnect(sessionLost: Boolean = false) {
        // Posted to the main looper, so the user log reset and store drop run later on the main
        // thread, not inline with the steps below.
        Handler(Looper.getMainLooper()).post {
            LogUtils.logUser(null)
            Injector.localStore.drop()
        }

        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        if (!Batch.isOptedOut(this)) {
            Batch.optOut(this)
        }

        if (currentActivity != null) {
            Navigator.goToAuth(currentActivity as Navigator.Router, sessionLost)
            // finishAffinity also finishes the activities below this one in its task that share
            // its affinity.
            currentActivity!!.finishAffinity()
        } else {
            // Queued on the same looper after the drop above, so the store is dropped before the
            // process exits with status 1.
            Handler(Looper.getMainLooper()).post {
                System.exit(1)
            }
        }
    }

    /**
     * Rebuilt from AuthWorker.token on each read; null while no token is held.
     */
    override val token: Token? get() {
        return AuthWorker.token?.toApi()
    }

    override fun tokenReceived(token: Token) {
        AuthWorker.token = fromApi(token)
    }

    override fun tokenInvalidate() {
        // sessionLost = true reaches Navigator.goToAuth when an activity is tracked.
        disconnect(true)
    }

    private fun fromApi(token: Token): TokenModel {
        val model = TokenModel()
        model.accessToken = token.accessToken
        model.refreshToken = token.refreshToken
        model.scope = token.scope
        model.tokenType = token.tokenType
        model.expiresIn = token.expiresIn
        // expiresAt is recomputed from the local clock and the Token's own expiresAt is ignored;
        // for example, expiresIn 3600 at time T gives T + 3,600,000 ms.
        model.expiresAt = System.currentTimeMillis() + token.expiresIn * 1000L
        return model
    }

    private fun TokenModel.toApi(): Token {
        val model = Token()
        model.accessToken = this.accessToken
        model.refreshToken = this.refreshToken
        model.scope = this.scope
        model.tokenType = this.tokenType
        model.expiresIn = this.expiresIn
        // The stored expiresAt is copied unchanged, so reading the token back keeps the expiry
        // fixed when it was received.
        model.expiresAt = this.expiresAt
        return model
    }
}
