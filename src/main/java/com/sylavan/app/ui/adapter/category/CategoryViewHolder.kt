/*
 * Draws one category tile with its checked overlay and reports taps as the category id.
 * CategoryAdapter binds it with the checked flag and re-binds it after every toggle.
 */
package com.sylavan.app.ui.adapter.category

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.category.CategoryContract
import com.sylavan.app.tools.Utils
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class CategoryViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_category) {

    companion object {

        /**
         * Keeps the RGB channels and lowers the alpha by 70, e.g. an opaque colour with alpha 255
         * comes back with alpha 185.
         */
        fun adjustAlpha(baseColor: Int): Int {
            val red: Int = Color.red(baseColor)
            val green: Int = Color.green(baseColor)
            val blue: Int = Color.blue(baseColor)
            return Color.argb(Color.alpha(baseColor) - 70, red, green, blue)
        }

    }

    private var category: CategoryContract.DisplayCat? = null

    fun bindHolder(category: CategoryContract.DisplayCat, isChecked : Boolean) {
        this.category = category

        itemView.findViewById<YCTextView>(R.id.categoryName).text = category.name
        // The check icon and the selected overlay are always shown or hidden together.
        itemView.findViewById<ImageView>(R.id.categoryCheck).visibility = if (isChecked) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.categorySelectedImageHover).visibility = if (isChecked) View.VISIBLE else View.GONE
        // The tile background is chosen from the category id through Utils.getBackgroundForType.
        itemView.findViewById<View>(R.id.categoryImageHover).setBackgroundResource(Utils.getBackgroundForType(category.id))
    }

    fun listenClick(action: (Int) -> Unit) : CategoryViewHolder {
        itemView.findViewById<FrameLayout>(R.id.categoryClick).setOnClickListener {
            // Taps before the first bind find no category and do nothing.
            category?.let {
                action(it.id)
            }
        }
        return this
    }

}
