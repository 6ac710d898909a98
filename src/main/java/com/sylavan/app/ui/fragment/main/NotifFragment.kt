/*
 * Shows a paged list of notifications with pull-to-refresh and opens the event or organisation a
 * notification points to. onFirstCreate runs NotifConfigurator.configure(this) before the first
 * call on the lateinit output, then asks for stored notifications followed by a fresh load.
 * Results come back through the Controller callbacks, which hand them to the adapter. The loading
 * flag is shared by setLoading and onRestore so a recreated view gets its spinner back.
 * parentOutput is called only through a null-safe call, to recount unread notifications.
 */
package com.sylavan.app.ui.fragment.main

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.sylavan.app.R
import com.sylavan.app.contract.main.MainContract
import com.sylavan.app.contract.main.notif.NotifConfigurator
import com.sylavan.app.contract.main.notif.NotifContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.adapter.EndlessScrollListener
import com.sylavan.app.ui.adapter.notif.NotifAdapter
import com.sylavan.app.ui.adapter.notif.NotifDelegate
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration

import kotlinx.android.synthetic.main.fragment_notif.*

import java.util.EnumSet

class NotifFragment: YPFragment(), NotifContract.Controller, SwipeRefreshLayout.OnRefreshListener, NotifDelegate,
    View.OnClickListener {

    lateinit var output: NotifContract.Interactor
    /**
     * Last value given to setLoading; it is kept across view recreation so onRestore can reapply
     * it.
     */
    private var loading = false
    /**
     * Set only by instantiate; a fragment built any other way keeps null here and skips the
     * unread-count updates.
     */
    private var parentOutput: MainContract.Interactor? = null

    private var adapter = NotifAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notif, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtils.logScreen(LogUtils.Screen.NOTIFS)

        notifActionBar.findViewById<ImageButton>(R.id.actionRight).setOnClickListener(this)

        notifPTR.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)
        notifPTR.setOnRefreshListener(this)

        notifList.addItemDecoration(HorizontalLightDividerDecoration())
        notifList.addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.START, HorizontalPaddingDecoration.PaddingPosition.END)))
        notifList.layoutManager = LinearLayoutManager(context)
        adapter.adapterDelegate = this
        // The offset for the next page is the number of notifications already listed: with 20
        // shown, loadMore calls getNotifs(20), which sends MoreNotifRequest(20).
        adapter.endlessScrollListener = object : EndlessScrollListener() {
            override fun loadMore() {
                getNotifs(adapter.notifCount)
            }
        }
        notifList.adapter = adapter
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        NotifConfigurator.configure(this)
        // Show the locally stored notifications, then fetch fresh ones
        output.getNotifs(NotifContract.NotifRequest(false))
        getNotifs()
    }

    override fun onRestore() {
        super.onRestore()
        setLoading(loading)
    }

    override fun onDestroyView() {
        // The adapter is a field that outlives the view, so it is detached from the list here
        // along with the refresh listener.
        notifList.adapter = null
        notifPTR.setOnRefreshListener(null)
        super.onDestroyView()
    }

    // Controller

    override fun showLocalNotifs(displayNotifs: List<NotifContract.DisplayNotif>) {
        // Loading state is left alone, so a spinner started by getNotifs keeps running until
        // showNotifs or showNotifsError ends it.
        adapter.setNotifs(displayNotifs, false)
    }

    override fun showNotifs(displayNotifs: List<NotifContract.DisplayNotif>, hasMore: Boolean) {
        setLoading(false)
        adapter.setNotifs(displayNotifs, hasMore)
    }

    override fun showMoreNotifs(displayNotifs: List<NotifContract.DisplayNotif>, hasMore: Boolean) {
        // Paging never calls setLoading, so the pull-to-refresh spinner is not involved in loading
        // more.
        adapter.addNotifs(displayNotifs, hasMore)
    }

    override fun showNotifsError(error: Error) {
        setLoading(false)
        adapter.setError()
        showToast(error)
        // After a failure with nothing listed, the stored notifications are requested so the list
        // can still show them.
        if (adapter.notifCount == 0) {
            output.getNotifs(NotifContract.NotifRequest(false))
        }
    }

    override fun onRefresh() {
        getNotifs()
    }

    // Adapter delegate

    override fun onNotifToEvent(notifId: Int, eventId: Int, isRead: Boolean) {
        // Only an unread notification is marked read and makes the parent recount; a read one just
        // navigates.
        if (!isRead) {
            output.readNotif(NotifContract.ReadRequest(notifId))
            parentOutput?.updateUnreadNotificationCount(MainContract.NotifRequest(false))
        }
        Navigator.goToEvent(this, eventId)
    }

    override fun onNotifToOrga(notifId: Int, orgaId: Int, isRead: Boolean) {
        if (!isRead) {
            output.readNotif(NotifContract.ReadRequest(notifId))
            parentOutput?.updateUnreadNotificationCount(MainContract.NotifRequest(false))
        }
        Navigator.goToOrga(this, orgaId)
    }

    // Click listener

    override fun onClick(v: View?) {
        when (v) {
            // The button is looked up again on each click and compared by identity with the
            // clicked view.
            notifActionBar.findViewById<ImageButton>(R.id.actionRight) -> {
                Navigator.goToNotifSettings(this)
            }
        }
    }

    /**
     * Passing false only stops the spinner; the adapter's loading state is replaced by the next
     * setNotifs or setError call.
     */
    private fun setLoading(loading: Boolean) {
        this.loading = loading
        // Result callbacks can arrive after the fragment's view is destroyed, when the refresh
        // layout can't be touched.
        if (isAdded && view != null) {
            notifPTR.isRefreshing = loading
        }
        if (loading) {
            adapter.setLoading()
        }
    }

    /**
     * A begin of 0 is a full refresh: spinner on, NotifRequest(true) and an unread recount. Any
     * other value only requests the page starting at that offset.
     */
    private fun getNotifs(begin: Int = 0) {
        if (begin == 0) {
            setLoading(true)
            output.getNotifs(NotifContract.NotifRequest(true))
            parentOutput?.updateUnreadNotificationCount(MainContract.NotifRequest(true))
        } else {
            output.getMoreNotifs(NotifContract.MoreNotifRequest(begin))
        }
    }

    companion object {
        /**
         * Android recreates fragments through the no-argument constructor, so a restored instance
         * has no parentOutput.
         */
        fun instantiate(parentOutput: MainContract.Interactor): NotifFragment {
            val fragment = NotifFragment()
            fragment.parentOutput = parentOutput
            return fragment
        }
    }

}
