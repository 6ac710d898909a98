/*
 * Supplies the menu entries by copying every MenuItem, in declaration order, into a new list on
 * each read.
 */
package com.sylavan.app.contract.main.menu

class MenuInteractor: MenuContract.Interactor() {

    override val items: List<MenuContract.MenuItem>
        get() {
            val menuItems = arrayListOf<MenuContract.MenuItem>()
            for(item in MenuContract.MenuItem.values()) {
                menuItems.add(item)
            }
            return menuItems
        }
}
