/*
 * Hosts the authentication start screen, where two buttons swap a sign-up or login fragment into
 * authContainer. Back presses go first to whichever of those fragments is current, and fall back
 * to the default behaviour otherwise. Callers build the launch intent through getIntent. Its
 * session-lost flag is read back in onCreate to decide whether to show an explanatory dialog,
 * after the click listeners are set and before AuthConfigurator.configure runs.
 */
package com.sylavan.app.ui.activity.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.sylavan.app.R
import com.sylavan.app.contract.auth.AuthConfigurator
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.fragment.auth.LoginFragment
import com.sylavan.app.ui.fragment.auth.SignUpFragment
import com.sylavan.app.ui.widget.YCFullButton
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.dialog.YCDialog

open class AuthActivity : YPActivity(), View.OnClickListener {

    companion object {

        /**
         * Stores the flag under Extra.SESSION_LOST so that onCreate can read it back; pass true to
         * have the lost-session dialog appear on arrival.
         */
        fun getIntent(context: Context, sessionLost: Boolean): Intent {

            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra(Extra.SESSION_LOST, sessionLost)
            return intent

        }

    }

    private var sessionLost = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // Passing 0 for both animations suppresses the window transition when this screen opens.
        overridePendingTransition(0, 0)
        LogUtils.logScreen(LogUtils.Screen.BEGIN)

        findViewById<YCTinyButton>(R.id.authCreateAccountButton).setOnClickListener(this)
        findViewById<YCFullButton>(R.id.authConnectButton).setOnClickListener(this)

        // A null intent, null extras or an absent key all give false, so only an explicit true
        // from getIntent can lead to the dialog below.
        sessionLost = intent?.extras?.getBoolean(Extra.SESSION_LOST) ?: false

        AuthConfigurator.configure(this)

        // Both the flag and isShown must hold; the dialog's single button only dismisses it.
        if(sessionLost && isShown) {
            YCDialog.build(YCDialog.Builder(this, resources.getString(R.string.authLostSessionTitle), resources.getString(R.string.authLostSessionMessage), null, null, resources.getString(R.string.ok), { dialog ->
                dialog.dismiss()
            })).show()
        }
    }

    override fun onBackPressed() {

        // Only sign-up and login fragments are consulted. A true result from their onBackPressed
        // empties the container, while false leaves everything as it is and does not close the
        // activity.
        val fragment = getCurrentFragment(R.id.authContainer)
        if(fragment is SignUpFragment) {
            if(fragment.onBackPressed()) {
                removeCurrentFragment()
            }
        } else if(fragment is LoginFragment) {
            if(fragment.onBackPressed()) {
                removeCurrentFragment()
            }
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Detaches this activity from the same two buttons that onCreate wired up, before the base
     * teardown runs.
     */
    override fun onDestroy() {
        findViewById<YCTinyButton>(R.id.authCreateAccountButton).setOnClickListener(null)
        findViewById<YCFullButton>(R.id.authConnectButton).setOnClickListener(null)
        super.onDestroy()
    }

    private fun removeCurrentFragment() {
        // Passing null to showFragment is used here to clear the container.
        showFragment(R.id.authContainer, null)
    }

    override fun onClick(v: View?) {

        // The clicked view is compared against freshly looked-up buttons; each match logs its
        // screen and then shows a new fragment instance.
        if(v == findViewById<YCTinyButton>(R.id.authCreateAccountButton)) {
            LogUtils.logScreen(LogUtils.Screen.SIGN_UP)
            showFragment(R.id.authContainer, SignUpFragment.instantiate())
        } else if(v == findViewById<YCFullButton>(R.id.authConnectButton)) {
            LogUtils.logScreen(LogUtils.Screen.LOGIN)
            showFragment(R.id.authContainer, LoginFragment.instantiate())
        }

    }

}
