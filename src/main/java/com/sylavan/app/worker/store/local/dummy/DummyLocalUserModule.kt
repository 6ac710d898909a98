/*
 * Keeps the current user in a nullable field; drop sets it to null and clean does nothing.
 */
package com.sylavan.app.worker.store.local.dummy

import com.sylavan.app.model.UserModel
import com.sylavan.app.worker.store.local.LocalUserModule

class DummyLocalUserModule: LocalUserModule {
    override var user: UserModel? = null

    override fun clean() {

    }

    override fun drop() {
        user = null
    }
}
