/*
 * Shows one setting as a title and a switch, and reports user toggles back by key. bindHolder
 * keeps the bound setting and mutes the check listener while it restores the switch, so a rebind
 * is not treated as a user change. listenClick is called once at creation and makes a tap anywhere
 * on the row flip the switch.
 */
package com.sylavan.app.ui.adapter.notif.settings

import android.view.ViewGroup
import android.widget.Switch
import com.sylavan.app.R
import com.sylavan.app.contract.main.notif.settings.NotifSettingsContract.DisplaySetting
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class NotifSettingViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_notif_setting) {

    private var setting: DisplaySetting? = null

    private var checkListenerEnabled: Boolean = true

    fun bindHolder(setting: DisplaySetting) {
        this.setting = setting
        itemView.findViewById<YCTextView>(R.id.notifSettingTitle).setText(setting.title)
        // setChecked notifies the check listener when the state changes, so the listener is muted
        // here.
        checkListenerEnabled = false
        itemView.findViewById<Switch>(R.id.notifSettingSwitch).setChecked(setting.enabled)
        checkListenerEnabled = true
    }

    fun listenClick(action: (String, Boolean) -> Unit): NotifSettingViewHolder {
        itemView.setOnClickListener {
            itemView.findViewById<Switch>(R.id.notifSettingSwitch).setChecked(!itemView.findViewById<Switch>(R.id.notifSettingSwitch).isChecked())
        }

        itemView.findViewById<Switch>(R.id.notifSettingSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (checkListenerEnabled) {
                // Before the first bind there is no setting, so toggles are ignored.
                setting?.run {
                    enabled = isChecked
                    action(key, enabled)
                }
            }
        }
        return this
    }
}
