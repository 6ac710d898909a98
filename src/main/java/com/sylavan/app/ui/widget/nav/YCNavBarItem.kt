/*
 * One tab of the navigation bar: it inflates nav_bar_item into itself, then fills in the icon, the
 * title and the badge font. The setSelected override is the only place the tint changes, so
 * flipping isSelected from YCNavBar is enough to restyle the item. The badge setter shows any
 * non-null text, including an empty string, and hides the badge on null.
 */
package com.sylavan.app.ui.widget.nav

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sylavan.app.R
import com.sylavan.app.tools.FontUtils

class YCNavBarItem(context: Context, iconRes: Int, titleRes: Int) : FrameLayout(context) {

    /**
     * The colours are resolved lazily, on the first call to setSelected.
     */
    private val selectedColor by lazy { resources.getColor(R.color.colorAccent) }
    private val normalColor by lazy { resources.getColor(R.color.greyLight) }

    var badge: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.navBarItemBadge).text = value
            findViewById<TextView>(R.id.navBarItemBadge).visibility = if (value != null) View.VISIBLE else View.GONE
        }

    init {
        // The layout must be inflated before any of the findViewById calls below, or they would
        // find nothing.
        View.inflate(context, R.layout.nav_bar_item, this)

        val iconView = findViewById<ImageView>(R.id.navBarItemIcon)
        iconView.setImageResource(iconRes)

        val titleView = findViewById<TextView>(R.id.navBarItemTitle)
        titleView.text = resources.getString(titleRes)
        titleView.typeface = FontUtils.getTypeface(FontUtils.Font.MEDIUM)

        findViewById<TextView>(R.id.navBarItemBadge).typeface = FontUtils.getTypeface(FontUtils.Font.MEDIUM)

        foreground = resources.getDrawable(R.drawable.click_dark)
        // Setting the value runs the setSelected override, so a new item starts with the grey
        // tint.
        isSelected = false
        // Assigning null still runs the setter, which hides the badge view from the start.
        badge = null
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            findViewById<ImageView>(R.id.navBarItemIcon).setColorFilter(selectedColor)
            findViewById<TextView>(R.id.navBarItemTitle).setTextColor(selectedColor)
        }
        else {
            findViewById<ImageView>(R.id.navBarItemIcon).setColorFilter(normalColor)
            findViewById<TextView>(R.id.navBarItemTitle).setTextColor(normalColor)
        }
    }
}
