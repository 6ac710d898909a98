/*
 * Lets the user edit their networking profile for one event and saves it when they leave. The
 * event id arrives through the intent from getIntent. onCreate wires the interactor through the
 * configurator and asks it for the profile, which comes back through showProfile. Leaving, by the
 * system back key or the action bar's left button, does not close the screen at once: it shows a
 * progress dialog and sends a save request. Only presentSaveSuccess finishes the activity, while
 * presentSaveError keeps the screen open with messages on each field.
 */
package com.sylavan.app.ui.activity.networking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.sylavan.app.R
import com.sylavan.app.contract.networking.profileEdit.NetworkingProfileConfigurator
import com.sylavan.app.contract.networking.profileEdit.NetworkingProfileContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.widget.dialog.YCProgressDialog
import kotlinx.android.synthetic.main.activity_my_networking_profile_edit.*
import kotlin.properties.Delegates

class MyNetworkingProfileEdit : YPActivity(), NetworkingProfileContract.Controller, View.OnClickListener {

    /**
     * Reading this before onCreate assigns it throws IllegalStateException, because of the notNull
     * delegate.
     */
    private var eventId by Delegates.notNull<Int>()
    /**
     * Used right after the configurator runs in onCreate, so it has to be set by then; reading an
     * unset lateinit property throws.
     */
    lateinit var output: NetworkingProfileContract.Interactor
    private var progressDialog: YCProgressDialog? = null

    companion object {
        fun getIntent(context: Context, eventId: Int) : Intent {
            val intent = Intent(context, MyNetworkingProfileEdit::class.java)
            intent. putExtra(Extra.EVENT_ID, eventId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_networking_profile_edit)

        //set action bar
        myNetworkingProfileEditActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)

        //retrieve data
        eventId = intent?.extras?.getInt(Extra.EVENT_ID) ?:0

        NetworkingProfileConfigurator.configure(this)

        // fill info
        output.getProfile(NetworkingProfileContract.ProfileRequest(eventId))
    }

    override fun showProfile(displayProfile: NetworkingProfileContract.DisplayProfile) {
        myNetworkingProfileEditJob.value = displayProfile.job
        myNetworkingProfileEditCompany.value = displayProfile.company
        myNetworkingProfileEditJobArea.value = displayProfile.jobArea
        myNetworkingProfileEditCountry.value = displayProfile.country
        myNetworkingProfileEditActivated.isChecked = displayProfile.activated
    }

    /**
     * Replaces the default back behaviour: super is not called, so the activity stays open until
     * presentSaveSuccess finishes it.
     */
    override fun onBackPressed() {
        progressDialog = YCProgressDialog.build(YCProgressDialog.Builder(this, resources.getString(R.string.myNetworkingProfileEditProgressTitle), resources.getString(R.string.pleaseWait)))
        progressDialog?.show()
        val eventId = this.eventId
        val job = myNetworkingProfileEditJob.value
        val company = myNetworkingProfileEditCompany.value
        val jobArea = myNetworkingProfileEditJobArea.value
        val country = myNetworkingProfileEditCountry.value
        val activated = myNetworkingProfileEditActivated.isChecked

        output.saveProfile(NetworkingProfileContract.SaveRequest(eventId, job, company, jobArea, country, activated))
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun presentSaveSuccess() {
        progressDialog?.dismiss()
        finish()
    }

    /**
     * Each pair sends its message either to the error of the matching field or, for API errors, to
     * a toast, and other tags are ignored. The dialog is dismissed first, so the user can correct
     * the fields and press back again to retry the save.
     */
    override fun presentSaveError(errors: List<Pair<NetworkingProfileContract.TagError, Error>>) {
        progressDialog?.dismiss()
        for (error in errors) {
            when(error.first) {
                NetworkingProfileContract.TagError.JOB -> myNetworkingProfileEditJob.error = error.second.message
                NetworkingProfileContract.TagError.COMPANY -> myNetworkingProfileEditCompany.error = error.second.message
                NetworkingProfileContract.TagError.JOB_AREA -> myNetworkingProfileEditJobArea.error = error.second.message
                NetworkingProfileContract.TagError.COUNTRY -> myNetworkingProfileEditCountry.error = error.second.message
                NetworkingProfileContract.TagError.API -> showToast(error.second)
                else -> {}
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == myNetworkingProfileEditActionBar.findViewById<ImageButton>(R.id.actionLeft)) {
            onBackPressed()
        }
    }
}
