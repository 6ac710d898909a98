/*
 * Stateless helpers used across the app: email checking, price and payment-label text, bitmap
 * scaling, clipboard and soft-keyboard calls, and mapping a category type id to a color or
 * gradient drawable. The color and drawable lookups group the ids the same way, so one id gets
 * matching tint and background. Several helpers take a Context or Resources from Injector by
 * default, and callers may pass their own.
 */
package com.sylavan.app.tools

import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.sylavan.app.R
import java.util.Locale
import java.util.regex.Pattern

object Utils {

    /**
     * Accepts a local part of letters, digits, underscore, hyphen and plus, split by single dots,
     * then an @, dotted domain labels, and a final label of at least two letters.
     */
    private val EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$"

    /**
     * The pattern is compiled again on every call, and matches() requires the whole string to fit,
     * not just a substring.
     */
    fun isValidEmail(email: String): Boolean =
            Pattern.compile(EMAIL_PATTERN).matcher(email).matches()

    /**
     * Because resources has a default and comes before typeId, callers that rely on the default
     * must pass typeId by name.
     */
    @ColorInt fun getColorForType(resources: Resources = Injector.resources, typeId: Int): Int =
            resources.getColor(when(typeId){
                4, 31 -> R.color.cat_purple
                33 -> R.color.cat_blue
                20 -> R.color.cat_green_light
                21, 25 -> R.color.cat_purple_light
                22 -> R.color.cat_green_dark
                23, 30 -> R.color.cat_blue_light
                24, 26 -> R.color.cat_blue_dark
                27 -> R.color.cat_purple_dark
                28 -> R.color.cat_green_lighter
                else -> R.color.cat_default
            })

    fun getPackage(context: Context = Injector.context): String = context.packageName

    fun getDeviceId(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so 3.5
     * becomes "3.50 €".
     */
    fun displayPrice(price: Double): String = "${String.format(Locale.ENGLISH, "%.02f", price)} \u20ac"

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio: 400x200 with maxSize
     * 100 gives ratio 2 and 100x50, and 200x400 gives ratio 0.5 and 50x100.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        val ratio = image.width.toFloat() / image.height
        var newWidth = maxSize
        var newHeight = maxSize
        // A square image has ratio 1, so it takes the else branch and comes out maxSize by
        // maxSize.
        if (ratio > 1)
            newHeight = (newHeight / ratio).toInt()
        else
            newWidth = (newWidth * ratio).toInt()
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
    }

    fun copyToClipBoard(text: String, context: Context = Injector.context) {
        // Below Honeycomb only the text clipboard service exists, and later versions store a
        // plain-text ClipData with an empty label.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager).text = text
        else
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
        // The toast shows on both paths, after the copy call.
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    /**
     * The safe cast means nothing happens if the service is missing or not an InputMethodManager.
     */
    fun showKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hiding works through the view's window token, so a view that is not attached to a window has
     * no window to close the keyboard for.
     */
    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Uses the same id groups as getColorForType, and unknown ids fall back to the default
     * gradient.
     */
    @DrawableRes fun getBackgroundForType(typeId: Int): Int =
            when(typeId){
                4, 31 -> R.drawable.cat_purple_gradient
                33 -> R.drawable.cat_blue_gradient
                20 -> R.drawable.cat_green_light_gradient
                21, 25 -> R.drawable.cat_purple_light_gradient
                22 -> R.drawable.cat_green_dark_gradient
                23, 30 -> R.drawable.cat_blue_light_gradient
                24, 26 -> R.drawable.cat_blue_dark_gradient
                27 -> R.drawable.cat_purple_dark_gradient
                28 -> R.drawable.cat_green_lighter_gradient
                else -> R.drawable.cat_default_gradient
            }

    /**
     * Turns payment codes 1 to 9 into French labels, and any other code gives "Indéterminé".
     */
    fun getPaymentType(paymentType: Int): String =
            when(paymentType){
                1 -> "Carte de crédit en ligne"
                2 -> "Carte de crédit"
                3 -> "Chèque"
                4 -> "Liquide"
                5 -> "Paypal"
                6 -> "Invitation"
                7 -> "Impression de stock"
                8 -> "Cashless"
                9 -> "Virement bancaire"
                else -> "Indéterminé"
            }

    enum class NotifType(val key: String){
        CREATE_EVENT("create_event"),
        TICKET_RECEIVED("ticket_received"),
        EVENT_INVITED("event_invited"),
        EVENT_EDITED("event_edited"),
        EVENT_RECALL_DAY("event_recall_day"),
        EVENT_RECALL_HOUR("event_recall_hour"),
        CUSTOM("custom"),
        NULL("");

        companion object {
            /**
             * Scans the constants in declaration order and returns the first one whose key equals
             * the argument, and an unmatched key returns NULL instead of throwing.
             */
            fun getType(key: String): NotifType {
                NotifType.values().forEach {
                    if (it.key == key) return it
                }
                return NULL
            }
        }
    }

}
