/*
 * Base fragment that survives configuration changes and tells subclasses whether its view is being
 * built for the first time or rebuilt, calling onSave whenever the view is torn down. It shows
 * notifications through Notifier only while the fragment is attached and visible. It also acts as
 * a Navigator router that launches intents from its host activity, and shows an error toast when
 * no activity can handle an intent.
 */
package com.sylavan.app.ui.fragment

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.Notifier
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity

abstract class YPFragment : Fragment(), Navigator.Router {

    protected val res: Resources by lazy { Injector.resources }

    /**
     * State
     */
    private var isRestored = false
    private var _isShown = false
    private fun setShown(isShown: Boolean) {
        this._isShown = isShown
    }

    /**
     * Init
     */
    init {
        // Retaining the instance keeps isRestored across activity recreation; a fresh instance
        // would always take the first-create branch.
        retainInstance = true
        // Gives subclasses and callers a non-null arguments bundle to read from and write to.
        if (arguments == null) {
            arguments = Bundle()
        }
    }

    /**
     * OverridedMethods
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // isRestored becomes true at the first onDestroyView, so the first view gets onFirstCreate
        // and every later view of this instance gets onRestore.
        if (isRestored) {
            onRestore()
        } else {
            onFirstCreate()
        }
    }

    override fun onDestroyView() {
        LogUtils.logNavigation("${javaClass.simpleName} - onDestroyView")

        // This is set before onSave so the next onViewCreated on this retained instance takes the
        // restore branch.
        isRestored = true
        onSave()
        super.onDestroyView()
    }

    /**
     * Lifecycle hooks
     */
    open fun onFirstCreate() {
        LogUtils.logNavigation("${javaClass.simpleName} - onFirstCreate")
    }
    open fun onRestore() {
        LogUtils.logNavigation("${javaClass.simpleName} - onRestore")
    }
    open fun onSave() {
        LogUtils.logNavigation("${javaClass.simpleName} - onSave")
    }

    fun isShown(): Boolean {
        // This returns true only when the fragment is visible and its host is a YPActivity whose
        // own isShown is true; other hosts and a detached fragment give false.
        if (isVisible) {
            val activity = activity as? YPActivity
            if (activity != null && activity.isShown) {
                return true
            }
        }
        return false
    }

    open fun onBackPressed(): Boolean {
        return true
    }


    /**
     * Notifications management
     */
    fun showToast(title: String? = null, message: String? = null, duration:Int = Toast.LENGTH_LONG) {
        // A detached or hidden fragment shows nothing, and the activity check here lets the
        // activity!! below assume a host.
        if (activity != null && isAdded && isVisible) {
            val notifier = Notifier.build(activity!!)
            if (title != null) {
                notifier.setTitle(title)
            }
            if (message != null) {
                notifier.setMessage(message)
            }
            notifier.setDuration(duration).show()
        }
    }
    fun showToast(titleRes: Int? = null, messageRes: Int? = null, duration: Int = Toast.LENGTH_LONG) {
        // A null resource id leaves that part null, so the notifier skips it.
        val title: String? = if (titleRes != null) resources.getString(titleRes) else null
        val message: String? = if (messageRes != null) resources.getString(messageRes) else null
        showToast(title, message, duration)
    }
    fun showToast(error: Error, duration: Int = Toast.LENGTH_LONG) {
        showToast(error.title, error.message, duration)
    }

    /**
     * Router
     */
    override fun getRouterActivity(): AppCompatActivity {
        return activity as AppCompatActivity
    }
    override fun startActivity(intent: Intent, requestCode: Int?, options: ActivityOptionsCompat?) {
        // The check asks the package manager whether any activity can handle the intent; if none
        // can, an error toast is shown.
        if (intent.resolveActivity(activity?.packageManager) != null) {
            if (requestCode != null) {
                // The options bundle is passed only on API 16 and above; older devices start the
                // activity without it.
                if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    super.startActivityForResult(intent, requestCode, options.toBundle())
                } else {
                    super.startActivityForResult(intent, requestCode)
                }
            } else {
                if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    super.startActivity(intent, options.toBundle())
                } else {
                    super.startActivity(intent)
                }
            }
        } else {
            showToast(R.string.errorNoPageFoundTitle, R.string.errorDefault)
        }
    }

}
