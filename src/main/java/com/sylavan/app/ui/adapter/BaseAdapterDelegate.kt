/*
 * Marker type that adapters accept as their callback delegate.
 */
package com.sylavan.app.ui.adapter

interface BaseAdapterDelegate {
}
