/*
 * Paints a light horizontal separator drawable under each attached child except the last, over the
 * items after they are drawn, spanning the list's width inside its padding.
 */
package com.sylavan.app.ui.widget.recycler

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import com.sylavan.app.R
import com.sylavan.app.tools.Injector

class HorizontalLightDividerDecoration : RecyclerView.ItemDecoration() {

    private val resources: Resources by lazy { Injector.resources }
    private val divider: Drawable = resources.getDrawable(R.drawable.separator_light_horizontal)


    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // The range ends at childCount - 2 so nothing is drawn after the last attached child; with
        // one or zero children the range is empty and no divider appears.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            // No offset is reserved for the divider, so it starts at the child's bottom margin
            // edge and covers whatever lies there, intrinsicHeight pixels tall.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

}
