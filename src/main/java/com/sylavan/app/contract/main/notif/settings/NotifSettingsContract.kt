/*
 * Declares the roles of the settings screen and the data they pass. The interactor loads and saves
 * settings. The presenter turns models into display rows or errors, and the controller shows them.
 */
package com.sylavan.app.contract.main.notif.settings

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.NotifSettingModel
import com.sylavan.app.tools.error.ErrorType

class NotifSettingsContract {

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getSettings()
        abstract fun saveSettings(saveRequest: SaveRequest)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentSettings(settingResponse: SettingResponse)
        abstract fun presentSettingsError(error: ErrorType)
    }

    interface Controller : BaseController {
        fun showSettings(displaySettings: List<DisplaySetting>)
        fun showSettingsError(error: com.sylavan.app.tools.error.Error)
    }

    /**
     * Model titles are string resource ids, which the presenter resolves into
     * DisplaySetting.title.
     */
    data class SettingResponse(val settings: List<NotifSettingModel>)
    /**
     * Only enabled is mutable. SaveRequest carries these same rows, so a row changed in place is
     * what gets saved.
     */
    data class DisplaySetting(val key: String, val title: String, var enabled: Boolean)
    data class SaveRequest(val settings: List<DisplaySetting>)
}
