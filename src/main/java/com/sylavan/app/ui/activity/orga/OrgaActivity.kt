/*
 * Shows an organization and a paged list of its events in one RecyclerView, and fades the back
 * button out as that list scrolls. onCreate sets up the list, the adapter's endless-scroll and
 * delegate callbacks, runs OrgaConfigurator.configure(this), and then requests the orga and its
 * first events through output. Results come back through the OrgaContract.Controller methods,
 * which pass them to the adapter. Event clicks and follow toggles from the adapter come back
 * through OrgaDetailsDelegate.
 */
package com.sylavan.app.ui.activity.orga

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.orga.OrgaConfigurator
import com.sylavan.app.contract.orga.OrgaContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.orga.details.OrgaDetailsAdapter
import com.sylavan.app.ui.adapter.orga.details.OrgaDetailsDelegate
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.recycler.CardSeparatorDecoration
import kotlinx.android.synthetic.main.activity_orga.*

class OrgaActivity : YPActivity(), OrgaContract.Controller, View.OnClickListener, OrgaDetailsDelegate {
    companion object {
        /**
         * Packs the id and name as extras; onCreate reads only the id.
         */
        fun getIntent(context: Context, orgaId: Int, orgaName: String): Intent {
            val intent = Intent(context, OrgaActivity::class.java)
            intent.putExtra(Extra.ORGA_ID, orgaId)
            intent.putExtra(Extra.ORGA_NAME, orgaName)
            return intent
        }
    }

    // Reading this before it is assigned throws UninitializedPropertyAccessException, so every
    // request must come after configure.
    lateinit var output: OrgaContract.Interactor

    private var orgaId = 0
    // Hides the back button once scrolled past its height, fading it out before that
    private var scrollY: Int = 0
        set(value) {
            // Stores the absolute value of the summed deltas. For example, a total of -30 is
            // treated as 30.
            field = Math.abs(value)
            if (scrollY > orgaBack.height) {
                orgaBack.visibility = View.GONE
                return
            } else if (orgaBack.visibility != View.VISIBLE)
                    orgaBack.visibility = View.VISIBLE
            // With a height of 100 and scrollY of 25, alpha is 1 - 25/100 = 0.75.
            orgaBack.alpha = 1f - scrollY.toFloat() / orgaBack.height
        }

    private val adapter = OrgaDetailsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_orga)

        // Bundle.getInt returns 0 for a missing key, so the fallback only applies when intent or
        // extras is null.
        orgaId = intent?.extras?.getInt(Extra.ORGA_ID) ?: orgaId

        orgaEventsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adds up each scroll delta and runs the scrollY setter every time.
                scrollY += dy
            }
        })
        orgaEventsList.layoutManager = LinearLayoutManager(this)
        orgaEventsList.addItemDecoration(CardSeparatorDecoration(R.dimen.marginMedium))
        orgaEventsList.adapter = adapter
        adapter.setEndlessScrollListener(object : EndlessScrollListener() {
            override fun loadMore() {
                // Each load sends only orgaId, with no page or offset.
                output.getEvents(OrgaContract.EventRequest(orgaId))
            }
        })
        adapter.setAdapterDelegate(this)

        orgaBack.setOnClickListener(this)

        // Must run before the two requests below, because they use output.
        OrgaConfigurator.configure(this)
        output.getOrga(OrgaContract.OrgaRequest(orgaId))
        output.getEvents(OrgaContract.EventRequest(orgaId))
    }

    override fun onDestroy() {
        // Detaches the adapter before the activity is torn down.
        orgaEventsList.adapter = null
        super.onDestroy()
    }

    override fun showOrga(displayOrga: OrgaContract.DisplayOrga) {
        adapter.setOrga(displayOrga)
    }

    override fun showOrgaError(error: Error) {
        // Builds the dialog only while isShown is true, so an error that arrives otherwise shows
        // nothing.
        if (isShown)
            YCDialog.build(YCDialog.Builder(this, error.title, error.message,
                    leftButton = resources.getString(R.string.quit), leftButtonListener = { finish() })).show()
    }

    override fun showEvents(displayEvents: OrgaContract.DisplayEvents) {
        adapter.setEvents(displayEvents)
    }

    override fun showMoreEvents(displayEvents: OrgaContract.DisplayEvents) {
        adapter.addEvents(displayEvents)
    }

    override fun showEventError(error: Error) {
        adapter.notifyError()
        showToast(error)
    }

    override fun showFollowError(error: Error) {
        // Rebinds item 0 so that row redraws from the adapter's data after the follow request
        // fails.
        adapter.notifyItemChanged(0)
        showToast(error)
    }

    override fun onClick(v: View?) {
        when (v) {
            orgaBack -> onBackPressed()
        }
    }

    override fun onEventClicked(eventId: Int, eventImage: ImageView) {
        Navigator.goToEvent(this, eventId, eventImage)
    }

    override fun onFollow(follow: Boolean) {
        // Sends the toggled state together with the id read in onCreate.
        output.followRequest(OrgaContract.FollowRequest(orgaId, follow))
    }
}
