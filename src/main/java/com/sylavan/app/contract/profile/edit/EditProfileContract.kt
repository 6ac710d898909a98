/*
 * Declares the contract for editing a profile: a Presenter typed on Controller and an Interactor
 * typed on Presenter, linked by request and response data classes. The interactor's checks and
 * saves take a SaveRequest, and the presenter methods take UserResponse, SaveResponse or
 * NeedSaveResponse. The interactor also holds the edited values in editUser, and EditUser defines
 * its own field-by-field equality so two copies can be compared.
 */
package com.sylavan.app.contract.profile.edit

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType

class EditProfileContract {

    interface Controller : BaseController {
        fun showUser(displayUser: DisplayUser)
        fun showSaveSuccess()
        fun showSaveError(errors: List<Pair<SaveError, Error>>)
        fun showSaveIsNeeded(needSave: Boolean)
        fun showNoModifications()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentUser(response: UserResponse)
        abstract fun presentSaveResponse(response: SaveResponse)
        abstract fun presentSaveIsNeeded(response: NeedSaveResponse)
    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getInfos()
        abstract fun saveInfos(request: SaveRequest)
        abstract fun checkSaveIsNeeded(request: SaveRequest)

        /**
         * Shared edit state; because it is lateinit, reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var editUser: EditUser
    }

    data class UserResponse(val user: UserModel)

    data class DisplayUser(
        val pictureUrl: String?,
        val firstName: String,
        val lastName: String,
        val email: String,
        val city: String,
        val birthDate: String,
        val birthDateTimestamp: Long?,
        val gender: String,
        val genderId: Int
    )

    data class EditUser(
        var firstName: String = "",
        var lastName: String = "",
        var email: String = "",
        var city: String = "",
        var birthDateTimestamp: Long? = null,
        var gender: Int = UserModel.Gender.INDETERMINATE.id
    ) {
        // Plain sum of the field hashes, timestamp truncated to Int
        override fun hashCode(): Int {
            // Equal users give equal sums, which keeps this consistent with equals; a timestamp of
            // 4294967296L truncates to 0, so it hashes the same as null.
            return firstName.hashCode() + lastName.hashCode() + email.hashCode() + city.hashCode() +
                (birthDateTimestamp?.toInt() ?: 0) + gender
        }

        override fun equals(other: Any?): Boolean {
            // The safe cast makes null or any non-EditUser return false, and the same six fields
            // used by hashCode are compared.
            val user = other as? EditUser
            return user != null && firstName == user.firstName && lastName == user.lastName &&
                email == user.email && city == user.city &&
                birthDateTimestamp == user.birthDateTimestamp && gender == user.gender
        }
    }

    data class SaveRequest(
        val editUser: EditUser,
        val imagePath: String?
    )

    /**
     * Pairs each field with an ErrorType, while Controller.showSaveError takes Error values, so
     * the error type a presenter receives differs from the one it passes on.
     */
    data class SaveResponse(
        val errors: List<Pair<SaveError, ErrorType>>?
    )

    data class NeedSaveResponse(
        val isNeeded: Boolean = false
    )

    enum class SaveError {
        FIRST_NAME, LAST_NAME, EMAIL, API
    }
}
