/*
 * Shows one organisation's image, name, description, type and follow state in a list row, and lets
 * the name and description expand or collapse when tapped. bind stores the item and resets the row
 * to its collapsed state. Global layout listeners then show a hider view whenever the last visible
 * line is ellipsized. listenFollow connects the follow and unfollow buttons to a caller callback,
 * and it reads the item stored by bind, so taps before the first bind do nothing. onClick switches
 * between the collapsed limits and unlimited lines.
 */
package com.sylavan.app.ui.adapter.orga.details

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.nostra13.universalimageloader.core.ImageLoader
import com.sylavan.app.R
import com.sylavan.app.contract.orga.OrgaContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.adapter_orga_infos.view.*

class OrgaInfosViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.adapter_orga_infos), View.OnClickListener {

    // Collapsed line limits; onClick compares lineCount against them to choose between expanding
    // and collapsing.
    private val MIN_LINE_ORGA_NAME = 3
    private val MIN_LINE_ORGA_DESC = 5

    // Set by bind; the click handlers in listenFollow ignore taps while this is still null.
    private var displayOrga: OrgaContract.DisplayOrga? = null
    // URL of the last requested image, so a recycled row that rebinds the same URL skips a reload.
    private var imageUrl: String? = null
    // Kept so bind can remove the previous listener before adding a new one; without this, each
    // rebind would stack another listener on the observer.
    private var orgaNameLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var orgaDescLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun bind(displayOrga: OrgaContract.DisplayOrga) {
        this.displayOrga = displayOrga

        if (imageUrl != displayOrga.imageUrl) {
            imageUrl = displayOrga.imageUrl
            // Cancels any pending load and clears the old bitmap so a recycled row does not show
            // another item's image while the new one loads.
            ImageLoader.getInstance().cancelDisplayTask(itemView.orgaImage)
            itemView.orgaImage.setImageBitmap(null)
            ImageLoader.getInstance().displayImage(imageUrl, itemView.orgaImage)
        }

        // Resets to collapsed on every bind, so a row expanded for a previous item starts
        // collapsed.
        itemView.orgaName.maxLines = MIN_LINE_ORGA_NAME
        itemView.orgaName.text = displayOrga.name
        orgaNameLayoutListener?.let { itemView.orgaName.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        itemView.orgaName.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (itemView.orgaName != null) {
                    val layout = itemView.orgaName.layout
                    // Only the last visible line can carry the ellipsis, so a count above zero
                    // means the text is cut off at the current maxLines.
                    if (layout.getEllipsisCount(itemView.orgaName.lineCount - 1) > 0) {
                        itemView.orgaNameHider.visibility = View.VISIBLE
                    } else {
                        itemView.orgaNameHider.visibility = View.GONE
                    }
                }
            }
        }.also { orgaNameLayoutListener = it })
        itemView.orgaName.setOnClickListener(this)

        // An empty description hides the whole description block.
        if (displayOrga.desc.isNotEmpty()) {
            itemView.orgaDescLayout.visibility = View.VISIBLE
            itemView.orgaDesc.maxLines = MIN_LINE_ORGA_DESC
            itemView.orgaDesc.text = displayOrga.desc
            orgaDescLayoutListener?.let { itemView.orgaDesc.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            itemView.orgaDesc.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (itemView.orgaDesc != null) {
                        val layout = itemView.orgaDesc.layout
                        if (layout.getEllipsisCount(itemView.orgaDesc.lineCount - 1) > 0) {
                            itemView.orgaDescHider.visibility = View.VISIBLE
                        } else {
                            itemView.orgaDescHider.visibility = View.GONE
                        }
                    }
                }
            }.also { orgaDescLayoutListener = it })
            itemView.orgaDesc.setOnClickListener(this)
        } else {
            itemView.orgaDescLayout.visibility = View.GONE
        }


        itemView.orgaType.text = displayOrga.type

        // Status button
        if (displayOrga.isPublic) {
            // Public organisations show exactly one button, chosen by followed; non-public ones
            // show neither.
            if (displayOrga.followed) {
                itemView.orgaFollowButton.visibility = View.GONE
                itemView.orgaUnfollowButton.visibility = View.VISIBLE
            } else {
                itemView.orgaFollowButton.visibility = View.VISIBLE
                itemView.orgaUnfollowButton.visibility = View.GONE
            }
        } else if (!displayOrga.isPublic) {
            itemView.orgaFollowButton.visibility = View.GONE
            itemView.orgaUnfollowButton.visibility = View.GONE
        }

        // Re-enables a button that listenFollow disabled on tap, so the next bind makes it
        // clickable again.
        itemView.orgaFollowButton.isEnabled = true
        itemView.orgaUnfollowButton.isEnabled = true
    }

    // block receives true for follow and false for unfollow; returning this allows chaining after
    // construction.
    fun listenFollow(block: (Boolean) -> Unit): OrgaInfosViewHolder {
        itemView.orgaFollowButton.setOnClickListener {
            if (displayOrga != null) {
                itemView.orgaFollowButton.isEnabled = false
                block(true)
            }
        }

        itemView.orgaUnfollowButton.setOnClickListener {
            if (displayOrga != null) {
                itemView.orgaUnfollowButton.isEnabled = false
                block(false)
            }
        }

        return this
    }

    override fun onClick(v: View?) {
        if (v == itemView.orgaName) {
            // Example: a name cut off at 3 lines has lineCount 3, so a tap lifts the limit; once
            // it is expanded to 5 lines, the next tap restores 3.
            if (itemView.orgaName.lineCount == MIN_LINE_ORGA_NAME) {
                itemView.orgaName.maxLines = Integer.MAX_VALUE
            } else {
                itemView.orgaName.maxLines = MIN_LINE_ORGA_NAME
            }
        } else if (v == itemView.orgaDesc) {
            // Works the same way as the name toggle, using 5 lines.
            if (itemView.orgaDesc.lineCount == MIN_LINE_ORGA_DESC) {
                itemView.orgaDesc.maxLines = Integer.MAX_VALUE
            } else {
                itemView.orgaDesc.maxLines = MIN_LINE_ORGA_DESC
            }
        }
    }
}
