/*
 * Declares the screen's types: the interactor sends resource IDs in a Response, and the presenter
 * turns them into DisplayPage text for the controller.
 */
package com.sylavan.app.contract.wt

import com.sylavan.app.contract.BaseController
import com.sylavan.app.contract.BaseInteractor
import com.sylavan.app.contract.BasePresenter

class WTContract {
    /**
     * Each Triple holds the title string ID, the message string ID and the image ID, in that
     * order.
     */
    data class Response(val pages: List<Triple<Int, Int, Int>>)
    data class DisplayPage(val title: String, val message: String, val image: Int)

    interface Controller : BaseController {
        fun showPages(displayPages: List<DisplayPage>)
    }

    abstract class Presenter : BasePresenter<Controller>() {
        abstract fun presentPages(response: Response)

    }

    abstract class Interactor : BaseInteractor<Presenter>() {
        abstract fun getPages()
        abstract fun begin()
    }
}
