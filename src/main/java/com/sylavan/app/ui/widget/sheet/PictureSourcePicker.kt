/*
 * Lets the user choose in a bottom sheet whether a picture comes from the camera or the gallery.
 * The choice is forwarded as a call to one of two delegate methods, and then the sheet closes. It
 * reuses the sheet_picker layout, set up in onViewCreated the same way as GenderPicker, and needs
 * delegate set through instantiate before any click.
 */
package com.sylavan.app.ui.widget.sheet

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylavan.app.R
import com.sylavan.app.ui.adapter.simple.SimpleAdapter
import com.sylavan.app.ui.adapter.simple.SimpleDelegate
import com.sylavan.app.ui.adapter.simple.SimpleItem
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.recycler.HorizontalLightDividerDecoration

class PictureSourcePicker: BaseBottomSheet(), SimpleDelegate<PictureSourcePicker.PictureOptionItem> {

    interface PictureDelegate {

        fun takePicture()

        fun fromGallery()
    }

    /**
     * Each option carries the string resource shown as its row text, and declaration order is the
     * row order.
     */
    enum class PictureOption(val res: Int) {
        TAKE_PHOTO(R.string.picturePickerTakePhoto),
        GALLERY(R.string.picturePickerGallery)
    }

    inner class PictureOptionItem(val pictureOption: PictureOption) : SimpleItem {

        override fun getText(): String {
            return resources.getString(pictureOption.res)
        }
    }

    /**
     * Set by instantiate and not saved with the fragment state, so it stays uninitialized after
     * recreation.
     */
    lateinit var delegate: PictureDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sheet_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<YCTextView>(R.id.pickerTitle).setText(R.string.picturePickerTitle)
        // The layout's right action is hidden and never wired here.
        view.findViewById<YCTinyButton>(R.id.pickerRightAction).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.pickerList).let {
            it.layoutManager = LinearLayoutManager(context)
            it.addItemDecoration(HorizontalLightDividerDecoration())
            it.adapter = SimpleAdapter(PictureOption.values().map { option -> PictureOptionItem(option) }, this@PictureSourcePicker)
        }
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    override fun onClick(item: PictureOptionItem) {
        // Each option maps to its own delegate method; a new PictureOption needs a branch here and
        // a matching method on PictureDelegate.
        when (item.pictureOption) {
            PictureOption.TAKE_PHOTO -> delegate.takePicture()
            PictureOption.GALLERY -> delegate.fromGallery()
        }
        // Dismissed after the delegate call, whichever option was chosen.
        dismiss()
    }

    companion object {

        val TAG = "PictureSourcePicker"

        fun instantiate(delegate: PictureDelegate): PictureSourcePicker {
            return PictureSourcePicker().apply {
                this.delegate = delegate
            }
        }
    }
}
