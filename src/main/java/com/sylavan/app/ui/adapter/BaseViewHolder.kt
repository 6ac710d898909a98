/*
 * Holder base that inflates its layout with the parent's context without attaching it, leaving
 * that to RecyclerView.
 */
package com.sylavan.app.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class BaseViewHolder(parent: ViewGroup, layoutRes: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
