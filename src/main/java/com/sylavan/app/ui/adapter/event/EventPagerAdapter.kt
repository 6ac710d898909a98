package com.sylavan.app.ui.adapter.event

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

import com.sylavan.app.contract.event.EventContract
import com.sylavan.app.ui.activity.event.EventActivity
import com.sylavan.app.ui.fragment.event.EventFragment

/**
 * Adapter containing the pages (fragments) of an event.
 */
class EventPagerAdapter(activity: EventActivity,
                        val eventId: Int) : FragmentPagerAdapter(activity.supportFragmentManager) {

    val context: Context = activity
    /**
     * Kept parallel to fragments: addPages adds to both lists together, so getPageTitle and
     * getItem read the same page at each index.
     */
    val titles = ArrayList<String>()
    @get:JvmName("fragmentsValue")
    val fragments = ArrayList<EventFragment>()
    fun getFragments() = fragments

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    fun fragmentSelected(position: Int) = fragments[position].select()

    /**
     * Set padding bottom to fragments.
     */
    var paddingBottom: Int? = null
        set(value) {
            // Fragments already in the list receive this value; addPages gives it to later pages.
            field = value
            fragments.forEach {
                it.paddingBottom = value
            }
        }

    /**
     * Check if the fragment at [position] should display an option to buy a ticket.
     */
    fun withTicketing(position: Int) = if (position < count) fragments[position].withTicketing() else false

    /**
     * Add pages to this [FragmentPagerAdapter] by converting each [EventContract.DisplayPage] into a properly
     * constructed [EventFragment]. Pages whose fragment class is already present are skipped.
     *
     * @param pages pages that will be added to the tablayout.
     */
    fun addPages(pages: List<EventContract.DisplayPage>) {
        for (page in pages) {

            // Pages are keyed by fragment class, so a second page with the same class is dropped
            // even if its title differs.
            if (fragments.none { it::class.java == page.fragmentClass }) {
                titles.add(page.title)
                // Built from the class name. The cast throws if the class is not an EventFragment.
                fragments.add((Fragment.instantiate(context, page.fragmentClass.name) as EventFragment).apply {
                    eventId = this@EventPagerAdapter.eventId
                    paddingBottom = this@EventPagerAdapter.paddingBottom
                })
            }
        }

        // Called once after the loop, even when every page was skipped.
        notifyDataSetChanged()
    }

    /**
     * Update current [EventFragment] objects ([fragments]) according to [displayEvent].
     *
     * @param displayEvent new data of this event.
     */
    fun notifyEventChanged(displayEvent: EventContract.DisplayEvent) {
        for (fragment in fragments) {
            if (fragment.viewCreated) {

                fragment.displayEvent = displayEvent
            } else {

                // view not created yet: set the event once it is
                fragment.viewCreatedListener = object : EventFragment.ViewCreatedListener {
                    override fun fragmentCreated() {
                        fragment.displayEvent = displayEvent
                    }
                }
            }
        }
    }
}
