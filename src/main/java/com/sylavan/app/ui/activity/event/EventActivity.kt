/*
 * Shows one event: a collapsing image header, a tabbed pager of event pages and a bottom ticketing
 * bar. onCreate reads the event id, wires the views, lets EventConfigurator attach the interactor,
 * shows the loading state and asks output to load the event. The interactor answers through the
 * Controller methods (showPager, showEvent, showEventPictures, the error methods), and these fill
 * the header, the pages and the ticketing bar. Pager callbacks slide the ticketing bar in or out
 * between pages, measured from baseTicketingY. The buy button opens the event widget, and an OK
 * result from it triggers validateAfterBank.
 */
package com.sylavan.app.ui.activity.event

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton

import com.batch.android.Batch
import com.sylavan.app.R
import com.sylavan.app.contract.event.EventConfigurator
import com.sylavan.app.contract.event.EventContract
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.batch.BatchKey
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.MainActivity
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.event.EventPagerAdapter
import com.sylavan.app.ui.adapter.picture.PictureAdapter
import com.sylavan.app.ui.fragment.event.EventNetworkingFragment
import com.sylavan.app.ui.widget.dialog.YCDialog
import kotlinx.android.synthetic.main.activity_event.*

class EventActivity : YPActivity(), EventContract.Controller, YPActivity.OnSharedAnimationListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    companion object {

