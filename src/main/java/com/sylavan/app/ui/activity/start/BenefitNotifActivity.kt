/*
 * Asks the user whether to enable push notifications while an image pops into view. Either button
 * opts the Batch SDK in or out, passes the same choice to the interactor in output as a Request,
 * then navigates to the main screen and finishes. output is lateinit and is not assigned in this
 * file. It must be set before either button is clicked, and BenefitNotifConfigurator.configure is
 * the last step of onCreate.
 */
package com.sylavan.app.ui.activity.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import com.batch.android.Batch
import com.sylavan.app.R
import com.sylavan.app.contract.benefit.BenefitNotifConfigurator
import com.sylavan.app.contract.benefit.BenefitNotifContract
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.widget.YCFullButton
import com.sylavan.app.ui.widget.YCTinyButton

open class BenefitNotifActivity : YPActivity(), BenefitNotifContract.Controller {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var output: BenefitNotifContract.Interactor

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context, BenefitNotifActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_benefit_notif)


        findViewById<YCFullButton>(R.id.benefitActivate).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                setNotificationPreference(true)
            }
        })
        findViewById<YCTinyButton>(R.id.benefitIgnore).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                setNotificationPreference(false)
            }
        })

        // A zero-duration animation first shrinks the image to zero scale and full transparency,
        // so the next animation has a starting state to grow from.
        findViewById<ImageView>(R.id.benefitImage).animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(0)
                .start()
        // After a 300 ms delay the image scales and fades back to full over 300 ms. The overshoot
        // interpolator makes it briefly pass full size before it settles.
        findViewById<ImageView>(R.id.benefitImage).animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(300)
                .setStartDelay(300)
                .setInterpolator(OvershootInterpolator())
                .start()

        BenefitNotifConfigurator.configure(this)

    }

    /**
     * The order matters: Batch and the interactor are updated before navigating. finish then
     * removes this screen, so pressing back from main does not return here.
     */
    private fun setNotificationPreference(isPushNotificationActivated: Boolean) {

        if(isPushNotificationActivated) {
            Batch.optIn(this)
        } else {
            Batch.optOut(this)
        }

        val request = BenefitNotifContract.Request(isPushNotificationActivated)
        output.setNotificationPreference(request)

        Navigator.goToMain(this)
        finish()

    }

}
