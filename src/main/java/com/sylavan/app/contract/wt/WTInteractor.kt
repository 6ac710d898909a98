/*
 * Supplies a fixed list of four pages to the presenter, and records that the user has started.
 */
package com.sylavan.app.contract.wt

import com.sylavan.app.R
import com.sylavan.app.worker.UserWorker

class WTInteractor : WTContract.Interactor() {
    override fun getPages() {
        // The order of the adds sets the page order, and the fields follow the title, message,
        // image order the presenter reads.
        val pages = arrayListOf<Triple<Int, Int, Int>>()

        pages.add(Triple(R.string.wtTitle1, R.string.wtMessage1, R.mipmap.illu_geoloc))
        pages.add(Triple(R.string.wtTitle2, R.string.wtMessage2, R.mipmap.illu_achat_billet))
        pages.add(Triple(R.string.wtTitle3, R.string.wtMessage3, R.mipmap.illu_push))
        pages.add(Triple(R.string.wtTitle4, R.string.wtMessage4, R.mipmap.illu_pocket))

        // Output must be set first, as WTConfigurator.configure does.
        output.presentPages(WTContract.Response(pages))
    }

    override fun begin() {
        // Only stores the flag through UserWorker and sends nothing on to the presenter.
        UserWorker.setHasAlreadySeenWT(true)
    }
}
