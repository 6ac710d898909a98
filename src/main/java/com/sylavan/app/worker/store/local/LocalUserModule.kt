/*
 * Local user contract: a single nullable, replaceable user model.
 */
package com.sylavan.app.worker.store.local

import com.sylavan.app.model.UserModel

interface LocalUserModule : LocalModule {
    var user: UserModel?
}
