/*
 * Maps each Font value to a typeface loaded from the app's assets under fonts/serrat, creating
 * each one at most once on first request and reusing it afterwards.
 */
package com.sylavan.app.tools

import android.content.Context
import android.graphics.Typeface

object FontUtils {

    enum class Font {

        REGULAR,
        MEDIUM,
        BOLD
    }

    private val FONT = "serrat"

    /**
     * Only the lazy loaders read this, so the first getTypeface call must come after
     * Injector.configure.
     */
    private val context: Context
        get() = Injector.context

    fun getTypeface(font: Font): Typeface = when(font) {

        Font.REGULAR -> fontRegular
        Font.MEDIUM -> fontMedium
        Font.BOLD -> fontBold
    }

    private val fontRegular: Typeface by lazy {

        Typeface.createFromAsset(context.assets, "fonts/$FONT/regular.ttf")
    }

    private val fontMedium: Typeface by lazy {

        Typeface.createFromAsset(context.assets, "fonts/$FONT/medium.ttf")
    }

    private val fontBold: Typeface by lazy {

        Typeface.createFromAsset(context.assets, "fonts/$FONT/bold.ttf")
    }
}
