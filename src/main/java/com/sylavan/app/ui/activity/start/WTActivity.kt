/*
 * Shows a paged walkthrough. onCreate configures the screen and asks the interactor for pages.
 * showPages receives them, builds a WTAdapter and wires up the ViewPager and its circle indicator.
 * Page selections are forwarded to the adapter. The begin button notifies the interactor, moves to
 * the authentication screen and finishes this one.
 */
package com.sylavan.app.ui.activity.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.viewpagerindicator.CirclePageIndicator
import com.sylavan.app.R
import com.sylavan.app.contract.wt.WTConfigurator
import com.sylavan.app.contract.wt.WTContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.wt.WTAdapter
import com.sylavan.app.ui.widget.YCFullButton

open class WTActivity : YPActivity(), WTContract.Controller, View.OnClickListener, ViewPager.OnPageChangeListener {

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context, WTActivity::class.java)
        }

    }

    /**
     * This must be assigned by the time onCreate calls getPages, which comes right after
     * WTConfigurator.configure.
     */
    lateinit var output: WTContract.Interactor

    /**
     * Stays null until showPages runs, so the safe call ignores page selections that arrive before
     * then.
     */
    private var adapter: WTAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wt)
        overridePendingTransition(0, 0)
        LogUtils.logScreen(LogUtils.Screen.WT)

        findViewById<YCFullButton>(R.id.wtBeginButton).setOnClickListener(this)

        WTConfigurator.configure(this)

        output.getPages()
    }

    override fun showPages(displayPages: List<WTContract.DisplayPage>) {
        // Setting the limit to the page count keeps every page alive offscreen. With 4 pages, up
        // to 4 neighbours on each side are retained while swiping.
        findViewById<ViewPager>(R.id.wtPager).setOffscreenPageLimit(displayPages.size)
        adapter = WTAdapter(displayPages)
        // The listener is registered and the adapter set before the indicator is attached, because
        // the indicator reads the pager's adapter.
        findViewById<ViewPager>(R.id.wtPager).addOnPageChangeListener(this)
        findViewById<ViewPager>(R.id.wtPager).adapter = adapter
        findViewById<CirclePageIndicator>(R.id.wtPagerIndicator).setViewPager(findViewById<ViewPager>(R.id.wtPager))
    }

    override fun onClick(v: View?) {
        if(v == findViewById<YCFullButton>(R.id.wtBeginButton)) {

            output.begin()

            Navigator.goToAuth(this)
            finish()
        }
    }

    override fun onPageSelected(position: Int) {
        adapter?.onPageSelected(position)
    }

    /**
     * Scroll state and offset changes need no handling; only page selection is used.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

}
