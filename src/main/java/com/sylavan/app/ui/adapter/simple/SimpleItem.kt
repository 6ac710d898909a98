/*
 * Supplies the one line of text a SimpleAdapter row shows.
 */
package com.sylavan.app.ui.adapter.simple

interface SimpleItem {
    fun getText(): String
}
