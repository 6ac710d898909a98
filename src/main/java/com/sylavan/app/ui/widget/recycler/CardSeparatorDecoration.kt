/*
 * Surrounds every item with the same inset on all four sides, so two neighbouring items end up
 * twice that inset apart.
 */
package com.sylavan.app.ui.widget.recycler

import android.content.res.Resources
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sylavan.app.R
import com.sylavan.app.tools.Injector

class CardSeparatorDecoration(paddingRes: Int = R.dimen.marginRegular) : RecyclerView.ItemDecoration() {

    private val resources: Resources by lazy { Injector.resources }
    /**
     * Reading the dimension here resolves the lazy resources during construction, so Injector must
     * already be able to supply resources when this decoration is created.
     */
    private val padding: Int = resources.getDimensionPixelSize(paddingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.apply {
            top = padding
            left = padding
            right = padding
            bottom = padding
        }
    }

}
