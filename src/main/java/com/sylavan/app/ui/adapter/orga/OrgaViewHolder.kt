/*
 * Binds an organisation's name, type and image into a list row and reports its id and name when
 * tapped. The image is loaded through Universal Image Loader only when its URL differs from the
 * one this holder bound last.
 */
package com.sylavan.app.ui.adapter.orga

import android.view.ViewGroup
import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.myOrgas.MyOrgasContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_orga.view.*

class OrgaViewHolder(parent: ViewGroup)
    : BaseViewHolder(parent, R.layout.adapter_orga) {

    private var orgaImageUrl: String? = null

    private var orga: MyOrgasContract.DisplayOrga? = null

    fun bindHolder(orga: MyOrgasContract.DisplayOrga) {
        this.orga = orga

        itemView.orgaName.text = orga.name
        itemView.orgaType.text = orga.type

        // Binding the same URL again leaves the current image and load alone. Otherwise the
        // pending load is cancelled and the bitmap cleared, so a recycled row cannot show the
        // previous organisation's picture.
        if (orgaImageUrl != orga.imageUrl) {
            orgaImageUrl = orga.imageUrl

            ImageLoader.getInstance().cancelDisplayTask(itemView.orgaImage)
            itemView.orgaImage.setImageBitmap(null)
            ImageLoader.getInstance().displayImage(orgaImageUrl, itemView.orgaImage)
        }
    }

    fun listenClick(action: (Int, String) -> Unit): OrgaViewHolder {
        itemView.setOnClickListener {
            orga?.let { action(it.id, it.name) }
        }
        return this
    }
}
