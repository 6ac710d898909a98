/*
 * Exercises start-up routing, the walkthrough, email sign-in and sign-up, forgotten password, the
 * Facebook hand-over, the push-notification choice, log-out and session loss, under Robolectric
 * against the server built fresh by setUp before each test. A test usually sets AuthWorker.token
 * or UserWorker flags directly, then launches an activity through launch(). It then checks where
 * the app goes next through started() and assertStarts(), which poll the main looper while
 * advancing its clock until an activity start is recorded. The form helpers reach the editValue
 * and editError views inside each composite field, and click() drains the looper after every
 * click. Results the app sends are checked both through the workers and by reading server.state().
 */
package com.sylavan.app.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.batch.android.Batch
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.apiserver.ApiServer
import com.sylavan.app.R
import com.sylavan.app.YPApp
import com.sylavan.app.model.TokenModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.support.TestApi
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.category.CategoryActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.activity.start.AuthActivity
import com.sylavan.app.ui.activity.start.BenefitNotifActivity
import com.sylavan.app.ui.activity.start.SplashActivity
import com.sylavan.app.ui.activity.start.WTActivity
import com.sylavan.app.worker.AuthWorker
import com.sylavan.app.worker.UserWorker
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.retrofit.sdk.YPApi
import com.viewpagerindicator.CirclePageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start-up, walkthrough, sign-in, sign-up, push choice and log-out, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartAuthJobsTest {

    /**
     * Reassigned before each test. Tests read server.state() to check what the app wrote, or
     * change it before the app reads it.
     */
    private lateinit var server: ApiServer
    /**
     * Cast to YPApp because the application also serves as the token status listener handed to
     * YPApi.
     */
    private val app get() = RuntimeEnvironment.getApplication() as YPApp

    @Before
    fun setUp() {
        server = TestApi.fresh()
    }

    /** Runs the main looper, its clock going on, until the app starts an activity; returns that intent. */
    private fun started(): Intent {
        var intent: Intent? = null
        TestApi.idleUntil {
            // Each poll advances the main-looper clock by 100 ms, so delayed posts such as a
            // splash delay eventually run. nextStartedActivity removes the intent it returns, so
            // each start is consumed once. The loop only ends once intent is non-null, which the
            // !! below relies on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /**
     * A null component gives a null class name, which fails the comparison instead of throwing.
     */
    private fun assertStarts(type: Class<*>): Intent = started().also { assertEquals(type.name, it.component?.className) }

    /**
     * By default the intent simply targets the activity class. setup() takes the activity through
     * create, start and resume.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
            Robolectric.buildActivity(type, intent).setup().get()

    /**
     * The id names the outer form field. The text goes into its inner editValue view.
     */
    private fun type(parent: View, id: Int, text: String) =
            parent.findViewById<View>(id).findViewById<TextView>(R.id.editValue).setText(text)

    private fun fieldError(parent: View, id: Int) =
            parent.findViewById<View>(id).findViewById<TextView>(R.id.editError).text.toString()

    /**
     * The idle lets work posted by the click, such as validation, requests and activity starts,
     * run before the test asserts.
     */
    private fun click(parent: View, id: Int) {
        parent.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The message of the toast the app showed last, once it shows. */
    private fun toast(): String {
        // The toast can follow a network answer, so the test waits for it. Its text is read from a
        // toastMessage view inside the toast's own layout.
        TestApi.idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastMessage).text.toString()
    }

    private fun logInExpired() {
        // The walkthrough is marked as seen so the splash screen routes by the session instead of
        // to the walkthrough. An expiresAt of 0 makes the stored token count as expired, so the
        // app must refresh it.
        TestApi.login()
        UserWorker.setHasAlreadySeenWT(true)
        AuthWorker.token = AuthWorker.token!!.apply { expiresAt = 0 }
    }

    /** The device installs the Facebook SDK's init provider (manifest), which Robolectric leaves out. */
    private fun facebookInstalled() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    /** Facebook's login screen answers the request the app handed over with a signed-in account. */
    private fun facebookSignsIn(activity: Activity, fbIntent: Intent) {
        // The app's login request is read back from the intent extra it handed to the Facebook
        // screen. createTokenResult is a private static method reached by reflection, which builds
        // a success result carrying an AccessToken for Facebook user 4242 with the email
        // permission. Returning that result with RESULT_OK makes the activity receive it as
        // Facebook's answer.
        val request = fbIntent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken("fb-access", FacebookSdk.getApplicationId(), "4242", listOf("email"), null, null, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
                .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(activity).receiveResult(fbIntent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    @Test
    fun appStartLeadsAFreshInstallToTheWalkthrough() {
        // The image loader must already be initialised once the application has been created,
        // before any activity starts.
        assertTrue(ImageLoader.getInstance().isInited)

        // A fresh install has not seen the walkthrough, so the splash screen sends it there.
        launch(SplashActivity::class.java)
        assertStarts(WTActivity::class.java)
    }

    @Test
    fun walkthroughShowsItsPagesThenBeginOpensAuth() {
        val wt = launch(WTActivity::class.java)
        val root = wt.window.decorView
        assertEquals(4, root.findViewById<ViewPager>(R.id.wtPager).adapter!!.count)
        val indicator = root.findViewById<CirclePageIndicator>(R.id.wtPagerIndicator)   // the current page stands out
        // The indicator colours are compared so that neither the page colour nor white would make
        // the current page invisible.
        assertTrue(indicator.fillColor != indicator.pageColor && indicator.fillColor != app.getColor(R.color.white))

        click(root, R.id.wtBeginButton)
        assertStarts(AuthActivity::class.java)
        // Begin records that the walkthrough was seen, so the next start skips it, and closes the
        // walkthrough.
        assertTrue(UserWorker.hasAlreadySeenWT())
        assertTrue(wt.isFinishing)
    }

    @Test
    fun splashRoutesByTheStoredSessionAndRefreshesAnExpiredToken() {
        // The walkthrough is seen but no one is logged in, so the splash screen goes to sign-in.
        UserWorker.setHasAlreadySeenWT(true)
        launch(SplashActivity::class.java)
        assertStarts(AuthActivity::class.java)

        TestApi.login()
        launch(SplashActivity::class.java)
        assertStarts(MainActivity::class.java)

        // Expired: POST token (refresh_token) at start, stored with the expiry the app computes.
        AuthWorker.token = AuthWorker.token!!.apply { expiresAt = 0 }
        val before = AuthWorker.token!!
        launch(SplashActivity::class.java)
        assertStarts(MainActivity::class.java)
        val refreshed = AuthWorker.token!!
        assertTrue(refreshed.accessToken != before.accessToken)
        // expiresAt must be close to the current time plus expiresIn seconds, within one minute.
        // For example, an expiresIn of 3600 gives roughly now + 3,600,000 ms.
        assertTrue(Math.abs(System.currentTimeMillis() + refreshed.expiresIn * 1000L - refreshed.expiresAt) < 60_000)
        assertTrue(AuthWorker.checkTokenValidity())

        // A later invalid_token is refreshed and the request replayed, not left waiting.
        AuthWorker.token = refreshed.apply { accessToken = "revoked" }
        var user: UserModel? = null
        UserWorker.fetchUserInfos({ user = it }, { throw AssertionError(it) })
        TestApi.idleUntil { user != null }
        assertEquals("user@mail.example", user!!.email)

        // At start, an expired session whose refresh is refused opens one auth screen, the session-lost one
        logInExpired()
        // Both an expired token and a refused refresh are set up. The default of false means the
        // SESSION_LOST extra must be present and true.
        AuthWorker.token = AuthWorker.token!!.apply { refreshToken = "revoked" }
        launch(SplashActivity::class.java)
        assertTrue(assertStarts(AuthActivity::class.java).getBooleanExtra(Extra.SESSION_LOST, false))
        // Two more seconds with no further start means only one auth screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun splashKeepsTheUserLoggedInWhenTheRefreshCannotReachTheServer() {
        logInExpired()
        val kept = AuthWorker.token!!.refreshToken
        // The device is offline: the app's API client points at a closed port.
        YPApi.createInstance(YPApi.Configuration().setBaseUrl("http://127.0.0.1:1/v1/")
                .setClientId(Constants.CLIENT_ID).setClientSecret(Constants.CLIENT_SECRET)
                .setScope(Constants.SCOPE).setTokenStatusListener(app))
        var failure: ErrorType? = null
        AuthWorker.refreshToken({ throw AssertionError("refreshed offline") }, { failure = it })
        TestApi.idleUntil { failure != null }
        // A failed connection is reported as NO_CONNECTION, and the stored refresh token stays as
        // it was.
        assertEquals(ErrorType.NO_CONNECTION, failure)
        assertEquals(kept, AuthWorker.token?.refreshToken)

        // Even with the refresh failing offline, the splash screen keeps the session and opens
        // main, and starts nothing after it.
        launch(SplashActivity::class.java)
        assertStarts(MainActivity::class.java)
        assertTrue(UserWorker.isUserLogged())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signInWithEmailOpensThePushChoiceWithTheUserOfGetMe() {
        val auth = launch(AuthActivity::class.java)
        val root = auth.window.decorView
        // The connect button switches the auth screen to the login form.
        click(root, R.id.authConnectButton)

        // With both fields empty, each one shows its own required-field error.
        click(root, R.id.loginButton)
        assertEquals("This field is required", fieldError(root, R.id.loginEmail))
        assertEquals("This field is required", fieldError(root, R.id.loginPassword))
        type(root, R.id.loginEmail, "user@mail")
        type(root, R.id.loginPassword, "password1")
        click(root, R.id.loginButton)
        assertEquals("Invalid email address", fieldError(root, R.id.loginEmail))
        // No toast means validation stopped at the form, before any sign-in answer came back.
        assertNull(ShadowToast.getLatestToast())

        type(root, R.id.loginEmail, "user@mail.example")
        type(root, R.id.loginPassword, "wrong")
        click(root, R.id.loginButton)
        assertEquals("Wrong email or password", toast())
        // A rejected password is reported by toast and leaves the user logged out.
        assertFalse(UserWorker.isUserLogged())

        type(root, R.id.loginPassword, "password1")
        click(root, R.id.loginButton)
        // A successful sign-in leads to the push choice screen, not to main.
        assertStarts(BenefitNotifActivity::class.java)
        // The Injector's RetrofitRemoteStore logged in; the app holds the user of GET me.
        val user = UserWorker.getCurrentUser()!!
        assertEquals(1, user.id)
        assertEquals("user@mail.example", user.email)
        assertEquals("Jean", user.firstName)
        assertTrue(AuthWorker.checkTokenValidity())
        // The auth screen closes once sign-in succeeds.
        assertTrue(auth.isFinishing)
    }

    @Test
    fun forgottenPasswordConfirmsAKnownEmailAndRejectsAnUnknownOne() {
        val root = launch(AuthActivity::class.java).window.decorView
        click(root, R.id.authConnectButton)

        type(root, R.id.loginEmail, "nobody@mail.example")
        // The forgotten-password link uses whatever is typed in the email field. An unknown
        // address is rejected by toast.
        click(root, R.id.loginForgotPassword)
        assertEquals("No account uses this email address", toast())

        type(root, R.id.loginEmail, "user@mail.example")
        click(root, R.id.loginForgotPassword)
        // A known address gets a confirmation dialog instead of a toast.
        TestApi.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogTitle)?.text == "Forgot password" }
    }

    @Test
    fun signUpWithEmailCreatesTheAccountAfterInterestsAndCity() {
        val auth = launch(AuthActivity::class.java)
        val root = auth.window.decorView
        // Sign-up first asks for interests in CategoryActivity, then for a city in
        // LocationActivity. Each result is delivered back to the auth screen before the next step
        // starts.
        click(root, R.id.authCreateAccountButton)

        val categories = assertStarts(CategoryActivity::class.java)
        shadowOf(auth).receiveResult(categories, Activity.RESULT_OK, Intent()
                .putIntegerArrayListExtra(CategoryActivity.CATEGORIES, arrayListOf(4, 13))
                .putIntegerArrayListExtra(CategoryActivity.TAGS, arrayListOf(9, 10)))
        val location = assertStarts(LocationActivity::class.java)
        shadowOf(auth).receiveResult(location, Activity.RESULT_OK, Intent().putExtra(LocationActivity.CITY, "Lyon"))
        // Only after both steps does the email form open.
        click(root, R.id.signUpWithEmail)

        type(root, R.id.signUpFirstName, "Anne")
        type(root, R.id.signUpLastName, "Martin")
        type(root, R.id.signUpEmail, "user@mail.example")
        type(root, R.id.signUpPassword, "secret1")
        click(root, R.id.signUpButton)
        // Reusing an existing account's email is refused, and the test expects no start.
        assertEquals("An account already uses this email address", toast())

        type(root, R.id.signUpEmail, "anne@mail.example")
        click(root, R.id.signUpButton)
        assertStarts(BenefitNotifActivity::class.java)
        // Exactly one stored user has the new email. Its city and tag ids come from the earlier
        // steps. The category ids are not checked.
        val created = server.state().users().values.single { it["email_address"].asString == "anne@mail.example" }
        assertEquals("Lyon", created["city"].asString)
        assertEquals(listOf(9, 10), created["event_tag_ids"].asJsonArray.map { it.asInt })
        assertEquals("anne@mail.example", UserWorker.getCurrentUser()!!.email)
        // The app's current user carries the same tag ids, 9 and 10.
        assertEquals(listOf(9, 10), UserWorker.getCurrentUser()!!.tags!!.map { it.id })
    }

    @Test
    fun facebookSignUpAndSignInHandOverToFacebookAndShowItsGraphFailure() {
        // Without the init provider the SDK would not be initialised, and the hand-over to
        // FacebookActivity could not start.
        facebookInstalled()
        val signUp = launch(AuthActivity::class.java)
        click(signUp.window.decorView, R.id.authCreateAccountButton)
        shadowOf(signUp).receiveResult(assertStarts(CategoryActivity::class.java), Activity.RESULT_OK, Intent()
                .putIntegerArrayListExtra(CategoryActivity.CATEGORIES, arrayListOf(4))
                .putIntegerArrayListExtra(CategoryActivity.TAGS, arrayListOf(9)))
        shadowOf(signUp).receiveResult(assertStarts(LocationActivity::class.java), Activity.RESULT_OK, Intent().putExtra(LocationActivity.CITY, "Paris"))
        // The Facebook sign-up follows the same interest and city steps as email sign-up before
        // handing over to Facebook.
        click(signUp.window.decorView, R.id.signUpWithFB)
        assertStarts(FacebookActivity::class.java)

        val auth = launch(AuthActivity::class.java)
        val root = auth.window.decorView
        click(root, R.id.authConnectButton)
        click(root, R.id.loginFBConnect)
        val fbIntent = assertStarts(FacebookActivity::class.java)
        // The SDK's application id equals the value configured for the app.
        assertEquals("1234567890123456", FacebookSdk.getApplicationId())

        // Facebook answers; the Graph request for the profile can't reach Facebook here.
        facebookSignsIn(auth, fbIntent)
        assertEquals("Facebook login failed", toast())
        assertFalse(UserWorker.isUserLogged())

        // With the profile in hand: POST token (facebook_connect), then GET me as for an email login.
        var token: TokenModel? = null
        // The login call is made directly with the profile values, using 4242 to match the
        // Facebook user id.
        Injector.remoteStore.authModule.loginFB("4242", "fb@mail.example", "Fabien", "Book", object : RemoteCallback<TokenModel> {
            override fun onResponse(result: TokenModel?, paging: RemotePaging, error: ErrorType?) { token = result }
        })
        TestApi.idleUntil { token != null }
        var user: UserModel? = null
        UserWorker.fetchUserInfos({ user = it }, { throw AssertionError(it) })
        TestApi.idleUntil { user != null }
        assertEquals("Fabien", user!!.firstName)
        // The server stored the Facebook id on the user that GET me returned.
        assertEquals("4242", server.state().users()[user!!.id]!!["facebook_id"].asString)
    }

    @Test
    fun pushChoiceActivatesOrSwitchesEveryNotificationOffThenOpensMain() {
        TestApi.login()
        click(launch(BenefitNotifActivity::class.java).window.decorView, R.id.benefitActivate)
        assertStarts(MainActivity::class.java)
        // Activating leaves Batch opted in and turns the app's push flag on.
        assertFalse(Batch.isOptedOut(app))
        assertTrue(UserWorker.isPushNotificationActive())

        click(launch(BenefitNotifActivity::class.java).window.decorView, R.id.benefitIgnore)
        assertStarts(MainActivity::class.java)
        // Ignoring opts out of Batch and turns the app's push flag off.
        assertTrue(Batch.isOptedOut(app))
        assertFalse(UserWorker.isPushNotificationActive())
        // The lambda re-reads user 1's push settings on each poll. The change reaches the server
        // asynchronously, so the test waits until all seven listed flags are false.
        val push = { server.state().notificationSettings()[1]!!.getAsJsonObject("push") }
        TestApi.idleUntil {
            listOf("event_invitation", "event_edit", "event_recall", "asso_event_create", "event_give_ticket", "recommendation", "sponsoring")
                    .all { !push()[it].asBoolean }
        }
    }

    @Test
    fun disconnectAndALostSessionLeadToAuth() {
        TestApi.login()
        val main = launch(MainActivity::class.java)
        // The menu is opened and the looper drained so the menu list exists before it is laid out.
        main.goToMenu()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = main.findViewById<RecyclerView>(R.id.menuList)
        // Measuring and laying out to 1000 by 3000 px makes the RecyclerView create its rows as
        // children, so they can be searched.
        menu.measure(0, 0); menu.layout(0, 0, 1000, 3000)
        val items = (0 until menu.childCount).map { menu.getChildAt(it) }
        // last() takes the final row titled with the disconnect string and fails if none carries
        // that title.
        items.last { it.findViewById<TextView>(R.id.menuItemTitle).text == app.getString(R.string.menuDisconnect) }.performClick()
        // The confirmation dialog's right button confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogRight).performClick()
        // The default of true means the extra must be present and false, which separates a chosen
        // log-out from a lost session.
        assertFalse(started().getBooleanExtra(Extra.SESSION_LOST, true))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserWorker.isUserLogged())

        // The refresh of a revoked session is refused with invalid_grant.
        TestApi.login()
        // Revoking both tokens makes the first request fail and its refresh be refused.
        AuthWorker.token = AuthWorker.token!!.apply { accessToken = "revoked"; refreshToken = "revoked" }
        launch(MainActivity::class.java)
        val lost = assertStarts(AuthActivity::class.java)
        assertTrue(lost.getBooleanExtra(Extra.SESSION_LOST, false))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserWorker.isUserLogged())
        // Opening the auth screen with the session-lost intent shows the expiry message in a
        // dialog.
        launch(AuthActivity::class.java, lost)
        assertEquals("Your session has expired. Please log in again.",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogMessage).text.toString())
    }
}
