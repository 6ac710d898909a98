/*
 * Object exposing a configure entry point that takes an AuthActivity.
 */
package com.sylavan.app.contract.auth

import com.sylavan.app.ui.activity.start.AuthActivity

object AuthConfigurator {

    fun configure(view: AuthActivity) {

    }
}
