/*
 * Shows a custom toast: build() returns a Builder, the chained setters store an optional title,
 * message, button text, callback and duration, and show() inflates R.layout.toast and fills it
 * from those fields. Each text part is hidden when its value is null or empty. The *Res setters
 * resolve a string resource and then delegate to the plain setter, so both forms end up in the
 * same field.
 */
package com.sylavan.app.tools

import android.content.Context
import android.content.res.Resources
import android.support.annotation.StringRes
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.sylavan.app.R
import com.sylavan.app.ui.widget.YCTextView
import com.sylavan.app.ui.widget.YCTinyButton

object Notifier {
    /** Build a new Notifier */
    fun build(context: Context = Injector.context): Builder {
        // When no context is passed, the Builder uses Injector.context.
        return Builder(context)
    }

    class Builder(context: Context) {
        val context: Context
        /**
         * Resolved lazily from the constructor context on first use by a *Res setter or by show().
         */
        private val resources: Resources by lazy { context.resources }

        init {
            this.context = context
        }

        /**
         * Each of these starts as null, so the matching part of the toast stays hidden unless a
         * setter fills it.
         */
        protected var title: String? = null
        protected var message: String? = null
        protected var button: String? = null
        protected var callback: (() -> Unit)? = null
        /**
         * The default 0 equals Toast.LENGTH_SHORT; the value is handed to the toast unchanged.
         */
        protected var duration: Int = 0

        /**
         * Set title value
         */
        fun setTitle(string: String): Builder {
            this.title = string
            return this
        }

        /**
         * Set title ressource
         */
        fun setTitleRes(@StringRes res: Int): Builder {
            // getString throws Resources.NotFoundException for an unknown id, so an invalid
            // resource fails here rather than in show().
            val string = resources.getString(res)
            return setTitle(string)
        }

        /**
         * Set message value
         */
        fun setMessage(string: String): Builder {
            this.message = string
            return this
        }

        /**
         * Set message ressource
         */
        fun setMessageRes(@StringRes res: Int): Builder {
            val string = resources.getString(res)
            return setMessage(string)
        }

        /**
         * Set button value
         */
        fun setButtonText(string: String): Builder {
            this.button = string
            return this
        }
        /**
         * Set button ressource
         */
        fun setButtonRes(@StringRes res: Int): Builder {
            val string = resources.getString(res)
            return setButtonText(string)
        }

        /**
         * Set callback action
         */
        fun setCallbackAction(callback: () -> Unit): Builder {
            this.callback = callback
            return this
        }

        /**
         * Set duration value
         */
        fun setDuration(duration: Int): Builder {
            this.duration = duration
            return this
        }

        /**
         * Show our notifier
         */
        fun show() {
            // Inflate view
            val toastView = View.inflate(context, R.layout.toast, null)
            // Set title
            toastView.findViewById<YCTextView>(R.id.toastTitle).text = title
            // Toggle title visibility
            toastView.findViewById<YCTextView>(R.id.toastTitle).visibility = if (null != title && title!!.isNotEmpty()) View.VISIBLE else View.GONE
            // Set message
            toastView.findViewById<YCTextView>(R.id.toastMessage).text = message
            // Toggle message visibility
            toastView.findViewById<YCTextView>(R.id.toastMessage).visibility = if (null != message && message!!.isNotEmpty()) View.VISIBLE else View.GONE
            // Set button
            toastView.findViewById<YCTinyButton>(R.id.toastButton).text = button
            // Toggle button layout visibility
            toastView.findViewById<LinearLayout>(R.id.toastButtonLayout).visibility =
                    if (null != button && button!!.isNotEmpty()) View.VISIBLE else View.GONE

            // The toast is anchored to the bottom edge and lifted by the marginBig dimension in
            // pixels, with no horizontal offset.
            val toast = Toast(context)
            // Place toast at the bottom
            toast.setGravity(android.view.Gravity.BOTTOM, 0, resources.getDimensionPixelSize(R.dimen.marginBig))
            toast.duration = duration
            toast.view = toastView
            // Display ...
            toast.show()
        }
    }

}
