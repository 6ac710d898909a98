/*
 * Plays the rocket Lottie animation on the splash screen and calls output.init when it ends.
 * showWT, showAuth and showMain implement the controller side of SplashContract. Each one
 * navigates through Navigator to the next screen and then finishes the splash activity.
 */
package com.sylavan.app.ui.activity.start

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.sylavan.app.R
import com.sylavan.app.contract.splash.SplashConfigurator
import com.sylavan.app.contract.splash.SplashContract
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.activity.YPActivity

open class SplashActivity : YPActivity(), SplashContract.Controller {

    lateinit var output: SplashContract.Interactor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)

        // This must run before the animation can end, because the end listener reads output.
        SplashConfigurator.configure(this)

        // Because of the safe call, if the view is missing no listener is attached and output.init
        // is never reached from here.
        findViewById<LottieAnimationView>(R.id.splashRocketAnim)?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                output.init()
            }
        })

        findViewById<LottieAnimationView>(R.id.splashRocketAnim)?.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // On every frame of a started animation the root background is set to whiteCloud,
                // so the colour changes as soon as the animation is running.
                if(animation.isStarted) {
                    findViewById<FrameLayout>(R.id.splashRootLayout).setBackgroundResource(R.color.whiteCloud)
                }
            }
        })
    }

    override fun showWT() {
        Navigator.goToWT(this)
        finish()
    }

    override fun showAuth() {
        Navigator.goToAuth(this)
        finish()
    }

    override fun showMain() {
        Navigator.goToMain(this)
        finish()
    }

}
