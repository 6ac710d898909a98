/*
 * Base class for the bottom-sheet pickers. It logs each sheet's create and destroy events under
 * its runtime class name. Its showToast overloads route string resources and Error objects into
 * one String-based path to Notifier.
 */
package com.sylavan.app.ui.widget.sheet

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Notifier
import com.sylavan.app.tools.error.Error

abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logNavigation(javaClass.simpleName + " - onCreate")
    }

    override fun onDestroy() {
        LogUtils.logNavigation(javaClass.simpleName + " - onDestroy")
        super.onDestroy()
    }

    fun showToast(title: String? = null, message: String? = null, duration: Int = 0) {
        // The toast is built only while the sheet is attached and visible; otherwise the call does
        // nothing.
        if (activity != null && context != null && isAdded && isVisible) {
            Notifier.build(context!!).apply {
                title?.let { setTitle(it) }
                message?.let { setMessage(it) }
                setDuration(duration)
            }.show()
        }
    }

    fun showToast(titleRes: Int? = null, messageRes: Int? = null, duration: Int = 0) {
        // Checked before resources is read, because reading it while detached throws; the String
        // overload then adds its own checks.
        if (!isAdded) return
        showToast(
                title = if (titleRes != null) resources.getString(titleRes) else null,
                message = if (messageRes != null) resources.getString(messageRes) else null,
                duration = duration
        )
    }

    fun showToast(error: Error, duration: Int = 0) {
        // The named arguments title and message select the String overload.
        showToast(
                title = error.title,
                message = error.message,
                duration = duration
        )
    }
}
