/*
 * Shows one category item as a title with its text colour and an optional image, above a
 * horizontal list of cats. The constructor adds the list's decorations and layout manager once per
 * holder. Each bind installs a new HomeCatPagerAdapter and passes it the delegate.
 */
package com.sylavan.app.ui.adapter.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.ui.adapter.BaseViewHolder
import com.sylavan.app.ui.adapter.home.pager.cat.HomeCatPagerAdapter
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.recycler.VerticalPaddingDecoration

class HomeCatsViewHolder : BaseViewHolder {

    var homeDelegate: HomeDelegate? = null

    constructor(
        parent: ViewGroup,
        homeDelegate: HomeDelegate? = null
    ) : super(parent, R.layout.adapter_home_cats) {
        this.homeDelegate = homeDelegate

        // Added in the constructor, not in bind, so a reused holder does not pile up decorations:
        // marginMedium between items, marginBig at both ends.
        itemView.findViewById<RecyclerView>(R.id.homeCatItemList)
            .addItemDecoration(VerticalPaddingDecoration(
                hashSetOf(VerticalPaddingDecoration.PaddingPosition.MIDDLE),
                R.dimen.marginMedium
            ))
        itemView.findViewById<RecyclerView>(R.id.homeCatItemList)
            .addItemDecoration(VerticalPaddingDecoration(
                hashSetOf(VerticalPaddingDecoration.PaddingPosition.START, VerticalPaddingDecoration.PaddingPosition.END),
                R.dimen.marginBig
            ))
        itemView.findViewById<RecyclerView>(R.id.homeCatItemList).layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    fun bind(
        catDisplayItem: HomeContract.CatDisplayItem
    ) {
        itemView.findViewById<YCTextView>(R.id.homeCatItemTitle).text = catDisplayItem.title
        itemView.findViewById<YCTextView>(R.id.homeCatItemTitle).setTextColor(catDisplayItem.textColor)

        // GONE, not INVISIBLE, so the title image takes no space when there is none.
        itemView.findViewById<ImageView>(R.id.homeCatItemTitleImage).visibility = if (catDisplayItem.image != null) View.VISIBLE else View.GONE
        catDisplayItem.image?.let {
            itemView.findViewById<ImageView>(R.id.homeCatItemTitleImage).setImageDrawable(it)
        }

        // setup pager
        val adapter = HomeCatPagerAdapter(catDisplayItem.cats)
        // The delegate is copied at bind time; a later change to homeDelegate only reaches lists
        // bound after it.
        adapter.homeDelegate = homeDelegate
        itemView.findViewById<RecyclerView>(R.id.homeCatItemList).adapter = adapter
    }
}
