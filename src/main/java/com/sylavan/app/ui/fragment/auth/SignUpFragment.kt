/*
 * Runs a sign-up flow in steps: when the view is created it launches category selection, then
 * location selection, and each result arrives in onActivityResult. Once both are chosen it reveals
 * a switcher that offers email or Facebook sign-up. The chosen category ids, tag ids and city are
 * kept in fields, and both sign-up paths send a request to the output interactor only when all
 * three are non-null. Replies come back through showSignUpSuccess or showSignUpError, and both
 * close the progress dialog. onBackPressed steps back through the same stages in reverse order.
 */
package com.sylavan.app.ui.fragment.auth

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.sylavan.app.R
import com.sylavan.app.contract.auth.signup.SignUpConfigurator
import com.sylavan.app.contract.auth.signup.SignUpContract.Controller
import com.sylavan.app.contract.auth.signup.SignUpContract.FBRequest
import com.sylavan.app.contract.auth.signup.SignUpContract.Interactor
import com.sylavan.app.contract.auth.signup.SignUpContract.SignUpMethod
import com.sylavan.app.contract.auth.signup.SignUpContract.SignUpRequest
import com.sylavan.app.contract.auth.signup.SignUpContract.TagError
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.extensions.Unwrapper
import com.sylavan.app.ui.activity.category.CategoryActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.widget.YCEditText
import com.sylavan.app.ui.widget.dialog.YCProgressDialog
import kotlinx.android.synthetic.main.fragment_signup.*

class SignUpFragment : YPFragment(), Controller, View.OnClickListener {

    // short companion object for instantiating a fragment
    companion object {
        fun instantiate(): SignUpFragment {
            return SignUpFragment()
        }
    }

    // output interactor, set by the configurator
    lateinit var output: Interactor

    // Facebook sdk's manager & callback
    private val loginManager: LoginManager by lazy { LoginManager.getInstance() }
    // Created in onCreate and shared by every Facebook login attempt; activity results that match
    // neither navigator request code are forwarded to it.
    lateinit var callbackManager: CallbackManager

    // holders for signup request
    private var city: String? = null
    // Null means categories have not been chosen yet; goToCategories resets both lists to null
    // along with the city.
    private var catIds: ArrayList<Int>? = null
    private var tagIds: ArrayList<Int>? = null

    // form's visibility
    private var isFormVisible: Boolean = false

    // progress dialog
    private var progressDialog: YCProgressDialog? = null

    // The callback manager is created here so it already exists when onActivityResult forwards
    // Facebook results to it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // create the facebook callback manager
        callbackManager = CallbackManager.Factory.create()

