/*
 * Lists a fixed set of home categories and forwards a tapped item's category id to homeDelegate.
 */
package com.sylavan.app.ui.adapter.home.pager.cat

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.sylavan.app.contract.main.home.HomeContract
import com.sylavan.app.ui.adapter.home.HomeDelegate

class HomeCatPagerAdapter(private val cats: List<HomeContract.DisplayCat>) : RecyclerView.Adapter<HomeCatViewHolder>() {

    var homeDelegate: HomeDelegate? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCatViewHolder {
        // The delegate is read at click time, so assigning it after holders exist still works;
        // while it is null, taps are ignored.
        return HomeCatViewHolder(parent).listenClick { homeDelegate?.onCategoryClicked(it) }
    }

    override fun onBindViewHolder(holder: HomeCatViewHolder, position: Int) {
        holder.bind(cats[position])
    }

    override fun getItemCount() = cats.size

}
