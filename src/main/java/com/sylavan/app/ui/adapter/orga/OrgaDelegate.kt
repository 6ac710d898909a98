/*
 * Callbacks the organisation list adapter calls when a row is tapped.
 */
package com.sylavan.app.ui.adapter.orga

import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface OrgaDelegate : BaseAdapterDelegate {

    fun onOrgaClick(orgaId: Int, orgaName: String)
}
