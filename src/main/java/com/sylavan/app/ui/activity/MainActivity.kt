/*
 * Hosts the app's four main tabs as fragments in one container, switched from the bottom nav bar
 * or from incoming intents. On creation the screen wires itself through MainConfigurator, then
 * asks the interactor in output to init and to refresh the unread count, which comes back through
 * showUnreadNotificationCount. When the interactor reports an incomplete profile, the activity
 * launches the category and/or location pickers. It collects their results in onActivityResult and
 * sends them back through output.save. Intents carrying search data open the search tab; any other
 * intent opens home.
 */
package com.sylavan.app.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sylavan.app.R
import com.sylavan.app.contract.main.MainConfigurator
import com.sylavan.app.contract.main.MainContract
import com.sylavan.app.contract.main.MainContract.NotifRequest
import com.sylavan.app.contract.main.MainContract.SaveRequest
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.deeplink.DeepLink
import com.sylavan.app.ui.activity.category.CategoryActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.fragment.main.HomeFragment
import com.sylavan.app.ui.fragment.main.MenuFragment
import com.sylavan.app.ui.fragment.main.NotifFragment
import com.sylavan.app.ui.fragment.main.SearchFragment
import com.sylavan.app.ui.widget.nav.YCNavBar
import kotlinx.android.synthetic.main.activity_main.*

open class MainActivity : YPActivity(), MainContract.Controller, MainContract.Navigation, YCNavBar.OnItemClickListener {

    companion object {

        fun getIntent(context: Context, searchData: DeepLink.SearchData? = null): Intent {
            return Intent(context, MainActivity::class.java).also { intent ->
                searchData?.also {
                    DeepLink.addSearchData(intent, it)
                }
            }
        }

    }

    // Lateinit, so reading it before it is assigned throws; notifFragment's lazy initialiser reads
    // it too.
    lateinit var output: MainContract.Interactor

    // Set when both tags and city are missing, so the category result leads on to the location
    // picker instead of saving at once.
    private var shouldSelectCity = false

    // Keeps the chosen tags across the location step so both end up in one SaveRequest.
    private var tagIds: List<Int>? = null

    // Each fragment is built on first use and reused on every later tab switch.
    private val homeFragment: HomeFragment by lazy { HomeFragment.instantiate(this) }

    private val searchFragment: SearchFragment by lazy { SearchFragment.instantiate() }

    private val notifFragment: NotifFragment by lazy { NotifFragment.instantiate(output) }

    private val menuFragment: MenuFragment by lazy { MenuFragment.instantiate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Zero resource ids turn off the window transition animation.
        overridePendingTransition(0, 0)

        // Must run before output is read on the next line.
        MainConfigurator.configure(this)
        output.init()
        output.updateUnreadNotificationCount(NotifRequest(true))

        mainNav.run {
            setItems(
                listOf(
                    YCNavBar.Item(R.mipmap.picto_ticket, R.string.mainHomeTitle, Screen.HOME),
                    YCNavBar.Item(R.mipmap.picto_search, R.string.mainSearchTitle, Screen.SEARCH),
                    YCNavBar.Item(R.mipmap.picto_notif, R.string.mainNotifTitle, Screen.NOTIF),
                    YCNavBar.Item(R.mipmap.picto_menu, R.string.mainMenuTitle, Screen.MENU)
                )
            )
            setOnItemClickListener(this@MainActivity)
        }

        // Routes the launching intent; onNewIntent does the same when the running activity
        // receives a new one.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (!DeepLink.hasSearchData(intent)) {
            goToHome()
        } else {
            goToSearch(null, DeepLink.getSearchData(intent))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            Navigator.CATEGORY_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the result lacks the list, tagIds keeps its earlier value.
                    data?.extras?.getIntegerArrayList(CategoryActivity.TAGS)?.also {
                        tagIds = it
                    }

                    if (shouldSelectCity) {
                        Navigator.goToLocation(this, 3, 3)
                    } else {
                        output.save(SaveRequest(tagIds = tagIds))
                    }
                }
            }
            Navigator.LOCATION_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // tagIds here is whatever the category step stored, or null if the profile
                    // only lacked a city.
                    output.save(
                        SaveRequest(
                            tagIds = tagIds,
                            city = data?.getStringExtra(LocationActivity.CITY)
                        )
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back leaves the activity only from the home tab; any other tab first returns to home.
        if (getCurrentFragment(R.id.mainContainer) is HomeFragment) {
            super.onBackPressed()
        } else {
            goToHome()
        }
    }

    override fun showUnreadNotificationCount(count: Int) {
        // A count of 5 shows "5"; zero or less removes the badge.
        mainNav.updateBadgeForTag(Screen.NOTIF, if (count > 0) "$count" else null)
    }

    override fun showProfilNotComplete(tagsSelected: Boolean, citySelected: Boolean) {
        // Example: with neither set, shouldSelectCity becomes true, so categories then location
        // open and both are saved together. With only the city missing, categories are skipped and
        // location opens alone. With only tags missing, the tags are saved right after the
        // category result.
        if (!tagsSelected) {
            shouldSelectCity = !citySelected

            Navigator.goToCategories(this, 1, if (shouldSelectCity) 3 else 2)
        } else if (!citySelected) {
            Navigator.goToLocation(this, 1, 1)
        }
    }

    override fun goToHome() {
        mainNav.setSelectedTag(Screen.HOME)
        showFragment(R.id.mainContainer, homeFragment)
    }

    override fun goToSearch(catId: Int?, searchData: DeepLink.SearchData?) {
        mainNav.setSelectedTag(Screen.SEARCH)
        // A fresh bundle is built on each call, so it holds only this call's category and search
        // data; with both arguments null it is empty.
        searchFragment.setData(Bundle().apply {
            catId?.let {
                DeepLink.addSearchData(this, DeepLink.CatSearchData(it))
            }
            searchData?.let {
                DeepLink.addSearchData(this, it)
            }
        })
        // When search is already showing, only its data is updated instead of the fragment being
        // shown again.
        if (getCurrentFragment(R.id.mainContainer) !is SearchFragment) {
            showFragment(R.id.mainContainer, searchFragment)
        }
    }

    override fun goToNotif() {
        mainNav.setSelectedTag(Screen.NOTIF)
        showFragment(R.id.mainContainer, notifFragment)
    }

    override fun goToMenu() {
        mainNav.setSelectedTag(Screen.MENU)
        showFragment(R.id.mainContainer, menuFragment)
    }

    // Tags that are not Screen values are ignored.
    override fun onItemClick(tag: Any) {
        when (tag) {
            Screen.HOME -> goToHome()
            Screen.SEARCH -> goToSearch(null, null)
            Screen.NOTIF -> goToNotif()
            Screen.MENU -> goToMenu()
        }
    }

    // Tags attached to the nav bar items, used to select tabs and to target the notification
    // badge.
    private enum class Screen {
        HOME,
        SEARCH,
        NOTIF,
        MENU
    }
}
