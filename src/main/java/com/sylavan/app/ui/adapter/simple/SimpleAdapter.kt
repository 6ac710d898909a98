/*
 * Generic list adapter that shows each item's text in a row and passes the tapped item itself to
 * the delegate. The list is fixed at construction, and nothing here signals changes to it.
 */
package com.sylavan.app.ui.adapter.simple

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

class SimpleAdapter<T : SimpleItem>(val items: List<T>,
                                    val simpleDelegate: SimpleDelegate<T>)
                                        : RecyclerView.Adapter<SimpleViewHolder<T>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = SimpleViewHolder<T>(parent).listenClick {
        simpleDelegate.onClick(it)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<T>, position: Int)
            = holder.bindHolder(items[position])

    override fun getItemCount() = items.size

}
