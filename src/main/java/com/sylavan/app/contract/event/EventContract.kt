/*
 * Declares an event screen contract in three layers. The interactor is bound to a Presenter
 * through BaseInteractor and takes Request objects. The presenter is bound to a Controller through
 * BasePresenter and takes Response objects or ErrorType values. The controller takes Display
 * objects, strings, resource ids or Error values. Each layer is abstract or an interface, so
 * implementations supply the behaviour, and the nested data classes carry the values passed
 * between layers.
 */
package com.sylavan.app.contract.event

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.EventModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.ui.fragment.event.EventFragment

class EventContract {

    /**
     * The type argument ties each interactor to the Presenter contract declared below.
     */
    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun init(request: Request)

        abstract fun validateAfterBank(request: AfterBankRequest)

        abstract fun addToUserEvent(request: Request)
    }

    /**
     * The type argument ties each presenter to the Controller contract declared below.
     */
    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentEvent(response: EventResponse)

        abstract fun presentEventPictures(response: EventPictureResponse)

        abstract fun presentPager(response: List<PagerResponse>)

        abstract fun presentAfterBank(response: AfterBankResponse)

        abstract fun presentBlockingError(error: ErrorType)

        abstract fun presentError(error: ErrorType)
    }

    interface Controller : BaseController {
        fun showEvent(displayEvent: DisplayEvent)

        fun showEventPictures(pictureUrls: List<String>)

        fun showPager(displayPages: List<DisplayPage>)

        fun showAfterBankMessage(titleRes: Int, messageRes: Int)

        fun showBlockingError(error: Error)

        fun showError(error: Error)
    }

    data class Request(val eventId: Int)

    data class AfterBankRequest(val eventId: Int, val isPaymentValid: Boolean)

    /**
     * Pairs a title resource id with the fragment class for one page, while DisplayPage carries
     * the same class with the title as a string.
     */
    data class PagerResponse(val titleResource: Int, val fragmentClass: Class<out EventFragment>)

    data class DisplayPage(val title: String, val fragmentClass: Class<out EventFragment>)

    data class EventResponse(val event: EventModel)

    data class AfterBankResponse(val hasModeration: Boolean)

    data class EventPictureResponse(val pictures: List<String>)

    data class DisplayEvent(
        val name: String,
        val imageUrl: String,
        val typeColor: Int,
        val desc: String,
        val placeDisplay: DisplayEventPlace,
        val date: String,
        val orgaId: Int,
        val orgaName: String,
        val orgaImageUrl: String,
        val minTicketAmount: Double,
        val isTicketingOpen: Boolean,
        val url: String,
        val widgetUrl: String,
        val hasWorkshops: Boolean
    )

    data class DisplayEventPlace(val name: String, val address: String, val city: String) {
        /**
         * Joins only the non-blank parts with ", ", so name "Hall", a blank address and city
         * "Lyon" give "Hall, Lyon", and three blank parts give an empty string.
         */
        fun toIntent(): String {
            val result = ArrayList<String>()
            if (name.isNotBlank()) {
                result.add(name)
            }

            if (address.isNotBlank()) {
                result.add(address)
            }

            if (city.isNotBlank()) {
                result.add(city)
            }

            return result.joinToString(", ")
        }

        /**
         * True exactly when toIntent would return a non-empty string, since both test the same
         * three fields with isNotBlank.
         */
        fun hasInfos(): Boolean {
            return name.isNotBlank() || address.isNotBlank() || city.isNotBlank()
        }

    }
}
