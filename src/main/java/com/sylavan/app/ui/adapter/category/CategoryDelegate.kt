/*
 * Receives the selection count each time a category is toggled.
 */
package com.sylavan.app.ui.adapter.category

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface CategoryDelegate : BaseAdapterDelegate{

    fun onCategorySelected(count: Int)

}
