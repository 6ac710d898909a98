/*
 * Shows one organisation search result with its name, type and image, plus a click area that
 * reports the bound organisation's id. bind keeps the item and reloads the image only when its URL
 * differs from the one last loaded into this holder. listenClick sets up the click area once and
 * returns the holder for chaining.
 */
package com.sylavan.app.ui.adapter.search.orga

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.main.search.SearchContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.widget.YCTextView

class SearchOrgaViewHolder(parent: ViewGroup)
    : BaseViewHolder(parent, R.layout.adapter_search_orga)
{
    /**
     * Read when the click happens, so a recycled holder reports the item it shows now; clicks
     * before the first bind do nothing.
     */
    private var displayOrga: SearchContract.DisplayOrga? = null
    private var orgaImageUrl: String? = null

    fun bind(displayOrga: SearchContract.DisplayOrga) {
        this.displayOrga = displayOrga
        itemView.findViewById<YCTextView>(R.id.searchOrgaName).text = displayOrga.name
        itemView.findViewById<YCTextView>(R.id.searchOrgaType).text = displayOrga.type

        // Load image
        if (orgaImageUrl != displayOrga.imageUrl) {
            orgaImageUrl = displayOrga.imageUrl

            // The pending load is cancelled and the old bitmap cleared, so a recycled row does not
            // show the previous image while the new one loads.
            ImageLoader.getInstance()
                    .cancelDisplayTask(itemView.findViewById<ImageView>(R.id.searchOrgaImage))

            itemView.findViewById<ImageView>(R.id.searchOrgaImage)
                    .setImageBitmap(null)

            ImageLoader.getInstance().displayImage(orgaImageUrl, itemView.findViewById<ImageView>(R.id.searchOrgaImage))
        }
    }

    fun listenClick(action: (Int) -> Unit): SearchOrgaViewHolder {
        itemView.findViewById<FrameLayout>(R.id.searchOrgaClick).setOnClickListener {
            displayOrga?.let {
                action(it.id)
            }
        }

        return this
    }
}
