/*
 * Opens the app's Realm database and assigns each LocalStore module its implementation. Every
 * Realm-backed module shares the single instance opened here, while preferences are stored in
 * SharedPreferences.
 */
package com.sylavan.app.worker.store.local.realm

import android.content.Context

import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.store.local.LocalCategoryModule
import com.sylavan.app.worker.store.local.LocalEventModule
import com.sylavan.app.worker.store.local.LocalHistoryModule
import com.sylavan.app.worker.store.local.LocalNetworkingModule
import com.sylavan.app.worker.store.local.LocalNotifModule
import com.sylavan.app.worker.store.local.LocalOrgaModule
import com.sylavan.app.worker.store.local.LocalPrefModule
import com.sylavan.app.worker.store.local.LocalStore
import com.sylavan.app.worker.store.local.LocalUserModule
import com.sylavan.app.worker.store.locale.LocalTicketModule
import com.sylavan.app.worker.store.locale.realm.RealmLocalEventModule

import io.realm.Realm
import io.realm.RealmConfiguration

class RealmLocalStore(context: Context = Injector.context) : LocalStore() {

    init {
        // Realm.init must run before any configuration is built or any instance is opened.
        Realm.init(context)
        // With deleteRealmIfMigrationNeeded, a stored file whose schema does not match version 5
        // and the current models is deleted and recreated, so cached data is lost rather than
        // migrated.
        val config = RealmConfiguration.Builder()
            .schemaVersion(5)
            .deleteRealmIfMigrationNeeded()
            .build()
        // A Realm instance is tied to the thread that opens it, so the modules below must be used
        // from that thread.
        val _realm = Realm.getInstance(config)

        prefModule = RealmLocalPrefModule()
        userModule = RealmLocalUserModule(_realm)
        categoryModule = RealmLocalCategoryModule(_realm)
        eventModule = RealmLocalEventModule(_realm)
        ticketModule = RealmLocalTicketModule(_realm)
        orgaModule = RealmLocalOrgaModule(_realm)
        notifModule = RealmLocalNotifModule(_realm)
        historyModule = RealmLocalHistoryModule(_realm)
        networkingModule = RealmLocalNetworkingModule(_realm)
    }
}
