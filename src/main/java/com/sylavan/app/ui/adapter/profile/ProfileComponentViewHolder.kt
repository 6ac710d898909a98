/*
 * Binds one profile component row: the title is a string resource id resolved through the item
 * view's resources, and the value is shown as given. Both text views are looked up on every bind.
 */
package com.sylavan.app.ui.adapter.profile

import android.view.ViewGroup

import com.sylavan.app.R
import com.sylavan.app.contract.profile.ProfileContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class ProfileComponentViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_profile_component) {

    internal fun bindHolder(component: ProfileContract.DisplayUser.Component) {
        itemView.findViewById<YCTextView>(R.id.profileComponentTitle).text = itemView.resources.getString(component.title)
        itemView.findViewById<YCTextView>(R.id.profileComponentValue).text = component.value
    }
}
