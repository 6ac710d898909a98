package com.sylavan.app.contract.profile

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorDomain
import com.sylavan.app.tools.error.ErrorType

/**
 * VIP Presenter to display details of a User.
 */
internal class ProfilePresenter(val resources: Resources = Injector.resources) : ProfileContract.Presenter() {

    /**
     * Presents and filters user details to display.
     * Call local display if response indicates it is not from API.
     */
    override fun presentUser(response: ProfileContract.Response) {
        val user = response.user

        with(output) {
            // Both sources map the same way; fromApi only picks which view method receives the
            // result.
            if (response.fromApi) showUser(user.toDisplay())
            else showLocalUser(user.toDisplay())
        }
    }

    /**
     * Output presents an error from User by providing ErrorType response.
     */
    override fun presentUserError(errorType: ErrorType) {
        output.showUserError(Error.build(ErrorDomain.USER, errorType))
    }

    /** Creates VIP display component with user values. */
    private fun UserModel.toDisplay(): ProfileContract.DisplayUser {
        // Empty parts are dropped so no stray space appears: "Ann" and "" gives "Ann", "Ann" and
        // "Lee" gives "Ann Lee".
        val name = listOf(firstName, lastName).filter { it.isNotEmpty() }.joinToString(separator = " ")

        // The order of adds is the display order. Null or empty email and city are skipped, a null
        // birth date is skipped, and gender is always added.
        val components = mutableListOf<ProfileContract.DisplayUser.Component>()
        email?.takeIf(String::isNotEmpty)?.let { components.add(ProfileContract.DisplayUser.Component(R.string.email, it)) }
        city?.takeIf(String::isNotEmpty)?.let { components.add(ProfileContract.DisplayUser.Component(R.string.city, it)) }
        birthDate?.let { components.add(ProfileContract.DisplayUser.Component(R.string.birthDate, DateUtils.getDayMonthYearDate(it))) }
        // gender.res is a string resource id, resolved here so the value holds text.
        gender.res.let { components.add(ProfileContract.DisplayUser.Component(R.string.gender, resources.getString(it))) }

        return ProfileContract.DisplayUser(name, picture, followOrga, components)
    }
}
