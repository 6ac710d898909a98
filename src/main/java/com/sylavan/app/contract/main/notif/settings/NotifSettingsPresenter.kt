/*
 * Resolves each setting's title resource into text and passes the rows to the view in the order
 * received. Errors are wrapped with the NOTIFS_SETTINGS domain first.
 */
package com.sylavan.app.contract.main.notif.settings

import android.content.res.Resources

import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class NotifSettingsPresenter(val resources: Resources = Injector.resources) : NotifSettingsContract.Presenter() {

    override fun presentSettings(settingResponse: NotifSettingsContract.SettingResponse) {
        // getString throws Resources.NotFoundException if a title id has no string, and that
        // aborts the whole list.
        val displays = settingResponse.settings.map { setting ->
            NotifSettingsContract.DisplaySetting(setting.key, resources.getString(setting.title), setting.enabled)
        }
        output.showSettings(displays)
    }

    override fun presentSettingsError(error: ErrorType) {
        output.showSettingsError(Error.build(ErrorDomain.NOTIFS_SETTINGS, error))
    }
}
