package com.sylavan.app.ui.activity.start

import com.sylavan.app.R
import com.sylavan.app.YPApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherStartsUnderTheApp() {
        assertTrue(RuntimeEnvironment.getApplication() is YPApp)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.splashRocketAnim))
    }
}
