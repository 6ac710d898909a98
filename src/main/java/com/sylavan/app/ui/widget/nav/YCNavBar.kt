/*
 * A horizontal navigation bar that builds one equal-width YCNavBarItem child per Item and reports
 * taps by the item's tag. Assigning items throws away all children and rebuilds them. Taps go
 * through onClick to the listener, and only for items that are not already selected. The highlight
 * moves only when setSelectedTag is called, so the caller decides when selection changes. Badge
 * updates and selection both find their child by comparing view tags with ==.
 */
package com.sylavan.app.ui.widget.nav

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sylavan.app.R

class YCNavBar : LinearLayout, View.OnClickListener {

    private var selectedNavBarItem: YCNavBarItem? = null
    /**
     * The JvmName stops the generated setter from clashing on the JVM with the explicit
     * setOnItemClickListener function below.
     */
    @set:JvmName("setOnItemClickListenerValue")
    var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

    fun setItems(items: List<Item>) { this.items = items }
    /**
     * The JvmName is needed here too, because setItems below would otherwise have the same JVM
     * signature as the property setter.
     */
    @set:JvmName("setItemsValue")
    var items: List<Item> = emptyList()
        set(value) {
            // The field must be stored before updateItems runs, because updateItems reads items to
            // build the children.
            field = value
            updateItems()
        }

    /**
     * All three constructors repeat the same setup, so any change to the styling must be made in
     * each of them.
     */
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        setBackgroundColor(resources.getColor(R.color.white))
        // The elevation property exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.getDimension(R.dimen.navBarElevation)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        setBackgroundColor(resources.getColor(R.color.white))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.getDimension(R.dimen.navBarElevation)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        setBackgroundColor(resources.getColor(R.color.white))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.getDimension(R.dimen.navBarElevation)
        }
    }

    private fun updateItems() {
        removeAllViews()
        // The weight sum equals the item count and each child has width 0 and weight 1. With 4
        // items, each child gets a quarter of the width.
        weightSum = items.size.toFloat()
        for (item in items) {
            addView(YCNavBarItem(context, item.iconRes, item.titleRes).apply {
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                // The Item's tag is copied onto the view so that the badge, selection and click
                // code can find the child again.
                tag = item.tag
                setOnClickListener(this@YCNavBar)
            })
        }
    }

    fun updateBadgeForTag(tag: Any, badge: String?) {
        // With no children the range is empty and nothing happens; only the first child with a
        // matching tag gets the badge.
        for (i in 0..(childCount - 1)) {
            val yCNavBarItem = getChildAt(i) as? YCNavBarItem
            if (yCNavBarItem != null && yCNavBarItem.tag == tag) {
                yCNavBarItem.badge = badge
                break
            }
        }
    }

    fun setSelectedTag(tag: Any, withClick: Boolean = false) {
        for (i in 0..(childCount - 1)) {
            val yCNavBarItem = getChildAt(i) as? YCNavBarItem
            if (yCNavBarItem != null && yCNavBarItem.tag == tag) {
                // performClick goes through onClick, which notifies the listener only if this item
                // is not selected; the highlight is not changed on this path.
                if (withClick) {
                    yCNavBarItem.performClick()
                    return
                }
                // An item that is already selected is skipped and the search goes on
                if (yCNavBarItem != selectedNavBarItem) {
                    selectedNavBarItem?.isSelected = false
                    selectedNavBarItem = yCNavBarItem
                    selectedNavBarItem?.isSelected = true
                    return
                }
            }
        }
    }

    /**
     * A tap never changes the highlight itself; the listener is expected to call setSelectedTag.
     */
    override fun onClick(v: View?) {
        val selectedView = v
        if (selectedView is YCNavBarItem) {
            if (!selectedView.isSelected) {
                onItemClickListener?.onItemClick(selectedView.tag)
            }
        }
    }

    /**
     * The tag is compared with ==, so equal tags on several items match only the first child.
     */
    data class Item(val iconRes: Int, val titleRes: Int, val tag: Any)

    interface OnItemClickListener {
        fun onItemClick(tag: Any)
    }
}
