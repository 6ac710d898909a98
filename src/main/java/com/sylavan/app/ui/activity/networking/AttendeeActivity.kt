/*
 * Shows one networking attendee's profile from the event id and attendee passed in the intent, and
 * offers a button to contact them. Country and job area rows are hidden when their values are
 * blank. Tapping contact opens the contact screen through Navigator, but only while the attendee
 * is not yet marked approached. When that screen returns RESULT_OK for the contact request code,
 * the held attendee is flagged approached and the button is relabelled. The action bar's left
 * button backs out of the screen.
 */
package com.sylavan.app.ui.activity.networking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.event.networking.NetworkingContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.widget.YCActionBar
import com.sylavan.app.ui.widget.YCFullButton
import com.sylavan.app.ui.widget.YCTextView

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.properties.Delegates

class AttendeeActivity : YPActivity(), View.OnClickListener {

    companion object {

        //================================
        // Trigger StartActivity
        //================================
        fun getIntent(context: Context, eventId: Int, attendee: NetworkingContract.DisplayAttendee): Intent {
            // Stores the event id and attendee under the same Extra keys that onCreate reads back;
            // the attendee is read back with getParcelable.
            val intent = Intent(context, AttendeeActivity::class.java)
            intent.putExtra(Extra.EVENT_ID, eventId)
            intent.putExtra(Extra.ATTENDEE, attendee)
            return intent
        }

    }

    //================================
    // Attributes
    //================================
    private var eventId: Int by Delegates.notNull()
    /**
     * Stays null if the extra is missing. Every use below goes through ?., so the screen then
     * shows empty texts and a contact button that does nothing.
     */
    private var attendee: NetworkingContract.DisplayAttendee? = null

    //================================
    // Lifecycle
    //================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_attendee)

        this.findViewById<YCActionBar>(R.id.attendeeActionBar).findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        // getInt already returns 0 for a missing key, and the elvis covers a null intent or
        // bundle. Either way the notNull delegate is set before onClick reads it.
        this.eventId = this.intent?.extras?.getInt(Extra.EVENT_ID) ?: 0
        this.attendee = this.intent?.extras?.getParcelable<NetworkingContract.DisplayAttendee>(Extra.ATTENDEE)

        this.findViewById<YCActionBar>(R.id.attendeeActionBar).setTitle(this.attendee?.displayName ?: "")

        this.findViewById<YCTextView>(R.id.attendeeName).text = this.attendee?.displayName
        this.findViewById<YCTextView>(R.id.attendeeJobAndCompany).text = this.attendee?.desc

        // isNullOrBlank is also true when attendee itself is null, so a country of "  " or a
        // missing attendee both hide the row.
        this.findViewById<LinearLayout>(R.id.attendeeCountryLayout).visibility = if (this.attendee?.country.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        this.findViewById<TextView>(R.id.attendeeCountry).text = this.attendee?.country

        this.findViewById<LinearLayout>(R.id.attendeeJobAreaLayout).visibility = if (this.attendee?.jobArea.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        this.findViewById<TextView>(R.id.attendeeJobArea).text = this.attendee?.jobArea

        // Comparing with == true makes a null attendee count as not yet contacted.
        this.findViewById<YCFullButton>(R.id.attendeeContact).setText(if (this.attendee?.approached == true) {
            R.string.attendeeAlreadyContacted
        } else {
            R.string.attendeeContact
        })

        ImageLoader.getInstance().displayImage(this.attendee?.imageUrl, this.findViewById<CircleImageView>(R.id.attendeeImage))

        this.findViewById<YCFullButton>(R.id.attendeeContact).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the contact flow counts. A cancel, such as back pressed on the
        // contact screen, leaves the label unchanged.
        if (requestCode == Navigator.CONTACT_ATTENDEE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Marking the held attendee approached makes onClick ignore later taps on the contact
            // button.
            this.attendee?.approached = true
            this.findViewById<YCFullButton>(R.id.attendeeContact).setText(R.string.attendeeAlreadyContacted)
        }
    }

    override fun onDestroy() {
        this.findViewById<YCFullButton>(R.id.attendeeContact).setOnClickListener(null)
        super.onDestroy()
    }

    //================================
    // Navigation
    //================================
    override fun onClick(v: View?) {
        // The clicked view is matched by looking each candidate up again by id, not by a stored
        // reference.
        if (v == this.findViewById<YCActionBar>(R.id.attendeeActionBar).findViewById<ImageButton>(R.id.actionLeft)) {
            this.onBackPressed()
        } else if (v == this.findViewById<YCFullButton>(R.id.attendeeContact)) {
            this.attendee?.let {
                // Once approached, the button only shows the already-contacted label and opens
                // nothing.
                if (!it.approached) {
                    Navigator.goToContactAttendee(this, this.eventId, it, this.findViewById<CircleImageView>(R.id.attendeeImage))
                }
            }
        }
    }
}
