/*
 * Renders the search header text from HTML and toggles an empty-state look. Both branches set the
 * image visibility and the text gravity, so a recycled holder never keeps the other state; isEmpty
 * defaults to false.
 */
package com.sylavan.app.ui.adapter.search

import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.ui.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_search_header.view.*

class SearchHeaderViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_search_header) {

    fun bind(header: String, isEmpty: Boolean = false) {
        itemView.headerQuery.text = Html.fromHtml(header)
        if (isEmpty) {
            itemView.headerQueryEmptyImg.visibility = View.VISIBLE
            itemView.headerQuery.gravity = Gravity.CENTER
        } else {
            itemView.headerQueryEmptyImg.visibility = View.GONE
            itemView.headerQuery.gravity = Gravity.LEFT
        }
    }
}
