/*
 * Callback told how many tags are selected after each tag toggle.
 */
package com.sylavan.app.ui.adapter.category

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface TagDelegate : BaseAdapterDelegate {
    fun onTagSelected(count: Int)
}
