/*
 * An image view that, when removed from its window, recycles its drawing-cache bitmap if there is
 * one and is not yet recycled, then clears its image bitmap.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class YCImageView : ImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (drawingCache != null) {
            if (!drawingCache.isRecycled) {
                drawingCache.recycle()
            }
        }
        setImageBitmap(null)
    }
}
