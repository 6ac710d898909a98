/*
 * Shows the user's orgas in a RecyclerView with pull-to-refresh and loads them through a
 * MyOrgasContract interactor. getOrgas sends a request flagged fromApi. The interactor answers
 * through showLocalOrgas, showOrgas or showOrgasError, which feed OrgaAdapter and stop the refresh
 * spinner where needed. Taps on a row arrive through OrgaDelegate and open Navigator.goToOrga.
 * onCreate requests with fromApi true and every onStart with false, so a first launch sends both
 * requests.
 */
package com.sylavan.app.ui.activity.orga

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import com.sylavan.app.R
import com.sylavan.app.contract.myOrgas.MyOrgasConfigurator
import com.sylavan.app.contract.myOrgas.MyOrgasContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.orga.OrgaAdapter
import com.sylavan.app.ui.adapter.orga.OrgaDelegate
import com.sylavan.app.ui.widget.YCActionBar
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import java.util.EnumSet

open class MyOrgasActivity : YPActivity(), MyOrgasContract.Controller, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OrgaDelegate {

    /**
     * Must be assigned before getOrgas first runs in onCreate, because reading an unassigned
     * lateinit property throws.
     */
    lateinit var output: MyOrgasContract.Interactor

    /**
     * Lives as long as the activity, so the item count checked in getOrgas reflects what the list
     * already shows.
     */
    private val adapter: OrgaAdapter = OrgaAdapter()

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, MyOrgasActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orgas)

        LogUtils.logScreen(LogUtils.Screen.SUBSCRIPTIONS)

        val actionBar = (findViewById(R.id.myOrgasActionBar) as YCActionBar)
        (actionBar.findViewById(R.id.actionLeft) as ImageButton).setOnClickListener(this)

        (findViewById(R.id.myOrgasPTR) as SwipeRefreshLayout).setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimary
        )
        (findViewById(R.id.myOrgasPTR) as SwipeRefreshLayout).setOnRefreshListener(this)

        (findViewById(R.id.myOrgasList) as RecyclerView).addItemDecoration(
                HorizontalLightDividerDecoration()
        )
        (findViewById(R.id.myOrgasList) as RecyclerView).addItemDecoration(HorizontalPaddingDecoration(
                EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.START, HorizontalPaddingDecoration.PaddingPosition.END)
        ))

        (findViewById(R.id.myOrgasList) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.myOrgasList) as RecyclerView).adapter = adapter
        // Makes this activity receive onOrgaClick for the list's rows.
        adapter.setAdapterDelegate(this)

        // Has to come before getOrgas(true), which reads output.
        MyOrgasConfigurator.configure(this)

        getOrgas(true)
    }

    override fun onStart() {
        super.onStart()
        // Android calls onStart right after onCreate on a first launch, and again on each return
        // to the screen. fromApi false leaves the spinner untouched.
        getOrgas(false)
    }

    /**
     * Unhooks the refresh listener and the list adapter from their views before the activity is
     * destroyed.
     */
    override fun onDestroy() {
        (findViewById(R.id.myOrgasPTR) as SwipeRefreshLayout).setOnRefreshListener(null)
        (findViewById(R.id.myOrgasList) as RecyclerView).adapter = null
        super.onDestroy()
    }

    /**
     * Unlike showOrgas, this does not stop the refresh spinner, so a pending fromApi request keeps
     * showing it.
     */
    override fun showLocalOrgas(displayOrgas: List<MyOrgasContract.DisplayOrga>) {
        adapter.setOrgas(displayOrgas)
    }

    override fun showOrgas(displayOrgas: List<MyOrgasContract.DisplayOrga>) {
        (findViewById(R.id.myOrgasPTR) as SwipeRefreshLayout).isRefreshing = false
        adapter.setOrgas(displayOrgas)
    }

    override fun showOrgasError(error: Error) {
        (findViewById(R.id.myOrgasPTR) as SwipeRefreshLayout).isRefreshing = false
        // Only acts while the placeholders of an empty list are shown.
        adapter.setError()
        showToast(error)
    }

    /**
     * The loading placeholder only replaces an empty list, so a reload over existing rows keeps
     * them visible. For example, with 3 rows shown, getOrgas(true) only turns the spinner on.
     */
    private fun getOrgas(fromApi: Boolean) {
        if (adapter.getOrgaCount() == 0)
            adapter.setLoading()
        if (fromApi)
            (findViewById(R.id.myOrgasPTR) as SwipeRefreshLayout).isRefreshing = true
        output.getOrgas(MyOrgasContract.OrgaRequest(fromApi))
    }

    override fun onClick(v: View?) {
        when (v) {
            (findViewById(R.id.myOrgasActionBar) as YCActionBar).findViewById(R.id.actionLeft) as ImageButton -> onBackPressed()
        }
    }

    /**
     * Unlike getOrgas, a pull-to-refresh sets the loading state even when rows are already shown,
     * then asks the API.
     */
    override fun onRefresh() {
        adapter.setLoading()
        getOrgas(true)
    }

    override fun onOrgaClick(orgaId: Int, orgaName: String) {
        Navigator.goToOrga(this, orgaId, orgaName)
    }
}
