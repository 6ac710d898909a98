/*
 * Loads the current user into a stored EditUser snapshot, then judges and carries out saves
 * against it before reporting to the presenter. getInfos must run before checkSaveIsNeeded or
 * saveInfos for the comparison to mean anything; until then the snapshot is the blank EditUser
 * built in init. A save validates fields only when they differ from the snapshot and updates them
 * through UserWorker. A picked image is uploaded after that update succeeds, or directly when the
 * fields are unchanged. SaveResponse errors carry three outcomes: null for nothing to save, an
 * empty list for success, and a non-empty list for failures.
 */
package com.sylavan.app.contract.profile.edit

import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.UserWorker

class EditProfileInteractor : EditProfileContract.Interactor() {

    init {
        editUser = EditProfileContract.EditUser()
    }

    override fun getInfos() {
        // With no current user, nothing is presented and the snapshot stays blank.
        UserWorker.getCurrentUser()?.let { user ->
            editUser.firstName = user.firstName
            editUser.lastName = user.lastName
            editUser.email = user.email ?: ""
            editUser.city = user.city ?: ""
            editUser.birthDateTimestamp = user.birthDate
            editUser.gender = user.gender.id

            val response = EditProfileContract.UserResponse(user)
            output.presentUser(response)
        }
    }

    override fun checkSaveIsNeeded(request: EditProfileContract.SaveRequest) {
        // A newly picked image counts as a change even when every field matches the loaded
        // snapshot.
        if (request.editUser == editUser && request.imagePath == null) {
            output.presentSaveIsNeeded(EditProfileContract.NeedSaveResponse(false))
        } else {
            output.presentSaveIsNeeded(EditProfileContract.NeedSaveResponse(true))
        }
    }

    override fun saveInfos(request: EditProfileContract.SaveRequest) {
        val imagePath = request.imagePath

        // Relies on EditUser equality, so a new image alone leaves this false and skips field
        // validation.
        val needEditUser = request.editUser != editUser

        if (!needEditUser) {
            if (imagePath != null) {
                postUserImage(imagePath)
            } else {
                // Null errors, not an empty list, tell the presenter that nothing was modified.
                output.presentSaveResponse(EditProfileContract.SaveResponse(null))
            }
        } else {
            val errors = mutableListOf<Pair<EditProfileContract.SaveError, ErrorType>>()

            val firstName = request.editUser.firstName
            val lastName = request.editUser.lastName
            val email = request.editUser.email
            val city = request.editUser.city
            val birthDate = request.editUser.birthDateTimestamp
            val gender = request.editUser.gender

            // The checks do not stop early: a blank first name plus an invalid email yields two
            // entries.
            if (firstName.isBlank()) {
                errors.add( Pair(EditProfileContract.SaveError.FIRST_NAME, ErrorType.FIELD_REQUIRED))
            }

            if (lastName.isBlank()) {
                errors.add( Pair(EditProfileContract.SaveError.LAST_NAME, ErrorType.FIELD_REQUIRED))
            }

            if (email.isBlank()) {
                errors.add( Pair(EditProfileContract.SaveError.EMAIL, ErrorType.FIELD_REQUIRED))
            } else if (!Utils.isValidEmail(email)) {
                errors.add( Pair(EditProfileContract.SaveError.EMAIL, ErrorType.INVALID_EMAIL))
            }

            if (errors.isEmpty()) {
                // An unset birth date is sent as null rather than converted.
                val birth = if (birthDate != null) DateUtils.timestampToApiDate(birthDate) else null

                UserWorker.updateUserInfos(firstName, lastName, email, birth, city, gender, null, null, {
                    // The image upload waits for the info update to succeed, so a failed update
                    // never uploads it.
                    if (imagePath != null) {
                        postUserImage(imagePath)
                    } else {
                        output.presentSaveResponse(EditProfileContract.SaveResponse(emptyList()))
                    }
                }, {
                    // The list is empty here, because this call only runs once validation passed,
                    // so the response carries just the API error.
                    errors.add( Pair(EditProfileContract.SaveError.API, it))
                    output.presentSaveResponse(EditProfileContract.SaveResponse(errors))
                })
            } else {
                output.presentSaveResponse(EditProfileContract.SaveResponse(errors))
            }
        }
    }

    private fun postUserImage(imagePath: String) {
        val errors = mutableListOf<Pair<EditProfileContract.SaveError, ErrorType>>()

        UserWorker.updateUserPicture(imagePath, {
            output.presentSaveResponse(EditProfileContract.SaveResponse(errors))
        }, {
            errors.add( Pair(EditProfileContract.SaveError.API, it))
            output.presentSaveResponse(EditProfileContract.SaveResponse(errors))
        })
    }
}