        // configure the fragment
        SignUpConfigurator.configure(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signup, container, false)
    }

    // Ends by launching category selection, so each newly created view restarts the flow from the
    // first step with cleared selections.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // action bar's back
        signUpActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)

        // signup buttons
        signUpWithEmail.setOnClickListener(this)
        signUpWithFB.setOnClickListener(this)
        
        // password's extra button
        signUpPassword.findViewById<ImageButton>(R.id.editExtra).setOnClickListener(this)

        // sign up button
        signUpButton.setOnClickListener(this)

        // links
        signUpCGU1.movementMethod = LinkMovementMethod.getInstance()
        signUpCGU2.movementMethod = LinkMovementMethod.getInstance()

        // set view switcher's animations
        signUpSwitcher.setInAnimation(context, R.anim.alpha_in)
        signUpSwitcher.setOutAnimation(context, R.anim.alpha_out)

        // go to first category selection
        goToCategories()
    }

    // Each navigator request code moves the flow forward a step or back a step; any other request
    // code goes to the Facebook SDK.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // depending on the result
        when (requestCode) {
        // come back from category
            Navigator.CATEGORY_REQUEST_CODE -> when (resultCode) {
            // result ok
                RESULT_OK -> {
                    catIds = data?.getIntegerArrayListExtra(CategoryActivity.CATEGORIES)
                    tagIds = data?.getIntegerArrayListExtra(CategoryActivity.TAGS)
                    // Moves on to location if at least one list came back; if both extras are
                    // missing, the screen backs out.
                    if (catIds == null && tagIds == null) activity?.onBackPressed() else {
                        goToLocation()
                    }
                }
            // result ko
                else -> {
                    catIds = null
                    tagIds = null
                    // Posted through a Handler so the back press runs after this result callback
                    // has returned, not inside it.
                    Handler().post { activity?.onBackPressed() }
                }
            }
        // come back from location
            Navigator.LOCATION_REQUEST_CODE -> {
                // result ok
                if (resultCode == RESULT_OK) {
                    // goToLocation clears city before launching, so a cancelled or empty location
                    // result leaves city null and sends the user back to categories, which clears
                    // everything.
                    city = data?.getStringExtra(LocationActivity.CITY)
                    signUpSwitcher.visibility = View.VISIBLE
                    signUpActionBar.titleRes = R.string.signUpMethodTitle
                }
                if (city == null) goToCategories()
            }

        // facebook results
            else -> callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Returning false means the back press was handled here; true lets the caller pop. The checks
    // run from the latest step to the earliest: email form, then location, then categories.
    override fun onBackPressed(): Boolean {
        // if the form is visible
        if (isFormVisible) {
            // hide keyboard if necessary
            view?.findFocus()?.let { if (context != null) Utils.hideKeyboard(context!!, it) }
            isFormVisible = false
            signUpActionBar.titleRes = R.string.signUpMethodTitle
            // Resets the switcher and moves it, which takes the user from the email form back to
            // the sign-up method choice.
            signUpSwitcher.reset()
            signUpSwitcher.showNext()
            return false
        }
        // otherwise if we have the city, go back to location
        if (city != null) {
            goToLocation()
            return false
        }
        // otherwise if we have categories, go back to them
        if (catIds != null && tagIds != null) {
            goToCategories()
            return false
        }
        // otherwise pop
        return true
    }

    // Logs the action that matches the method used, opens the next screen and finishes the host
    // activity.
    override fun showSignUpSuccess(signUpMethod: SignUpMethod) {
        // cancel progress dialog
        dismissProgressDialog()

        // log
        when (signUpMethod) {
            SignUpMethod.EMAIL -> LogUtils.logAction(LogUtils.Action.SIGN_UP_EMAIL)
            SignUpMethod.FB -> LogUtils.logAction(LogUtils.Action.SIGN_UP_FB)
        }

        // move to next screen
        Navigator.goToBenefitNotif(this)
        activity?.finish()
    }

    // Each pair is handled on its own, so several field errors can show at once. Only API and
    // Facebook errors are shown as toasts and logged with their message.
    override fun showSignUpError(signUpMethod: SignUpMethod, displayErrors: List<Pair<TagError, Error>>) {
        // cancel progress dialog
        dismissProgressDialog()
        // display the errors
        displayErrors.forEach {
            when (it.first) {
            // just show the error under view
                TagError.FIRST_NAME -> signUpFirstName.error = it.second.message
                TagError.LAST_NAME -> signUpLastName.error = it.second.message
                TagError.EMAIL -> signUpEmail.error = it.second.message
                TagError.PASSWORD -> signUpPassword.error = it.second.message
            // show toasts for others
                TagError.API, TagError.FB -> {
                    showToast(it.second)
                    // log
                    when (signUpMethod) {
                        SignUpMethod.EMAIL -> LogUtils.logAction(LogUtils.Action.SIGN_UP_EMAIL, error = it.second.message)
                        SignUpMethod.FB -> LogUtils.logAction(LogUtils.Action.SIGN_UP_FB, error = it.second.message)
                    }
                }
            }
        }
    }

    // Field errors are cleared on every click, including back and the password toggle, before the
    // clicked view is matched.
    override fun onClick(v: View?) {
        // clear errors
        signUpFirstName.error = null
        signUpLastName.error = null
        signUpEmail.error = null
        signUpPassword.error = null

        when (v) {
        // pop when clicking back
            signUpActionBar.findViewById<ImageButton>(R.id.actionLeft) -> activity?.onBackPressed()
        // if the form isn't visible, display it
            signUpWithEmail -> {
                isFormVisible = true
                signUpActionBar.titleRes = R.string.signUpWithEmailTitle
                signUpSwitcher.showNext()
            }
        // sign up with facebook
            signUpWithFB -> if (city != null && catIds != null && tagIds != null) {
                // log it into facebook
                loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult?) {
                        // progress dialog
                        showProgressDialog(resources.getString(R.string.signUpProgressTitle))

                        // make our sign up request
                        output.signUpFB(FBRequest(city!!, catIds!!, tagIds!!))
                    }

                    // Cancelling the Facebook login leaves the screen as it is, with no message.
                    override fun onCancel() {}

                    override fun onError(error: FacebookException?) {
                        // if the facebook error is an authorization exception, refresh the facebook token
                        if (error is FacebookAuthorizationException) AccessToken.refreshCurrentAccessTokenAsync()
                    }
                })
                // Starts the Facebook login; its result comes back through onActivityResult's
                // fallback branch to callbackManager, which then calls the callback above.
                loginManager.logInWithReadPermissions(this, Constants.FACEBOOK_LOGIN_PERMISSIONS)
            }
        // switch between password visibility
            signUpPassword.findViewById<ImageButton>(R.id.editExtra) -> {
                // Toggles between hidden and plain input; any other input type switches to hidden.
                if (signUpPassword.inputType == YCEditText.Input.PASSWORD)
                // show the password
                    signUpPassword.inputType = YCEditText.Input.NORMAL
                else
                // hide the password
                    signUpPassword.inputType = YCEditText.Input.PASSWORD
            }
        // sign up button
            signUpButton -> if (city != null && catIds != null && tagIds != null) {
                showProgressDialog(resources.getString(R.string.signUpProgressTitle))
                output.signUp(SignUpRequest(signUpEmail.value, signUpPassword.value, signUpFirstName.value, signUpLastName.value, city!!, catIds!!, tagIds!!))
            }
        }
    }

    // Clears the city as well as both lists, because choosing categories again restarts the later
    // location step.
    private fun goToCategories() {
        catIds = null
        tagIds = null
        city = null
        Navigator.goToCategories(this, 1, 3)
    }

    // Hides the method switcher while the location is chosen and clears the city, so a cancelled
    // result can be spotted in onActivityResult.
    private fun goToLocation() {
        signUpSwitcher.visibility = View.GONE
        city = null
        Navigator.goToLocation(this, 3, 3)
    }

    // Dismisses any open dialog first so only one is tracked; if there is no context, no dialog is
    // shown.
    private fun showProgressDialog(title: String) {
        dismissProgressDialog()
        context?.let { progressDialog = YCProgressDialog.build(YCProgressDialog.Builder(it, title, resources.getString(R.string.pleaseWait))).apply { show() } }
        Unwrapper(context)
    }

    // Only dismisses the dialog; the reference stays set until the next showProgressDialog
    // replaces it.
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }
}
