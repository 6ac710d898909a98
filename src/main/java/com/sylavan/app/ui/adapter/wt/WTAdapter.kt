/*
 * Pages through a fixed list of screens, each with a title, message and image, and gives each
 * image an entrance animation. A newly created page hides its image and stores it in images.
 * onPageSelected then animates it in and clears the slot, so each created view animates once. Page
 * 0 starts from instantiateItem, since it shows before any selection.
 */
package com.sylavan.app.ui.adapter.wt

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import com.sylavan.app.R
import com.sylavan.app.contract.wt.WTContract

import kotlinx.android.synthetic.main.adapter_wt.view.*

class WTAdapter(val displayPages: List<WTContract.DisplayPage>) : PagerAdapter() {

    // Images hidden and still waiting for their entrance animation
    private val images = arrayOfNulls<ImageView?>(displayPages.size)

    // Set once page 0 has started its entrance on first creation
    private var firstPageStarted = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val displayPage = displayPages[position]
        val view = LayoutInflater.from(container.context).inflate(R.layout.adapter_wt, container, false).apply {
            wtAdapterTitle.text = displayPage.title
            wtAdapterMessage.text = displayPage.message
            wtAdapterImage.setImageResource(displayPage.image)
            // A filled slot means this image is already hidden and waiting. Only an empty slot
            // stores and hides the new view.
            if(images[position] == null) {
                images[position] = wtAdapterImage
                wtAdapterImage.animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .alpha(0f)
                        .setDuration(0)
                        .start()
                // Page 0 starts its entrance here the first time, since it is showing from the start.
                if(position == 0 && !firstPageStarted) {
                    firstPageStarted = true
                    onPageSelected(0)
                }
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // Clearing the slot lets a recreated page hide and register its new image.
        images[position] = null
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = displayPages.size

    fun onPageSelected(position: Int) {
        // Does nothing if the slot is empty. Otherwise the image waits 300 ms, then scales and
        // fades in over 300 ms, overshooting full size briefly. It settles about 600 ms after the
        // call.
        images[position]?.also { imageView ->
            images[position] = null
            imageView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(300L)
                    .setStartDelay(300L)
                    .setInterpolator(OvershootInterpolator())
                    .start()
        }
    }

}
