/*
 * Turns the string IDs from the interactor into text and sends the pages to the controller,
 * keeping the image IDs as they are.
 */
package com.sylavan.app.contract.wt

import android.content.res.Resources
import com.sylavan.app.tools.Injector

class WTPresenter(val resources: Resources = Injector.resources) : WTContract.Presenter() {
    override fun presentPages(response: WTContract.Response) {
        // The map keeps the page order of the response.
        output.showPages(response.pages.map {
            WTContract.DisplayPage(
                    resources.getString(it.first),
                    resources.getString(it.second),
                    it.third
            )
        })
    }
}
