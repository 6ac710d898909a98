/*
 * Turns interactor responses into view calls. The loaded user becomes display-ready strings, and
 * the save outcome chooses between the no-change, success and error screens. Resources are only
 * read for the gender label.
 */
package com.sylavan.app.contract.profile.edit

import android.content.res.Resources

import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain

class EditProfilePresenter(
    val resources: Resources = Injector.resources
) : EditProfileContract.Presenter() {

    override fun presentUser(response: EditProfileContract.UserResponse) {
        val displayUser = toDisplay(response.user)
        output.showUser(displayUser)
    }

    override fun presentSaveResponse(response: EditProfileContract.SaveResponse) {
        val responseErrors = response.errors
        // A null list means the interactor found nothing to save; an empty one means the save went
        // through.
        if (responseErrors == null) {
            // no modification
            output.showNoModifications()
        } else if (responseErrors.isEmpty()) {
            output.showSaveSuccess()
        } else {
            val domain = ErrorDomain.UPDATE_USER
            // Each entry keeps its field so the view can place the message, while its error type
            // is built into an Error under the update-user domain.
            val errors = responseErrors.map {
                Pair(it.first, Error.build(domain, it.second))
            }

            output.showSaveError(errors)
        }
    }

    override fun presentSaveIsNeeded(response: EditProfileContract.NeedSaveResponse) {
        output.showSaveIsNeeded(response.isNeeded)
    }

    private fun toDisplay(user: UserModel): EditProfileContract.DisplayUser {
        val picture = user.picture
        val firstName = user.firstName
        val lastName = user.lastName
        val email = user.email ?: ""
        val city = user.city ?: ""
        // A missing birth date shows as an empty string while its timestamp stays null.
        val birthDateDisplay = if (user.birthDate != null) DateUtils.getDayMonthYearDate(user.birthDate!!) else ""
        val genderDisplay = resources.getString(user.gender.res)
        val birthDateTimestamp = user.birthDate
        val gender = user.gender.id

        return EditProfileContract.DisplayUser(picture, firstName, lastName, email, city,
            birthDateDisplay, birthDateTimestamp, genderDisplay, gender)
    }
}
