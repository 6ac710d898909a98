/*
 * Shows the user's notification settings in a list with pull-to-refresh, plus a master switch in
 * the action bar. getSettings asks the interactor for settings, and the answer arrives in
 * showSettings or showSettingsError, both of which stop the refresh spinner. The master switch and
 * the list items keep each other in step: toggling an item recomputes the switch, and toggling the
 * switch is passed on to the adapter. Leaving the screen syncs the Batch opt-in and the app's push
 * flag with the switch and saves modified settings.
 */
package com.sylavan.app.ui.activity.notif

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import com.batch.android.Batch
import com.sylavan.app.R
import com.sylavan.app.contract.main.notif.settings.NotifSettingsConfigurator
import com.sylavan.app.contract.main.notif.settings.NotifSettingsContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.adapter.notif.settings.NotifSettingAdapter
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration
import com.sylavan.app.worker.UserWorker
import kotlinx.android.synthetic.main.activity_notif_settings.*
import java.util.EnumSet

open class NotifSettingsActivity : YPActivity(), NotifSettingsContract.Controller, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {

    lateinit var output : NotifSettingsContract.Interactor
    /**
     * Holds the displayed settings and the modified flag, and onBackPressed saves adapter.settings
     * from here.
     */
    var adapter = NotifSettingAdapter()
    lateinit var masterSwitch: SwitchCompat

    companion object {
        fun getIntent(context: Context) : Intent {
            return Intent(context, NotifSettingsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notif_settings)
        //Log
        LogUtils.logScreen(LogUtils.Screen.NOTIFS_PREF)

        // set action bar
        notifSettingsActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener (this)
        notifSettingsPTR.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)
        notifSettingsPTR.setOnRefreshListener(this)

        // Built in code and placed in the action bar. Its change listener is first attached in
        // showSettings, so toggling it before the first load does not reach the adapter.
        masterSwitch = SwitchCompat(this)
        notifSettingsActionBar.setCustomRightButton(masterSwitch)

        // add dividers
        notifSettingsList.addItemDecoration(HorizontalLightDividerDecoration())
        notifSettingsList.addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.START, HorizontalPaddingDecoration.PaddingPosition.END)))

        // set recycler view
        notifSettingsList.layoutManager = LinearLayoutManager(this)
        notifSettingsList.adapter = adapter

        // configure
        NotifSettingsConfigurator.configure(this)

        // getSettings
        getSettings()
    }

    override fun onBackPressed() {

        // Batch opt-in and the app's own push flag follow the master switch on every exit once
        // settings are shown, even when nothing was saved. The flag is set before the save,
        // which sets the event reminders only for a user who accepts notifications.
        if (adapter.state == NotifSettingAdapter.State.CONTENT) {
            if (!masterSwitch.isChecked) {
                Batch.optOut(this)
            } else {
                Batch.optIn(this)
            }
            UserWorker.setPushNotificationActive(masterSwitch.isChecked)

            // Saves only when the user changed the loaded settings. The toast appears without
            // waiting for the save result.
            if (adapter.hasBeenModified) {
                output.saveSettings(NotifSettingsContract.SaveRequest(adapter.settings))
                showToast(R.string.notifSettingsSaved)
            }
        }

        // Always runs, so the screen closes even while loading or after an error, and in those
        // cases nothing is synced or saved.
        super.onBackPressed()
    }

    override fun onDestroy() {
        notifSettingsPTR.setOnRefreshListener(null)
        super.onDestroy()
    }

    override fun showSettings(displaySettings: List<NotifSettingsContract.DisplaySetting>) {
        notifSettingsPTR.isRefreshing = false
        adapter.settings = displaySettings

        adapter.setItemChangeListener(object : NotifSettingAdapter.OnNotificationChangeListener {
            override fun onchange(key: String, isChecked: Boolean) {
                // The listener is removed while the switch is set, so this programmatic change
                // does not fire onCheckedChanged and call adapter.isAllChecked with the recomputed
                // value.
                masterSwitch.setOnCheckedChangeListener(null)
                masterSwitch.isChecked = adapter.settings.any { it.enabled }
                masterSwitch.setOnCheckedChangeListener(this@NotifSettingsActivity)

            }
        })
        masterSwitch.setOnCheckedChangeListener(null)
        // On when any setting is enabled or Batch is not opted out. For example, with every
        // setting disabled but Batch opted in, the switch still shows on.
        masterSwitch.isChecked = (displaySettings.any { it.enabled } || !Batch.isOptedOut(this))
        masterSwitch.setOnCheckedChangeListener(this)
    }

    override fun showSettingsError(error: Error) {
        notifSettingsPTR.isRefreshing = false
        adapter.setError()
        showToast(error)
    }

    override fun onClick(v: View?) {
        if (v == notifSettingsActionBar.findViewById<ImageButton>(R.id.actionLeft)) {
            onBackPressed()
        }
    }

    override fun onRefresh() {
        getSettings()
    }

    private fun getSettings() {
        adapter.setLoading()
        notifSettingsPTR.isRefreshing = true
        output.getSettings()
    }

    /**
     * Reacts only to the master switch, and only while its listener is attached, which
     * showSettings does after each successful load.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == masterSwitch) {
            adapter.isAllChecked(isChecked)
        }
    }

}