        /**
         * Carries the event id under Extra.EVENT_ID, which onCreate reads back.
         */
        fun getIntent(context: Context, eventId: Int): Intent {
            return Intent(context, EventActivity::class.java).apply {
                putExtra(Extra.EVENT_ID, eventId)
            }
        }

    }

    lateinit var output: EventContract.Interactor

    // Stays -1 when the intent carries no event id, and that value is still passed to the adapter
    // and the request.
    var eventId: Int = -1
    var displayEvent: EventContract.DisplayEvent? = null

    private var eventPagerAdapter: EventPagerAdapter? = null

    private var baseTicketingY: Float = 0f
    // The setter forwards the value to the adapter so the pages can leave room for the ticketing
    // bar. It first runs from the posted block in onCreate, after initPager has created the
    // adapter.
    private var paddingBottom: Int = 0
        set(value) {
            field = value
            eventPagerAdapter?.paddingBottom = value
        }

    /**
     * Override
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event)

        if (intent?.extras?.containsKey(Extra.EVENT_ID) == true) {
            // Guarded by containsKey so a missing extra keeps -1 rather than getInt's default of
            // 0.
            eventId = intent.extras?.getInt(Extra.EVENT_ID) ?: -1
        }

        eventAppBarLayout.post {
            // The collapsed height keeps the action bar and two thirds of the tab row visible,
            // e.g. 56 px bar + 48 px tabs gives 56 + 32 = 88 px.
            eventCollapsingLayout.minimumHeight = eventActionBar.height + (eventTabLayout.height * 2f / 3f).toInt()
            // The app bar offset runs from 0 down to -maxScroll, so alpha goes from 0 to 1. For
            // example, a 300 px bar with an 88 px minimum gives maxScroll 212, and an offset of
            // -106 gives alpha 0.5.
            val maxScroll = (eventAppBarLayout.height - eventCollapsingLayout.minimumHeight).toFloat()

            // Fade the header background in as the app bar collapses
            eventAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                val alpha = Math.abs(offset / maxScroll)
                eventHeaderBackground.alpha = alpha
            })
        }

        eventTabLayout.setTabTextColors(resources.getColor(R.color.whiteAlpha), resources.getColor(R.color.white))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enter and exit callbacks are registered only on API 21 and above.
            onSharedAnimationListener = this
        }

        eventActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        eventActionBar.findViewById<ImageButton>(R.id.actionRight).setOnClickListener(this)

        // Posted so that the resting place and the height are measured after layout. Page scrolling
        // slides the bar relative to baseTicketingY, and the height becomes the page bottom
        // padding. showLoading leaves the bar laid out (INVISIBLE), so both are read whichever
        // runs first. The laid-out top is read, not y, since the pages' first layout may already
        // have moved the bar; it is then put back in place for the current page.
        eventTicketingLayout.post {
            baseTicketingY = eventTicketingLayout.top.toFloat()
            paddingBottom = eventTicketingLayout.height
            onPageScrolled(eventPager.currentItem, 0f, 0)
        }

        // Must run before output.init below: output is lateinit, and reading it unassigned throws.
        EventConfigurator.configure(this)

        // The loading state comes first, so the pager and ticketing bar stay hidden until
        // showEvent or an error calls hideLoading.
        showLoading()
        initPager()

        output.init(EventContract.Request(eventId))
    }

    override fun finish() {
        // When nothing else is under this screen in the task, MainActivity is started so that
        // closing the event does not leave the app.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }

        super.finish()
    }

    override fun onEnterAnimationStart() {
        // The overlays start fully transparent during the shared element transition and are faded
        // in when it ends.
        eventImageFilter.alpha = 0f
        eventActionBar.alpha = 0f
        eventTabLayout.alpha = 0f
    }

    override fun onEnterAnimationEnd() {
        // The image filter only returns to 0.4 alpha so the header image stays visible beneath it.
        eventImageFilter.animate().alpha(0.4f).setDuration(300).start()
        eventActionBar.animate().alpha(1f).setDuration(300).start()
        eventTabLayout.animate().alpha(1f).setDuration(300).start()
    }

    override fun onExitAnimationStart() {
        eventImageFilter.animate().alpha(0f).setDuration(300).start()
        eventActionBar.animate().alpha(0f).setDuration(300).start()
        eventTabLayout.animate().alpha(0f).setDuration(300).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the widget opened by the buy button triggers validation of
        // the bank step.
        if (requestCode == Navigator.EVENT_WIDGET_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            output.validateAfterBank(EventContract.AfterBankRequest(eventId, true))
        }
    }

    /**
     * EventPager
     */

    fun initPager() {
        eventPager.addOnPageChangeListener(this)
        eventPagerAdapter = EventPagerAdapter(this, eventId)
        eventPager.adapter = eventPagerAdapter
        eventTabLayout.setupWithViewPager(eventPager)
    }

    /**
     * Contract
     */

    override fun showPager(displayPages: List<EventContract.DisplayPage>) {
        // A limit equal to the page count keeps every page alive while swiping between tabs.
        eventPager.offscreenPageLimit = displayPages.size
        eventPagerAdapter?.addPages(displayPages)

        // ViewPager does not report its initial page as selected, so the first page is selected by
        // hand. The call is posted so that it runs after the new pages are added.
        eventPager.post { onPageSelected(0) }
    }

    override fun showEvent(displayEvent: EventContract.DisplayEvent) {
        hideLoading()

        this.displayEvent = displayEvent

        eventImageHolderBackground.setBackgroundColor(displayEvent.typeColor)
        eventImageHolder.setColorFilter(displayEvent.typeColor)

        eventActionBar.setTitle(displayEvent.name)

        // Existing pictures are kept and the event image is put in front only when it is missing.
        // For example, [b, c] with image a becomes [a, b, c], while [a, b] is left unchanged.
        val pictureUrls = (eventImages.adapter as? PictureAdapter)?.getPictureUrls() ?: ArrayList()
        if (!pictureUrls.contains(displayEvent.imageUrl)) {
            val newPictureUrls = arrayListOf(displayEvent.imageUrl)
            newPictureUrls.addAll(pictureUrls)
            eventImages.adapter = PictureAdapter(newPictureUrls)
        }

        if (displayEvent.isTicketingOpen) {
            val ticketAmount = displayEvent.minTicketAmount
            eventFromPriceValue.visibility = View.VISIBLE
            eventBuyTicketButton.isEnabled = true

            // An exact zero minimum means free tickets, so the "from" label is hidden and the
            // button uses the take wording.
            if (ticketAmount == 0.0) {
                eventFromPriceTitle.visibility = View.GONE
                eventFromPriceValue.text = resources.getString(R.string.eventTicketFree)
                eventBuyTicketButton.text = resources.getString(R.string.eventTakeButton)
            } else {
                eventFromPriceTitle.visibility = View.VISIBLE
                eventFromPriceTitle.text = resources.getString(R.string.eventFromPrice)
                eventFromPriceValue.text = Utils.displayPrice(ticketAmount)
                eventBuyTicketButton.text = resources.getString(R.string.eventBuyButton)
            }

            // The click listener is attached only while ticketing is open, and in the closed case
            // the button is disabled.
            eventBuyTicketButton.setOnClickListener(this)
        } else {
            eventFromPriceTitle.visibility = View.VISIBLE
            eventFromPriceValue.visibility = View.GONE
            eventFromPriceTitle.text = resources.getString(R.string.eventTicketingClosed)
            eventBuyTicketButton.isEnabled = false
            eventBuyTicketButton.text = resources.getString(R.string.eventBuyButton)
        }

        // Pages receive the same display data so their content matches the header.
        eventPagerAdapter?.notifyEventChanged(displayEvent)

        supportActionBar?.title = displayEvent.name
    }

    override fun showEventPictures(pictureUrls: List<String>) {
        val newImageUrls = ArrayList<String>()

        // When pictures arrive before showEvent, displayEvent is still null and only the pictures
        // are shown. showEvent then prepends the event image, since the list does not contain it.
        val imageUrl = displayEvent?.imageUrl
        if (!imageUrl.isNullOrBlank()) {
            newImageUrls.add(imageUrl!!)
        }

        newImageUrls.addAll(pictureUrls)

        eventImages.adapter = PictureAdapter(newImageUrls)
    }

    override fun showBlockingError(error: Error) {
        hideLoading()
        // The dialog is built only while isAlive holds. Dismissing it also closes the screen,
        // because a blocking error leaves nothing to show.
        if (isAlive)
            YCDialog.build(YCDialog.Builder(this, error.title, error.message, null, null, resources.getString(R.string.ok), {
                it.dismiss()
                finish()
            })).show()
    }

    override fun showError(error: Error) {
        hideLoading()
        showToast(error)
    }

    override fun showAfterBankMessage(titleRes: Int, messageRes: Int) {
        YCDialog.build(YCDialog.Builder(this, getString(titleRes), getString(messageRes), null, null, getString(R.string.ok), {
            it.dismiss()
        })).show()
    }

    private fun showLoading() {
        // Both loading toggles act only while isShown holds.
        if (isShown) {
            eventProgress.visibility = View.VISIBLE
            eventPager.visibility = View.GONE
            eventTicketingLayout.visibility = View.INVISIBLE
        }
    }

    private fun hideLoading() {
        if (isShown) {
            eventProgress.visibility = View.GONE
            eventPager.visibility = View.VISIBLE
            eventTicketingLayout.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            eventActionBar.findViewById<ImageButton>(R.id.actionLeft) -> {
                onBackPressed()
            }

            eventActionBar.findViewById<ImageButton>(R.id.actionRight) -> {
                // Stores the shared event id as a Batch user attribute, with "" + turning the Int
                // into a String, before the share sheet opens.
                Batch.User.editor()
                        .setAttribute(BatchKey.SHARED_EVENT.key, "" + eventId)
                        .save()
                // A missing name or url becomes an empty string in the share text.
                Navigator.share(this, getString(R.string.eventShare, displayEvent?.name ?: "", displayEvent?.url ?: ""))
            }

            eventBuyTicketButton -> {
                // A missing widget url or name is passed on as an empty string.
                Navigator.goToEventWidget(this, displayEvent?.widgetUrl ?: "", displayEvent?.name ?: "")
            }
        }
    }

    /**
     * ViewPager onPageScroll
     */

    // Slides the ticketing bar in or out depending on whether the neighbouring pages show ticketing
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // With a bar height of 100 px and an offset of 0.25, moving away from a ticketing page
        // gives base + 25. Moving toward one gives base + 75, and between two non-ticketing pages
        // the bar sits a full 100 px lower.
        val fromTicketing = eventPagerAdapter?.withTicketing(position) ?: false
        val toTicketing = eventPagerAdapter?.withTicketing(position + 1) ?: false

        if (fromTicketing && toTicketing) {
            eventTicketingLayout.y = baseTicketingY
        } else if (fromTicketing && !toTicketing) {
            eventTicketingLayout.y = baseTicketingY + eventTicketingLayout.height * positionOffset
        } else if (!fromTicketing && toTicketing) {
            eventTicketingLayout.y = baseTicketingY + eventTicketingLayout.height - eventTicketingLayout.height * positionOffset
        } else {
            eventTicketingLayout.y = baseTicketingY + eventTicketingLayout.height
        }
    }

    override fun onPageSelected(position: Int) {
        // The adapter is told which page is selected before the networking page check runs.
        eventPagerAdapter?.fragmentSelected(position)

        val selectedFragment = eventPagerAdapter?.getFragments()?.get(position)
        if (selectedFragment is EventNetworkingFragment) {
            // The networking page collapses the header with animation so that it gets more room.
            eventAppBarLayout.setExpanded(false, true)
        }
    }

    // Required by ViewPager.OnPageChangeListener, and scroll state changes are not needed here.
    override fun onPageScrollStateChanged(state: Int) {}

}
