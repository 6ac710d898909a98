/*
 * Callback the menu adapter uses to report which item the user tapped.
 */
package com.sylavan.app.ui.adapter.menu

import com.sylavan.app.contract.main.menu.MenuContract
import com.sylavan.app.ui.adapter.BaseAdapterDelegate

interface MenuDelegate : BaseAdapterDelegate {

    fun onItemClick(item: MenuContract.MenuItem)

}
