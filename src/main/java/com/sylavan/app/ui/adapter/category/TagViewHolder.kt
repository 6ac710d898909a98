/*
 * Renders one category row: a header with the category name and a wrapping list of tag chips whose
 * background shows selection. A click toggles that chip's selected state and reports the tag id
 * and new state to the action given to listenTagClick.
 */
package com.sylavan.app.ui.adapter.category

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.flexbox.FlexboxLayout
import com.sylavan.app.R
import com.sylavan.app.contract.category.CategoryContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class TagViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_tag) {
    private var tagClickAction: ((Int, Boolean) -> Unit)? = null

    fun bindHolder(catName: String, catColor: Int, tags: List<Pair<CategoryContract.DisplayTag, Boolean>>) {
        itemView.findViewById<YCTextView>(R.id.tagHeader).run {
            text = itemView.resources.getString(R.string.categoryTagDetails, catName)
        }

        itemView.findViewById<FlexboxLayout>(R.id.tagList).run {
            // Rows are recycled, so chips from an earlier binding are cleared before new ones are
            // added.
            removeAllViews()
        }

        val radius = itemView.resources.getDimension(R.dimen.cardCornerRadius)

        val normal = GradientDrawable().apply {
            setColor(catColor)
            cornerRadius = radius
        }

        val unselected = itemView.resources.getDrawable(R.drawable.tag_unselected)

        tags.forEach { tag ->
            val drawable = StateListDrawable()

            // Each chip gets fresh drawables from the shared constant states: the rounded category
            // colour when selected, the unselected drawable otherwise.
            drawable.addState(intArrayOf(android.R.attr.state_selected), normal.constantState!!.newDrawable())
            drawable.addState(intArrayOf(), unselected.constantState!!.newDrawable())

            val tagLayout = View.inflate(itemView.context, R.layout.view_tag, null)
            val tagName = tagLayout.findViewById<YCTextView>(R.id.tagName)

            tagName.text = tag.first.name
            tagLayout.background = drawable
            tagLayout.findViewById<FrameLayout>(R.id.tagClick).setOnClickListener {
                tagLayout.isSelected = !tagLayout.isSelected

                tagClickAction?.invoke(tag.first.id, tagLayout.isSelected)
            }
            // This runs after the listener is attached. Setting isSelected directly does not fire
            // the click listener, so binding reports nothing.
            tagLayout.isSelected = tag.second

            itemView.findViewById<FlexboxLayout>(R.id.tagList).addView(tagLayout)
        }

    }

    /**
     * Returns this so the adapter can chain it onto construction. Without an action, clicks only
     * toggle the chip.
     */
    fun listenTagClick(action: (Int, Boolean) -> Unit): TagViewHolder {
        tagClickAction = action

        return this
    }

}
