/*
 * Adds nothing to the base presenter and only fills the menu's presenter role.
 */
package com.sylavan.app.contract.main.menu

class MenuPresenter: MenuContract.Presenter()
