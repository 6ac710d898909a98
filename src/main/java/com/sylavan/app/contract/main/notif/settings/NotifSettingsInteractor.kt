/*
 * Connects the settings screen to NotifWorker. Loading reports success or failure to the
 * presenter, while saving sends key and enabled pairs and reports nothing back.
 */
package com.sylavan.app.contract.main.notif.settings

import com.sylavan.app.worker.NotifWorker

class NotifSettingsInteractor : NotifSettingsContract.Interactor() {

    override fun getSettings() = NotifWorker.fetchNotifSettings(
        onSuccess = { settings ->
            output.presentSettings(NotifSettingsContract.SettingResponse(settings))
        },
        onFailure = { error ->
            output.presentSettingsError(error)
        }
    )

    override fun saveSettings(saveRequest: NotifSettingsContract.SaveRequest) {
        // Title is dropped, so a row with key "x" and enabled true becomes "x" to true.
        val pairs = saveRequest.settings.map { it.key to it.enabled }
        NotifWorker.postNotifSettings(pairs)
    }
}
