/*
 * Base for pager page holders: it inflates the layout once at construction, without attaching it,
 * and lets subclasses fill it through bind.
 */
package com.sylavan.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BasePagerViewHolder<in T>(val activity: Activity, val parent: ViewGroup, @LayoutRes val layoutRes: Int) {

    val itemView: View = LayoutInflater.from(activity).inflate(layoutRes, parent, false)

    protected val context: Context
        get() = activity

    /**
     * Returns this so creating and binding can be chained; by default it binds nothing.
     */
    open fun bind(item: T): BasePagerViewHolder<T> {
        return this
    }
}
