/*
 * Saves the user's push notification choice through UserWorker and, when it is off, also posts a
 * disabled setting for every notification type; nothing is passed to the presenter.
 */
package com.sylavan.app.contract.benefit

import com.sylavan.app.model.NotifSettingModel
import com.sylavan.app.worker.NotifWorker
import com.sylavan.app.worker.UserWorker

class BenefitNotifInteractor : BenefitNotifContract.Interactor() {
    override fun setNotificationPreference(request: BenefitNotifContract.Request) {
        UserWorker.setPushNotificationActive(request.isPushNotificationActive)
        if (!request.isPushNotificationActive) {
            // Turn off every notification type on the server as well
            NotifWorker.postNotifSettings(NotifSettingModel.Type.values().map {
                // Each type's key is paired with false, so three types give three pairs, all
                // false.
                Pair(it.key, false)
            })
        }
    }
}
