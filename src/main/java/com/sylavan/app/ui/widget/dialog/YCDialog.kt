/*
 * Shows a message dialog with up to two buttons, set up entirely from a Builder passed to build.
 * Nothing from the builder is applied until onCreate runs when the dialog is first shown: it fills
 * the title, message and button labels, hides whichever of them has no text, and hands each button
 * click to its optional callback along with the dialog.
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
import com.sylavan.app.ui.widget.YCTinyButton

class YCDialog private constructor(context: Context, val builder: Builder) :
    Dialog(context) {
    /**
     * Every field except context is optional; a listener left null makes that button's click do
     * nothing.
     */
    data class Builder(
        val context: Context,
        val title: String? = null,
        val message: String? = null,
        val leftButton: String? = null,
        val leftButtonListener: ((dialog: YCDialog) -> Unit)? = null,
        val rightButton: String? = null,
        val rightButtonListener: ((dialog: YCDialog) -> Unit)? = null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * This has to come before setContentView, because a window feature cannot be requested
         * once content has been added.
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog)
        /**
         * Back presses and outside touches do not close the dialog, and the click handlers below
         * never dismiss it, so a button callback has to call dismiss itself.
         */
        setCancelable(false)

        findViewById<YCTextView>(R.id.dialogTitle).text = builder.title
        findViewById<YCTextView>(R.id.dialogMessage).text = builder.message
        findViewById<YCTinyButton>(R.id.dialogLeft).text = builder.leftButton
        findViewById<YCTinyButton>(R.id.dialogRight).text = builder.rightButton

        // Hide every part that ended up without text
        findViewById<YCTextView>(R.id.dialogTitle).visibility =
            if (findViewById<YCTextView>(R.id.dialogTitle).text.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<YCTextView>(R.id.dialogMessage).visibility =
            if (findViewById<YCTextView>(R.id.dialogMessage).text.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<YCTinyButton>(R.id.dialogLeft).visibility =
            if (findViewById<YCTinyButton>(R.id.dialogLeft).text.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<YCTinyButton>(R.id.dialogRight).visibility =
            if (findViewById<YCTinyButton>(R.id.dialogRight).text.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<YCTinyButton>(R.id.dialogLeft).setOnClickListener {
            builder.leftButtonListener?.invoke(this)
        }

        findViewById<YCTinyButton>(R.id.dialogRight).setOnClickListener {
            builder.rightButtonListener?.invoke(this)
        }

        /**
         * The dialog spans the full width and is only as tall as its content, and the transparent
         * window background lets the layout's own background show.
         */
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        /**
         * The builder's own context creates the dialog, so a caller only passes the builder.
         */
        fun build(builder: Builder) = YCDialog(
            builder.context, builder
        )
    }
}
