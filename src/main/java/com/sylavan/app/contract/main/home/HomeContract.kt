/*
 * Defines the home screen's contract: an Interactor takes a SectionRequest or UserRequest and
 * hands a SectionResponse or UserResponse to a Presenter. The Presenter turns those responses into
 * DisplayItem or DisplayUser values for a Controller, and reports failures as an ErrorType to
 * presentError and then as an Error to showError. Each layer is typed on the next: Presenter
 * extends BasePresenter<Controller> and Interactor extends BaseInteractor<Presenter>. The
 * DisplayItem subclasses define their own equality so the view layer can tell whether a section
 * changed.
 */
package com.sylavan.app.contract.main.home

import android.graphics.drawable.Drawable

import com.sylavan.app.R
import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter
import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.error.Error
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.tools.extensions.Unwrapper

class HomeContract {

    /**
     * Carried by SectionRequest; what each source means is left to the Interactor implementation.
     */
    enum class EventSource { LOCALE, REMOTE }
    enum class UserSource { ALL, LOCALE }

    interface Controller : BaseController {
        fun showSections(displayItems: List<DisplayItem>)
        fun showUser(displayUser: DisplayUser)
        fun showError(error: Error)
        fun stopLoading()
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentSections(response: SectionResponse)
        abstract fun presentUser(response: UserResponse)
        abstract fun presentError(error: ErrorType)
    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getSections(request: SectionRequest)
        abstract fun getUser(request: UserRequest)
    }

    data class SectionRequest(val source: EventSource)
    data class UserRequest(val source: UserSource)
    data class SectionResponse(val items: List<Item>)
    data class UserResponse(val user: UserModel?)

    /**
     * The loading flag lives in this base constructor, so the data class equality of EventItem and
     * CatItem ignores it: two EventItems with the same type and events are equal even if only one
     * is loading.
     */
    abstract class Item(var loading: Boolean = false)
    data class EventItem(val eventType: EventType, val events: List<EventModel>) : Item()
    data class CatItem(val cats: List<CategoryModel>) : Item()

    data class DisplayUser(
        val userName: String = ""
    )

    abstract class DisplayItem(val title: String, val textColor: Int, val image: Drawable?, val loading: Boolean)

    class EventDisplayItem(
            val eventType: EventType,
            val events: List<DisplayEvent>,
            title: String, textColor: Int, image: Drawable?,
            loading: Boolean)
        : DisplayItem(title, textColor, image, loading) {
        /**
         * Equality uses only loading, eventType and events; title, textColor and image are
         * ignored. Lists of different sizes are rejected before their elements are compared.
         */
        override fun equals(other: Any?): Boolean {
            val that = other as? EventDisplayItem
            val result = that != null &&
                    this@EventDisplayItem.loading == that.loading &&
                    this@EventDisplayItem.eventType == that.eventType &&
                    this@EventDisplayItem.events.size == that.events.size &&
                    this@EventDisplayItem.events == that.events
            // The result is already fixed, so this call cannot change what equals returns.
            Unwrapper(that)
            return result
        }
    }

    class CatDisplayItem(val cats: List<DisplayCat>, title: String, textColor: Int, image: Drawable?, loading: Boolean) : DisplayItem(title, textColor, image, loading) {
        override fun equals(other: Any?): Boolean {
            val that = other as? CatDisplayItem
            // Only loading and the number of cats are compared, so [A, B] and [C, D] with the same
            // loading flag count as equal.
            val result = that != null && this@CatDisplayItem.loading == that.loading && this@CatDisplayItem.cats.size == that.cats.size
            Unwrapper(that)
            return result
        }
    }

    data class DisplayCat(
            val id: Int,
            val name: String,
            val textColor: Int
    )

    data class DisplayEvent(
            val id: Int,
            val imageUrl: String,
            val name: String,
            val nameColor: Int,
            val showQR: Boolean,
            val type: String,
            val typeColor: Int,
            val date: String,
            val dateBackground: Int?,
            val ticketCount: Int,
            val place: String,
            val orgaId: Int,
            val orgaName: String,
            val orgaImageUrl: String
    )

    /**
     * titleRes is a string resource id, presumably used as the section's title.
     */
    enum class EventType(val titleRes: Int) {
        USER(R.string.homeMyEvents),
        SPONSORED(R.string.homeSposoredEvents),
        TARGETED(R.string.homeTargetedEvents)
    }
}
