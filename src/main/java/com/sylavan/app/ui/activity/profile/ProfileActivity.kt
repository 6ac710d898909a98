/*
 * Shows the signed-in user's profile: a header whose name, picture and follow count collapse with
 * the app bar, above a list of profile components. The activity is the controller side of a
 * profile contract: it asks the interactor held in output for the user, and the interactor answers
 * through showLocalUser, showUser or showUserError. getUser(false) runs once in onCreate, and
 * getUser(true) runs on every onStart, so a first launch makes both calls in turn. Both successful
 * answers go through setUser, which caches the user and redraws the header and list.
 */
package com.sylavan.app.ui.activity.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.profile.ProfileConfigurator
import com.sylavan.app.contract.profile.ProfileContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.profile.ProfileComponentAdapter
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import kotlinx.android.synthetic.main.activity_profile.*
import java.util.EnumSet

internal class ProfileActivity : YPActivity(), ProfileContract.Controller, View.OnClickListener {

    /**
     * lateinit, so it must be assigned before getUser first reads it, which happens after
     * ProfileConfigurator.configure in onCreate.
     */
    lateinit var output: ProfileContract.Interactor

    /**
     * Stays null until the first successful answer; getUser and showUserError use that to tell a
     * first load from a refresh.
     */
    private var user: ProfileContract.DisplayUser? = null
    private val adapter = ProfileComponentAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        LogUtils.logScreen(LogUtils.Screen.USER_PROFILE)

        profileActionBar.setTitleAlpha(0f)
        profileActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        profileActionBar.findViewById<ImageButton>(R.id.actionRight).setOnClickListener(this)
        profileFollowCount.setOnClickListener(this)

        // Deferred with post because the app bar and action bar heights are only known after
        // layout; range is the collapsible distance.
        profileAppBarLayout.post {
            val range = (profileAppBarLayout.height - profileActionBar.height).toFloat()
            val maxTextSize = resources.getDimension(R.dimen.textEnormous)
            val minTextSize = resources.getDimension(R.dimen.textSmall)
            // Fade the header and shrink the name as the app bar collapses
            profileAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val ratio = Math.abs(verticalOffset / range)
                profileHeaderBackground.alpha = ratio
                profileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize - (maxTextSize - minTextSize) * ratio)
                // The name is fully transparent by half collapse: at ratio 0.5 this gives 1 - 1 =
                // 0.
                profileName.alpha = 1f - 2 * ratio
                // This only turns positive once ratio passes 0.6 and reaches 1 when fully
                // collapsed; at ratio 0.8 it is 1 - 0.2 / 0.4 = 0.5.
                profileActionBar.setTitleAlpha(1f - (1 - ratio) / 0.4f)
            })
        }

        profileList.addItemDecoration(HorizontalLightDividerDecoration())
        profileList.addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.START, HorizontalPaddingDecoration.PaddingPosition.END)))
        profileList.layoutManager = LinearLayoutManager(this)
        profileList.adapter = adapter

        ProfileConfigurator.configure(this)

        getUser(false)
    }

    override fun onStart() {
        super.onStart()
        getUser(true)
    }

    override fun onDestroy() {
        profileFollowCount.setOnClickListener(null)
        super.onDestroy()
    }

    private fun getUser(fromApi: Boolean) {
        // The loading state appears only for an API request while nothing is shown yet, so
        // refreshes on later onStart calls keep the current list visible.
        if (fromApi && user == null) adapter.setLoading()
        output.getUser(ProfileContract.Request(fromApi))
    }

    private fun setUser(value: ProfileContract.DisplayUser) {
        user = value
        profileActionBar.title = user?.name
        profileName.text = user?.name
        profileFollowCount.visibility = View.VISIBLE
        // followCount falls back to 0 so the plural lookup always gets a count.
        profileFollowCount.text = resources.getQuantityString(R.plurals.profileFollowOrgaCount, user?.followCount ?: 0, user?.followCount ?: 0)

        if (user?.pictureUrl != null) {
            // The view tag remembers the URL being shown, so an unchanged picture is not reloaded
            // on each refresh.
            if (profilePicture.tag != user?.pictureUrl) {
                // Cancelling first keeps an older pending load from landing after the new one.
                ImageLoader.getInstance().cancelDisplayTask(profilePicture)
                profilePicture.setImageDrawable(null)
                profilePicture.tag = user?.pictureUrl
                ImageLoader.getInstance().displayImage(user?.pictureUrl, profilePicture)
            }
        } else {
            profilePicture.tag = null
            ImageLoader.getInstance().cancelDisplayTask(profilePicture)
            profilePicture.setImageDrawable(null)
        }
        adapter.components = user?.components ?: emptyList()
    }

    override fun showLocalUser(displayUser: ProfileContract.DisplayUser) =
            setUser(displayUser)

    override fun showUser(displayUser: ProfileContract.DisplayUser) =
            setUser(displayUser)

    override fun showUserError(error: Error) {
        adapter.setError()
        // A blocking dialog only when there is nothing to show; quit closes the screen, try again
        // repeats the API request. With a user already shown, only a toast appears.
        if (user == null && isAlive) {
            YCDialog.build(YCDialog.Builder(this, error.title, error.message,
                    getString(R.string.quit), { dialog ->
                        dialog.dismiss()
                        finish()
                    }, getString(R.string.tryAgain), { dialog ->
                dialog.dismiss()
                getUser(true)
            }
            )).show()
        } else showToast(error)
    }

    override fun onClick(v: View?) {
        when {
            // Matches the clicked view against the action bar buttons, looked up again on each
            // click.
            v == profileActionBar.findViewById<ImageButton>(R.id.actionLeft) -> onBackPressed()
            v == profileActionBar.findViewById<ImageButton>(R.id.actionRight) -> Navigator.goToProfileEdit(this)
            v == profileFollowCount -> Navigator.goToMyOrgas(this)
        }
    }

    companion object {

        fun getIntent(context: Context) = Intent(context, ProfileActivity::class.java)
    }
}
