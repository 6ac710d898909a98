/*
 * Supplies a pager with one full-size, center-cropped ImageView per URL in pictureUrls, each
 * filled asynchronously by the shared ImageLoader. instantiateItem creates and attaches the view,
 * and destroyItem detaches it.
 */
package com.sylavan.app.ui.adapter.picture

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.nostra13.universalimageloader.core.ImageLoader

class PictureAdapter(@get:JvmName("pictureUrlsValue") val pictureUrls: List<String>) : PagerAdapter() {

    fun getPictureUrls() = pictureUrls

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.getInstance().displayImage(pictureUrls[position], imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount() = pictureUrls.size
}
