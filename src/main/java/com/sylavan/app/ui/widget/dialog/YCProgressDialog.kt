/*
 * Shows a dialog with only a title and a message that cannot be cancelled. It is built from a
 * Builder passed to build, and the builder is applied in onCreate, which hides either text view
 * left without text.
 */
package com.sylavan.app.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import com.sylavan.app.R
import com.sylavan.app.ui.widget.YCTextView

class YCProgressDialog private constructor(context: Context, val builder: Builder) :
    Dialog(context) {

    data class Builder(
        val context: Context,
        val title: String? = null,
        val message: String? = null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * This is requested before setContentView, because window features cannot be added once
         * content is set.
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_progress)
        /**
         * There are no buttons and no cancel, so only code holding this dialog can close it, by
         * calling dismiss.
         */
        setCancelable(false)

        findViewById<YCTextView>(R.id.progressDialogTitle).text = builder.title
        findViewById<YCTextView>(R.id.progressDialogMessage).text = builder.message

        // Hide every part that ended up without text
        findViewById<YCTextView>(R.id.progressDialogTitle).visibility =
            if (findViewById<YCTextView>(R.id.progressDialogTitle).text.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<YCTextView>(R.id.progressDialogMessage).visibility =
            if (findViewById<YCTextView>(R.id.progressDialogMessage).text.isNotEmpty()) View.VISIBLE else View.GONE

        /**
         * Full width, content height and a transparent window background, the same window setup as
         * the message dialog.
         */
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        fun build(builder: Builder) = YCProgressDialog(builder.context, builder)
    }
}
