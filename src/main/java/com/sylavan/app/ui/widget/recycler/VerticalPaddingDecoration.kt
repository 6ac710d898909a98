/*
 * Adds horizontal gaps to items by adapter position: left of the first item, right of the last,
 * and right of every other item, each gap switched on by its PaddingPosition in the given set (all
 * three by default).
 */
package com.sylavan.app.ui.widget.recycler

import android.content.res.Resources
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import java.util.EnumSet

class VerticalPaddingDecoration(val paddingPositions: Set<PaddingPosition> = EnumSet.allOf(PaddingPosition::class.java),
                                paddingRes: Int = R.dimen.marginMedium) : RecyclerView.ItemDecoration() {

    private val resources: Resources by lazy { Injector.resources }
    /**
     * This read resolves the lazy resources at construction, so Injector must be ready before the
     * decoration is built.
     */
    private val padding: Int = resources.getDimensionPixelSize(paddingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (parent != null && view != null) {
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter!!.itemCount

            if (position == 0 && paddingPositions.contains(PaddingPosition.START)) {
                outRect?.left = padding
            }
            if (position == itemCount - 1 && paddingPositions.contains(PaddingPosition.END)) {
                // With a single item, position 0 is also the last index, so START and END together
                // give it both a left and a right gap.
                outRect?.right = padding
            }
            if (position < itemCount - 1 && paddingPositions.contains(PaddingPosition.MIDDLE)) {
                // With only START and END chosen, the list gets gaps at its two ends while the
                // items themselves touch, since only MIDDLE separates them.
                outRect?.right = padding
            }
        }
    }

    enum class PaddingPosition {
        START, MIDDLE, END
    }
}
