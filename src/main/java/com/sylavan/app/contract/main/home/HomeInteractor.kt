/*
 * Builds the home screen's user and section list and hands each result to output. Sections come
 * either from cached events or from four remote fetches run in sequence, each started by the
 * previous one's success. Four nullable lists and a loading flag form the shared state, where null
 * means not yet fetched. presentSections rebuilds every item from that state after each change.
 */
package com.sylavan.app.contract.main.home

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.UserModel
import com.sylavan.app.model.filter.item.CatEventFilterItem
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.tools.extensions.Unwrapper
import com.sylavan.app.worker.CategoryWorker
import com.sylavan.app.worker.EventsWorker
import com.sylavan.app.worker.SearchWorker
import com.sylavan.app.worker.UserWorker

class HomeInteractor : HomeContract.Interactor() {
  private var user: UserModel? = null

  //region workflow
  private var userEvents: List<EventModel>? = null
  private var sponsoredEvents: List<EventModel>? = null
  private var targetedEvents: List<EventModel>? = null
  private var cats: List<CategoryModel>? = null
  /**
   * Set to true when the remote chain starts. Only the final category success or presentError sets
   * it back to false.
   */
  private var loading = false

  /**
   * Stores the user and presents it at once, for both the cached user and the fetched one.
   */
  private fun setUser(value: UserModel) {
    user = value
    output.presentUser(HomeContract.UserResponse(value))
  }

  override fun getUser(request: HomeContract.UserRequest) {
    val source = request.source
    // The locally held user is shown before any remote refresh, so one request may present the
    // user twice.
    UserWorker.getCurrentUser()?.let { setUser(it) }

    when (source) {
      // Only ALL starts a remote fetch. Its failure callback is empty, so a failed refresh leaves
      // the cached user on screen.
      HomeContract.UserSource.ALL -> UserWorker.fetchUserInfos({ setUser(it) }, {})
      else -> {}
    }
  }

  override fun getSections(request: HomeContract.SectionRequest) {
    val source = request.source

    when (source) {
      HomeContract.EventSource.LOCALE -> {
        // An empty cached list is stored as null. How it then shows depends on the current loading
        // flag.
        userEvents = EventsWorker.userEvents.takeIf { it.isNotEmpty() }
        presentSections()
      }
      HomeContract.EventSource.REMOTE -> {
        loading = true

        // Drop an empty cached list so the user section shows as loading
        userEvents = userEvents?.takeIf { it.isNotEmpty() }
        // Every section after the user section is cleared, so each shows as loading until its
        // fetch returns.
        sponsoredEvents = null
        targetedEvents = null
        cats = null
        presentSections()

        // Each success stores its list and re-presents before the next fetch starts, so sections
        // fill in one by one. Any failure ends the chain.
        EventsWorker.fetchEvents(EventsWorker.Type.USER, onSuccess = { userEvents, _ ->
          this.userEvents = userEvents
          presentSections()

          EventsWorker.fetchEvents(EventsWorker.Type.SPONSORED, onSuccess = { sponsoredEvents, _ ->
            this.sponsoredEvents = sponsoredEvents
            presentSections()

            val cats = emptyList<Int>() + (UserWorker.getCurrentUser()?.cats?.map { it.id } ?: emptyList())
            SearchWorker.fetchEvents(catEventFilter = CatEventFilterItem(ArrayList(cats)), onSuccess = { targetedEvents, _ ->
              this.targetedEvents = targetedEvents
              presentSections()

              CategoryWorker.fetchCategories({ cats ->
                this.cats = cats
                loading = false
                presentSections()
              }, { error -> presentError(error) })
            }, onFailure = { error -> presentError(error) })
          }, onFailure = { error -> presentError(error) })
        }, onFailure = { error -> presentError(error) })
      }
    }
  }

  private fun presentError(errorType: ErrorType) {
    // Lists still null become empty, so no placeholder is left. Lists already loaded stay and are
    // still shown.
    userEvents = userEvents ?: listOf()
    sponsoredEvents = sponsoredEvents ?: listOf()
    targetedEvents = targetedEvents ?: listOf()
    cats = cats ?: listOf()
    loading = false

    presentSections()

    output.presentError(errorType)
  }

  /**
   * Rebuilds the full item list from the current state on each call, always in the order user,
   * sponsored, targeted, categories.
   */
  private fun presentSections() {
    val items = mutableListOf<HomeContract.Item>()

    if (loading) {
      // Sections are filled in order; the first one not yet loaded is shown as a loading placeholder
      val userEvents = userEvents
      // Example: user events hold 3 items and sponsored is still null. The user item is added,
      // then the sponsored placeholder, and nothing after it.
      if (userEvents != null) {
        if (userEvents.isNotEmpty()) items.add(HomeContract.EventItem(HomeContract.EventType.USER, userEvents).apply { loading = false })
        val sponsoredEvents = sponsoredEvents
        if (sponsoredEvents != null) {
          if (sponsoredEvents.isNotEmpty()) items.add(HomeContract.EventItem(HomeContract.EventType.SPONSORED, sponsoredEvents).apply { loading = false })
          val targetedEvents = targetedEvents
          if (targetedEvents != null) {
            if (targetedEvents.isNotEmpty()) items.add(HomeContract.EventItem(HomeContract.EventType.TARGETED, targetedEvents).apply { loading = false })
            val cats = cats
            if (cats != null) {
              if (cats.isNotEmpty()) items.add(HomeContract.CatItem(cats).apply { loading = false })
            }
            Unwrapper(cats).or { items.add(HomeContract.CatItem(listOf()).apply { loading = true }) }
          }
          Unwrapper(targetedEvents).or { items.add(HomeContract.EventItem(HomeContract.EventType.TARGETED, listOf()).apply { loading = true }) }
        }
        Unwrapper(sponsoredEvents).or { items.add(HomeContract.EventItem(HomeContract.EventType.SPONSORED, listOf()).apply { loading = true }) }
      }
      Unwrapper(userEvents).or { items.add(HomeContract.EventItem(HomeContract.EventType.USER, listOf()).apply { loading = true }) }
    } else {
      // Outside loading, null and empty lists are both left out, so a section appears only when it
      // has content.
      userEvents?.takeIf { it.isNotEmpty() }?.let { items.add(HomeContract.EventItem(HomeContract.EventType.USER, it)) }
      sponsoredEvents?.takeIf { it.isNotEmpty() }?.let { items.add(HomeContract.EventItem(HomeContract.EventType.SPONSORED, it)) }
      targetedEvents?.takeIf { it.isNotEmpty() }?.let { items.add(HomeContract.EventItem(HomeContract.EventType.TARGETED, it)) }
      cats?.takeIf { it.isNotEmpty() }?.let { items.add(HomeContract.CatItem(it)) }
    }

    output.presentSections(HomeContract.SectionResponse(items))
  }
  //endregion
}
