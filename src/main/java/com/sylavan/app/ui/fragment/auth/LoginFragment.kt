/*
 * Runs the sign-in screen: email and password login, Facebook login and a forgot-password request.
 * Each button tap opens a progress dialog and hands the typed values to the interactor in output.
 * Results come back through the LoginContract.Controller callbacks, and each of those closes the
 * dialog first. It then shows field errors or toasts, logs the action, or navigates away. output
 * is lateinit and never assigned in this class, so it must be set before any login or
 * forgot-password tap reaches onClick.
 */
package com.sylavan.app.ui.fragment.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.sylavan.app.R
import com.sylavan.app.contract.auth.login.LoginConfigurator
import com.sylavan.app.contract.auth.login.LoginContract
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.LogUtils.Action
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.widget.YCEditText
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.dialog.YCProgressDialog
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : YPFragment(), LoginContract.Controller, View.OnClickListener {

    // Created in onCreate and given every activity result in onActivityResult, which is how the
    // Facebook SDK reaches the callback registered in onClick.
    lateinit var callbackManager: CallbackManager

    // Reading this before it is assigned throws UninitializedPropertyAccessException.
    lateinit var output: LoginContract.Interactor

    // Holds at most one dialog, because showProgressDialog dismisses the current one before
    // replacing it; it stays null while no context has been available.
    private var progressDialog: YCProgressDialog? = null
    // Resolved on the first Facebook tap, not when the fragment is created.
    private val loginManager by lazy { LoginManager.getInstance() }

    companion object {
        fun instantiate(): LoginFragment = LoginFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbackManager = CallbackManager.Factory.create()
        LoginConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every listener here is this fragment, so onClick tells the views apart by comparing the
        // clicked view with each one.
        loginActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        loginActionBar.findViewById<ImageButton>(R.id.actionRight).setOnClickListener(this)
        loginPassword.findViewById<ImageButton>(R.id.editExtra).setOnClickListener(this)
        loginButton.setOnClickListener(this)
        loginFBConnect.setOnClickListener(this)
        loginForgotPassword.setOnClickListener(this)
    }

    override fun onBackPressed(): Boolean {
        // Hides the keyboard from whichever view holds focus; with no focused view or no context,
        // back handling goes straight to the superclass.
        view?.findFocus()?.apply {
            this@LoginFragment.context?.let { Utils.hideKeyboard(it, this) }
        }
        return super.onBackPressed()
    }

    // Finishing the activity after navigating keeps the user from returning to the login screen
    // with the back button.
    override fun showLoginSuccess(loginMethod: LoginContract.LoginMethod) {
        dismissProgressDialog()
        when (loginMethod) {
            LoginContract.LoginMethod.EMAIL -> {
                LogUtils.logAction(Action.LOGIN_EMAIL)
            }
            LoginContract.LoginMethod.FB -> {
                LogUtils.logAction(Action.LOGIN_FB)
            }
        }
        Navigator.goToBenefitNotif(this)
        activity?.finish()
    }

    // EMAIL and PASSWORD errors appear inline on their fields, while API and FB errors become a
    // toast and a log entry. For example, [(EMAIL, e1), (API, e2)] sets e1 on the email field,
    // toasts e2 and logs it under LOGIN_EMAIL or LOGIN_FB, depending on loginMethod.
    override fun showLoginError(loginMethod: LoginContract.LoginMethod, displayErrors: List<Pair<LoginContract.TagError, Error>>) {
        dismissProgressDialog()
        displayErrors.forEach {
            when (it.first) {
                LoginContract.TagError.EMAIL -> loginEmail.setError(it.second.message)
                LoginContract.TagError.PASSWORD -> loginPassword.setError(it.second.message)
                LoginContract.TagError.API, LoginContract.TagError.FB -> {
                    showToast(it.second)
                    when (loginMethod) {
                        LoginContract.LoginMethod.EMAIL -> {
                            LogUtils.logAction(Action.LOGIN_EMAIL, error = it.second.message)
                        }
                        LoginContract.LoginMethod.FB -> {
                            LogUtils.logAction(Action.LOGIN_FB, error = it.second.message)
                        }
                    }
                }
            }
        }
    }

    override fun showFPSuccess() {
        dismissProgressDialog()
        LogUtils.logAction(Action.LOGIN_FP)
        // The dialog is built only while the fragment is shown and still has a context.
        if (isShown() && context != null) {
            YCDialog.build(YCDialog.Builder(context!!,
                    resources.getString(R.string.forgotPasswordTitle),
                    resources.getString(R.string.forgotPasswordMessage), null, null,
                    resources.getString(R.string.ok), { dialog -> dialog.dismiss() })).show()
        }
    }

    override fun showFPError(displayErrors: List<Pair<LoginContract.TagError, Error>>) {
        dismissProgressDialog()
        displayErrors.forEach {
            // Only EMAIL and API tags are handled; PASSWORD and FB pairs fall into else and are
            // dropped.
            when (it.first) {
                LoginContract.TagError.EMAIL -> loginEmail.setError(it.second.message)
                LoginContract.TagError.API -> {
                    showToast(it.second)
                    LogUtils.logAction(Action.LOGIN_FP, error = it.second.message)
                }
                else -> {}
            }
        }
    }

    override fun onClick(v: View?) {
        // Clears old field errors on every tap, including the password-visibility toggle, so stale
        // messages never sit beside a new request.
        loginEmail.setError(null)
        loginPassword.setError(null)
        when(v) {
            loginActionBar.findViewById<ImageButton>(R.id.actionLeft) -> {
                activity?.onBackPressed()
            }
            loginPassword.findViewById<ImageButton>(R.id.editExtra) -> {
                // Toggles between PASSWORD and NORMAL; any other current input type switches to
                // PASSWORD.
                if (loginPassword.inputType == YCEditText.Input.PASSWORD) {
                    loginPassword.inputType = YCEditText.Input.NORMAL
                } else {
                    loginPassword.inputType = YCEditText.Input.PASSWORD
                }
            }
            loginButton -> {
                val dialogTitle = resources.getString(R.string.loginProgressTitle)
                showProgressDialog(dialogTitle)
                // The outcome arrives later through showLoginSuccess or showLoginError, which
                // close this dialog.
                output.login(LoginContract.LoginRequest(loginEmail.value, loginPassword.value))
            }
            loginFBConnect -> {
                loginManager.apply {
                    // onSuccess opens the progress dialog and calls output.loginFB() without
                    // passing the LoginResult on; onCancel leaves the screen as it is.
                    registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                        override fun onSuccess(result: LoginResult?) {
                            showProgressDialog(resources.getString(R.string.loginProgressTitle))
                            output.loginFB()
                        }

                        override fun onCancel() {
                        }

                        override fun onError(error: FacebookException?) {
                            // No progress dialog is open at this point, because one opens only in
                            // onSuccess.
                            showToast(Error.build(ErrorDomain.LOGIN_FB, ErrorType.FB_SDK))
                        }
                    })
                }
                // The SDK's answer returns through onActivityResult and callbackManager to the
                // callback above.
                loginManager.logInWithReadPermissions(this@LoginFragment, Constants.FACEBOOK_LOGIN_PERMISSIONS)
            }
            loginForgotPassword -> {
                val dialogTitle = resources.getString(R.string.forgotPasswordProgressTitle)
                showProgressDialog(dialogTitle)
                // Only the email field is sent; the password is ignored for this request.
                output.forgotPassword(LoginContract.FPRequest(loginEmail.value))
            }
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    private fun showProgressDialog(title: String) {
        // Dismissing first means a quick second tap never leaves an earlier dialog on screen with
        // nothing referencing it.
        dismissProgressDialog()
        if (context != null) {
            progressDialog = YCProgressDialog.build(YCProgressDialog.Builder(context!!,
                    title,
                    resources.getString(R.string.pleaseWait)))
            progressDialog?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded; callbackManager handles the ones that belong to the Facebook
        // login.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
