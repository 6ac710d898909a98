/*
 * Shows an event's planning as tabbed pages, driven by a PlanningContract interactor that reports
 * back through the Controller callbacks. onCreate reads the event id and name from the intent,
 * sets up the action bar and tabs, shows a spinner and sends the request through output. The
 * interactor then answers with either showEventPlanning, which fills the pager and links the tabs
 * to it, or showError, which shows a dialog that closes the screen. Both answers hide the spinner.
 */
package com.sylavan.app.ui.activity.event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton

import com.sylavan.app.R
import com.sylavan.app.contract.event.planning.PlanningConfigurator
import com.sylavan.app.contract.event.planning.PlanningContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.main.event.planning.event.EventPlanningPagerAdapter
import com.sylavan.app.ui.widget.dialog.YCDialog
import kotlinx.android.synthetic.main.activity_event_planning.*

open class EventPlanningActivity : YPActivity(),
        PlanningContract.Controller,
        View.OnClickListener {

    // This is lateinit, so reading it before it is assigned throws; whatever sets it has to run
    // before the request in onCreate.
    lateinit var output: PlanningContract.Interactor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_planning)

        // The id is -1 when extras exist but lack the key, and 0 when there are no extras at all;
        // either value is passed on unchanged in the request.
        val eventId = intent.extras?.getInt(Extra.EVENT_ID, -1) ?: 0
        val eventName = intent.extras?.getString(Extra.EVENT_NAME, "") ?: ""
        LogUtils.logScreen(LogUtils.Screen.EVENT_PLANNING, "eventId = " + eventId)

        eventPlanningActionBar.setTitle(eventName)
        eventPlanningActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        eventPlanningTabLayout.setTabTextColors(resources.getColor(R.color.whiteAlpha), resources.getColor(R.color.white))


        // This runs before output is first read below, so the wiring is in place when the request
        // is sent.
        PlanningConfigurator.configure(this)

        // The spinner stays visible until one of the two callbacks hides it.
        eventPlanningProgress.visibility = View.VISIBLE

        var request = PlanningContract.Request(eventId)

        output.getEventPlanning(request)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home)
            onBackPressed()
        // The home item still falls through to super, so the method returns whatever the base
        // class returns, even after going back.
        return super.onOptionsItemSelected(item)
    }

    override fun showEventPlanning(viewModel: PlanningContract.ViewModel) {
        val displayPlannings = viewModel.displayPlannings

        eventPlanningProgress.visibility = View.GONE

        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's pages.
        eventPlanningPager.adapter = EventPlanningPagerAdapter(displayPlannings)
        eventPlanningTabLayout.setupWithViewPager(eventPlanningPager)
    }

    override fun showError(error: com.sylavan.app.tools.error.Error) {
        eventPlanningProgress.visibility = View.GONE

        // The dialog is built only while isAlive holds; otherwise the error is dropped with just
        // the spinner hidden.
        if (isAlive)
            YCDialog
                    .build(YCDialog.Builder(this,
                            error.title,
                            error.message,
                            rightButton = resources.getString(R.string.ok),
                            rightButtonListener = {
                                it.dismiss()
                                this.finish()
                            }))
                    .show()
    }

    override fun onClick(v: View?) {
        // A view is matched by identity against the action bar's left button; clicks from other
        // views are ignored.
        if (v == eventPlanningActionBar.findViewById<ImageButton>(R.id.actionLeft))
            onBackPressed()
    }

    companion object {

        /**
         * The keys used here must match the ones onCreate reads back.
         */
        fun getIntent(context: Context, eventId: Int, eventName: String): Intent {
            val intent = Intent(context, EventPlanningActivity::class.java)
            intent.putExtra(Extra.EVENT_ID, eventId)
            intent.putExtra(Extra.EVENT_NAME, eventName)
            return intent
        }
    }
}
