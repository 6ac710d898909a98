/*
 * Receives the item whose row was tapped in a SimpleAdapter.
 */
package com.sylavan.app.ui.adapter.simple

interface SimpleDelegate<in T : SimpleItem> {
    fun onClick(item: T)
}
