/*
 * Provides a base activity that tracks its own lifecycle flags, registers the current activity
 * with the application object, and forwards lifecycle events to the Batch SDK. On Lollipop and
 * later it installs an explode window transition and reports the transition's first run as the
 * enter animation and its next run as the exit animation. Subclasses use it to show toasts that
 * are skipped while the activity is not visible and to swap fragments in a container. As a router,
 * it launches intents only when some activity resolves them.
 */
package com.sylavan.app.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.transition.Explode
import android.view.animation.AccelerateDecelerateInterpolator
import com.batch.android.Batch
import com.sylavan.app.R
import com.sylavan.app.YPApp
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.Notifier
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.worker.UserWorker

abstract class YPActivity : AppCompatActivity(), Navigator.Router {

    /**
     * Set true in onCreate and onResume and false in onPause, so it is true only between resume
     * and pause after the first creation; showToast does nothing while it is false.
     */
    var isShown = false
        private set
    /**
     * True from onCreate until onDestroy begins, even while the activity is stopped.
     */
    var isAlive = false
        private set
    /**
     * Called only on Lollipop and later, from the listeners set on the window's enter transition
     * in onCreate.
     */
    var onSharedAnimationListener: OnSharedAnimationListener? = null

    interface OnSharedAnimationListener {
        fun onEnterAnimationStart()
        fun onEnterAnimationEnd()
        fun onExitAnimationStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isShown = true
        isAlive = true
        LogUtils.logNavigation("${javaClass.simpleName} - onCreate")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Explode Shared Animation for Enter Transition
            val enterTransition = Explode()
            enterTransition.interpolator = AccelerateDecelerateInterpolator()
            enterTransition.duration = 400
            window.enterTransition = enterTransition

            // The first listener handles only the first run of the transition; at its end it
            // replaces itself with a one-shot listener for the next run.
            window.enterTransition.addListener(object : android.transition.Transition.TransitionListener {

                override fun onTransitionStart(transition: android.transition.Transition?) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        onSharedAnimationListener?.onEnterAnimationStart()
                    }
                }

                override fun onTransitionEnd(transition: android.transition.Transition?) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        onSharedAnimationListener?.onEnterAnimationEnd()

                        // Without this removal, every later run of the transition would report
                        // enter start and end again.
                        window.enterTransition.removeListener(this)

                        // The next run of the transition is reported as the exit animation
                        window.enterTransition.addListener(object : android.transition.Transition.TransitionListener {

                            override fun onTransitionStart(transition: android.transition.Transition?) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    onSharedAnimationListener?.onExitAnimationStart()
                                    // The listener removes itself after its first start, so
                                    // onExitAnimationStart fires at most once per creation of the
                                    // activity.
                                    window.enterTransition.removeListener(this)
                                }
                            }

                            override fun onTransitionEnd(transition: android.transition.Transition?) {}
                            override fun onTransitionPause(transition: android.transition.Transition?) {}
                            override fun onTransitionCancel(transition: android.transition.Transition?) {}
                            override fun onTransitionResume(transition: android.transition.Transition?) {}

                        })
                    }
                }

                override fun onTransitionPause(transition: android.transition.Transition?) {}
                override fun onTransitionCancel(transition: android.transition.Transition?) {}
                override fun onTransitionResume(transition: android.transition.Transition?) {}

            })

        }
    }

    override fun onStart() {
        super.onStart()
        // Batch.onStart runs only when the user has not opted out, but the identifier below is
        // saved either way; it is null when UserWorker has no current user.
        if (!Batch.isOptedOut(this)) {
            Batch.onStart(this)
        }
        Batch.User.editor().setIdentifier(UserWorker.getCurrentUser()?.id?.toString()).save()
    }

    override fun onResume() {
        super.onResume()
        (application as YPApp).currentActivity = this
        isShown = true
    }

    override fun onPause() {
        super.onPause()
        (application as YPApp).currentActivity = null
        isShown = false
    }

    override fun onStop() {
        Batch.onStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        isAlive = false

        LogUtils.logNavigation("${javaClass.simpleName} - onDestroy")
        Batch.onDestroy(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        Batch.onNewIntent(this, intent)
        super.onNewIntent(intent)
    }

    /**
     * Nothing is built while the activity is not shown. A null title or message is not passed to
     * Notifier, so that field is left unset.
     */
    fun showToast(title: String? = null, message: String? = null, duration: Int = 1) {
        if (isShown) {
            Notifier.build(this)
                    .apply { title?.let { setTitle(it) } }
                    .apply { message?.let { setMessage(it) } }
                    .setDuration(duration)
                    .show()
        }
    }

    /**
     * A null resource id stays null instead of being looked up, so only the supplied parts reach
     * the string overload.
     */
    fun showToast(titleRes: Int? = null, messageRes: Int? = null, duration: Int = 1) {
        showToast(titleRes?.let { resources.getString(it) }, messageRes?.let { resources.getString(it) }, duration)
    }

    fun showToast(error: Error, duration: Int = 1) {
        showToast(error.title, error.message, duration)
    }

    /**
     * Old fragment present and new null gives a remove, both present gives a replace, only the new
     * one gives an add, and both null does nothing. Every change uses the alpha fade animations.
     */
    fun showFragment(@IdRes container: Int, fragment: YPFragment?) {
        if (isFinishing) return

        var oldFragment = supportFragmentManager.findFragmentById(container)

        if (oldFragment == null && fragment == null) return

        val fragmentTransaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)

        if (oldFragment == null) {
            // This is non-null here because the case where both are null has already returned.
            fragmentTransaction.add(container, fragment!!)
        } else {
            if (fragment == null) {
                fragmentTransaction.remove(oldFragment)
            } else {
                fragmentTransaction.replace(container, fragment)
            }
        }

        // Commits even after the state has been saved, so this change may be missing if the
        // activity is later restored from that saved state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun getCurrentFragment(@IdRes container: Int): Fragment? {
        return supportFragmentManager.findFragmentById(container)
    }

    override fun getRouterActivity(): AppCompatActivity {
        return this
    }

    override fun startActivity(intent: Intent, requestCode: Int?, options: ActivityOptionsCompat?) {
        // If no activity resolves the intent, it shows an error toast instead of launching.
        if (intent.resolveActivity(packageManager) != null) {
            if (requestCode != null) {
                @Suppress("DEPRECATION")
                if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    super.startActivityForResult(intent, requestCode, options.toBundle())
                } else {
                    super.startActivityForResult(intent, requestCode)
                }
            } else {
                if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    super.startActivity(intent, options.toBundle())
                } else {
                    super.startActivity(intent)
                }
            }
        } else {
            showToast(R.string.errorNoPageFoundTitle, R.string.errorDefault)
        }
    }

}
