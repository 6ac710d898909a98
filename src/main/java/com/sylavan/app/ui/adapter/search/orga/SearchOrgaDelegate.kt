/*
 * Callback through which the organisation search adapter reports the id of a tapped row.
 */
package com.sylavan.app.ui.adapter.search.orga

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface SearchOrgaDelegate : BaseAdapterDelegate {
    fun onOrgaClicked(id: Int)
}
