/*
 * Holds a user's profile data, with a default for every field so an instance can be built empty
 * and filled in later. The nested Gender enum maps numeric ids to string resources.
 */
package com.sylavan.app.model

import com.sylavan.app.R

data class UserModel(
    var id:Int = 0,
    var firstName:String = "",
    var lastName:String = "",
    var picture:String? = null,
    var email:String? = null,
    var city:String? = null,
    var gender:Gender = Gender.INDETERMINATE,
    var birthDate:Long? = null,
    var tags:List<TagModel>? = null,
    var cats:List<CategoryModel>? = null,
    var isSylaVan:Boolean = false,
    var isCurrentUser:Boolean = false,
    var followOrga:Int = 0
) {
    enum class Gender(val id:Int, val res:Int) {
        INDETERMINATE(1, R.string.genderIndeterminate),
        MALE(2, R.string.genderMale),
        FEMALE(3, R.string.genderFemale);

        companion object {
            /**
             * Scans the enum constants for a matching id, so 3 gives FEMALE, while null or any
             * unmatched id such as 7 falls back to INDETERMINATE.
             */
            fun fromValue(value: Int?):Gender {
                for (gender in Gender.values()) {
                    if (value != null && gender.id == value) {
                        return gender
                    }
                }
                return INDETERMINATE
            }
        }
    }
}
