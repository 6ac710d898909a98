/*
 * Gates loadMore so that each enable() allows at most one call, however often shouldLoadMore
 * fires.
 */
package com.sylavan.app.ui.adapter

abstract class EndlessScrollListener {

    /**
     * Starts as true, so nothing loads before the first enable().
     */
    private var bottomAlmostReached = true

    fun shouldLoadMore() {
        if (!bottomAlmostReached) {
            disable()
            loadMore()
        }
    }

    fun enable() {
        bottomAlmostReached = false
    }

    fun disable() {
        bottomAlmostReached = true
    }

    abstract fun loadMore()
}
