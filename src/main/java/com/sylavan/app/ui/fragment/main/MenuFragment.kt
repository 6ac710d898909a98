/*
 * Shows the account menu: the interactor supplies a fixed item list, the adapter renders it, and
 * taps come back through MenuDelegate to onItemClick. Each item opens a screen through Navigator,
 * except disconnect, which first asks for confirmation in a dialog and then logs the user out
 * through the application object.
 */
package com.sylavan.app.ui.fragment.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.YPApp
import com.sylavan.app.contract.main.menu.MenuConfigurator
import com.sylavan.app.contract.main.menu.MenuContract
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.ui.adapter.menu.MenuAdapter
import com.sylavan.app.ui.adapter.menu.MenuDelegate
import com.sylavan.app.ui.fragment.YPFragment
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration
import com.sylavan.app.ui.widget.recycler.HorizontalPaddingDecoration

import java.util.EnumSet

import kotlinx.android.synthetic.main.fragment_menu.*

open class MenuFragment() : YPFragment(), MenuContract.Controller, MenuDelegate {
    // Assigned by MenuConfigurator.configure in onFirstCreate, and read right after that call.
    lateinit var output : MenuContract.Interactor

    private var adapter = MenuAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs each time the view is created, so a rebuilt view logs the screen again.
        LogUtils.logScreen(LogUtils.Screen.MENU)

        menuList.addItemDecoration(HorizontalLightDividerDecoration())
        // Pads only the start and end of each row, so the dividers added above keep their vertical
        // placement.
        menuList.addItemDecoration(HorizontalPaddingDecoration(EnumSet.of(HorizontalPaddingDecoration.PaddingPosition.START, HorizontalPaddingDecoration.PaddingPosition.END)))

        menuList.layoutManager = LinearLayoutManager(context)
        menuList.adapter = adapter
        adapter.adapterDelegate = this

        // Without this movement method, links in the terms text would not respond to taps.
        menuCGU.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        MenuConfigurator.configure(this)

        // Items are loaded once; the adapter is a field, so it keeps them when only the view is
        // rebuilt.
        adapter.items = output.items
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the list that is being destroyed.
        menuList.adapter = null
        super.onDestroyView()
    }

    override fun onItemClick(item: MenuContract.MenuItem) {
        when (item) {
            MenuContract.MenuItem.PROFILE -> Navigator.goToProfile(this)
            MenuContract.MenuItem.ORGAS -> Navigator.goToMyOrgas(this)
            MenuContract.MenuItem.ORDERS -> Navigator.goToMyOrderEvents(this)
            MenuContract.MenuItem.HELP -> {
                // The help tap is logged before leaving for the help page.
                LogUtils.logAction(LogUtils.Action.HELP_AND_ASSIST)
                Navigator.goToUrl(this, "https://help.example/")
            }
            MenuContract.MenuItem.DISCONNECT -> {
                // The dialog is built only while the fragment is shown and has a context, so the
                // context!! below does not throw at that point.
                if (isShown() && context != null) {
                    YCDialog.build(
                            YCDialog.Builder(context!!,
                                    res.getString(R.string.menuDisconnectDialogTitle),
                                    res.getString(R.string.menuDisconnectDialogMessage),
                                    res.getString(R.string.no),
                                    {
                                        // Choosing no only closes the dialog.
                                        it.dismiss()
                                    },
                                    res.getString(R.string.yes),
                                    {
                                        // Choosing yes closes the dialog, logs the logout and
                                        // disconnects; the safe cast means nothing happens if the
                                        // application is not a YPApp.
                                        it.dismiss()
                                        LogUtils.logAction(LogUtils.Action.LOGOUT)
                                        (activity?.application as? YPApp)?.disconnect()
                                    })
                    ).show()
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, since the menu needs no outside state.
         */
        fun instantiate() = MenuFragment()
    }
}
