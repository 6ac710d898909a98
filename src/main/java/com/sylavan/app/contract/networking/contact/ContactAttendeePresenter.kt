/*
 * Relays interactor outcomes to the controller, and wraps each error type with the
 * NETWORKING_CONTACT domain through Error.build so that the screen receives a complete Error
 * rather than a bare type.
 */
package com.sylavan.app.contract.networking.contact

import android.content.res.Resources
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

class ContactAttendeePresenter(val resources: Resources = Injector.resources): ContactAttendeeContract.Presenter() {
    override fun presentContactSuccess() {
        output.showContactSuccess()
    }

    override fun presentContactError(error: ErrorType) {
        output.showContactError(Error.build(ErrorDomain.NETWORKING_CONTACT, error))
    }
}
