/*
 * RecyclerView adapter base that keeps an optional callback delegate and drops it when the adapter
 * is detached.
 */
package com.sylavan.app.ui.adapter

import android.support.v7.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T : BaseAdapterDelegate> : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Renames the property's JVM setter so it does not clash with setAdapterDelegate below, which
     * has the same signature.
     */
    @set:JvmName("setAdapterDelegateValue")
    var adapterDelegate: T? = null

    fun setAdapterDelegate(adapterDelegate: T?) { this.adapterDelegate = adapterDelegate }

    /**
     * After a detach the delegate is null and must be set again if the adapter is reattached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        println("Deallocate delegate : ${adapterDelegate?.javaClass}")
        adapterDelegate = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
