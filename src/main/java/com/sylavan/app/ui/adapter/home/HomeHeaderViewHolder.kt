/*
 * Shows the user's name in the home header.
 */
package com.sylavan.app.ui.adapter.home

import android.view.View
import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.ui.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.adapter_home_header.view.*

class HomeHeaderViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_home_header) {

    fun bind(displayUser: HomeContract.DisplayUser) {
        itemView.homeName.text = displayUser.userName
        // INVISIBLE rather than GONE keeps the header's space reserved when the name is empty.
        itemView.homeName.visibility = if (displayUser.userName.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }
}
