/*
 * Lets the user write and send a contact message to one attendee of an event.
 * ContactAttendeeConfigurator.configure must run before output is used, because onCreate at once
 * asks output for the user's image and name. Send shows a progress dialog and hands a
 * ContactRequest to output. The outcome comes back through showContactSuccess, which sets
 * RESULT_OK and finishes, or through showContactError, which shows a toast and keeps the screen.
 * Back sets RESULT_CANCELED, so AttendeeActivity leaves the attendee unmarked.
 */
package com.sylavan.app.ui.activity.networking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.ImageButton

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.contract.networking.contact.ContactAttendeeConfigurator
import com.sylavan.app.contract.networking.contact.ContactAttendeeContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.widget.YCActionBar
import com.sylavan.app.ui.widget.dialog.YCProgressDialog

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.properties.Delegates

class ContactAttendeeActivity : YPActivity(), ContactAttendeeContract.Controller, View.OnClickListener {

    companion object {
        //================================
        // Trigger StartActivity
        //================================
        fun getIntent(context: Context, eventId: Int, attendee: NetworkingContract.DisplayAttendee): Intent {
            val intent = Intent(context, ContactAttendeeActivity::class.java)
            intent.putExtra(Extra.EVENT_ID, eventId)
            intent.putExtra(Extra.ATTENDEE, attendee)
            return intent
        }
    }

    //================================
    // Attributes
    //================================
    lateinit var output: ContactAttendeeContract.Interactor
    /**
     * Set in onCreate, falling back to 0 when the extra or intent is missing. It is sent with
     * every ContactRequest.
     */
    private var eventId: Int by Delegates.notNull()
    private var attendee: NetworkingContract.DisplayAttendee? = null

    /**
     * Created on a send tap. It is dismissed on success, on error and in onDestroy.
     */
    private var progressDialog: YCProgressDialog? = null

    //================================
    // Lifecycle
    //================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_attendee)

        // Assigns output. Reading the lateinit output before this call throws
        // UninitializedPropertyAccessException, so it must precede the user image and name lookups
        // below.
        ContactAttendeeConfigurator.configure(this)

        this.eventId = this.intent?.extras?.getInt(Extra.EVENT_ID) ?: 0
        this.attendee = this.intent?.extras?.getParcelable(Extra.ATTENDEE)

        this.findViewById<YCActionBar>(R.id.contactAttendeeActionBar).findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)

        this.findViewById<YCActionBar>(R.id.contactAttendeeActionBar).setTitle(this.resources.getString(R.string.contactAttendeeTitle, this.attendee?.displayName ?: ""))
        // A missing attendee or image URL is passed as an empty string rather than null.
        ImageLoader.getInstance().displayImage(this.attendee?.imageUrl ?: "", this.findViewById<CircleImageView>(R.id.contactAttendeeImage))

        ImageLoader.getInstance().displayImage(this.output.getUserImageUrl(), this.findViewById<CircleImageView>(R.id.contactAttendeeUserImage))
        // Prefills an editable default message formatted with the user's name. The text actually
        // sent is whatever the field holds at tap time.
        this.findViewById<AppCompatEditText>(R.id.contactAttendeeMessage).setText(this.resources.getString(R.string.contactAttendeeDefault, this.output.getUserName()))

        this.findViewById<ImageButton>(R.id.contactAttendeeSend).setOnClickListener(this)
    }

    override fun onDestroy() {
        this.findViewById<ImageButton>(R.id.contactAttendeeSend).setOnClickListener(null)
        // Dismissing here keeps an open dialog from outliving the activity's window, for example
        // if the activity is destroyed mid-request.
        this.progressDialog?.dismiss()
        this.progressDialog = null
        super.onDestroy()
    }

    //================================
    // Controller
    //================================

    override fun showContactSuccess() {
        this.progressDialog?.dismiss()
        // RESULT_OK is what AttendeeActivity checks before switching its button to already
        // contacted.
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }

    override fun showContactError(error: Error) {
        this.progressDialog?.dismiss()
        // The activity stays open with the typed message intact, so the user can tap send again.
        this.showToast(error)
    }

    //================================
    // Navigation
    //================================
    override fun onBackPressed() {
        // Set before super so the caller sees a cancel, whether back comes from the system or from
        // the action bar's left button.
        this.setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        if (v == this.findViewById<YCActionBar>(R.id.contactAttendeeActionBar).findViewById<ImageButton>(R.id.actionLeft)) {
            this.onBackPressed()
        } else if (v == this.findViewById<ImageButton>(R.id.contactAttendeeSend)) {
            // With no attendee the tap does nothing: no dialog is shown and no request is made.
            this.attendee?.let {
                this.progressDialog = YCProgressDialog.build(YCProgressDialog.Builder(this, this.resources.getString(R.string.loading), this.resources.getString(R.string.pleaseWait)))
                this.progressDialog?.show()

                // The request carries the event id, the attendee's id and the message field's
                // current text converted to a String.
                this.output.contact(ContactAttendeeContract.ContactRequest(this.eventId, it.id, this.findViewById<AppCompatEditText>(R.id.contactAttendeeMessage).text.toString()))
            }
        }
    }
}
