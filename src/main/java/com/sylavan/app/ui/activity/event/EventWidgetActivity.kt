/*
 * Shows a web page in a WebView with the user's access token added to the URL, and reports to the
 * caller whether a purchase finished. The result starts as cancelled and switches to OK only when
 * navigation reaches a thank-you URL, which also closes the screen. The page client toggles a
 * progress bar on each page load. Back walks the WebView history before leaving, while the action
 * bar button leaves at once.
 */
package com.sylavan.app.ui.activity.event

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton

import com.sylavan.app.R
import com.sylavan.app.tools.Constants
import com.sylavan.app.tools.Extra
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.worker.AuthWorker
import kotlinx.android.synthetic.main.activity_webview.*

class EventWidgetActivity : YPActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        val title = intent.extras?.getString(Extra.WEBVIEW_TITLE)
        val baseUrl = intent.extras?.getString(Extra.WEBVIEW_URL)
        // The access token is passed so the web page logs the user in automatically
        val url = baseUrl + '?' + Constants.WEBVIEW_EXTRA_OS + "&auto_connect=${AuthWorker.token?.accessToken ?: "null"}"

        LogUtils.logScreen(LogUtils.Screen.BUY_TICKET, "Url : $baseUrl")

        webviewActionBar.setTitle(title)
        webviewActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)

        webviewContent.settings.javaScriptEnabled = true
        webviewContent.loadUrl(url)

        // Cancelled is the default, so leaving by back or the action bar button reports no
        // purchase.
        setResult(Activity.RESULT_CANCELED)

        webviewContent.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // Reaching the thank-you page means the purchase succeeded
                if (url != null && url.contains("afterBank/thankyou")) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // The base WebViewClient returns false, so the WebView itself keeps loading the
                // URL, including the thank-you page just before finish takes effect.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                webviewProgress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                webviewProgress.visibility = View.GONE
            }

        }
    }

    override fun onBackPressed() {
        // For example, after two in-page navigations, Back steps through the history twice before
        // the activity finishes.
        if (webviewContent.canGoBack())
            webviewContent.goBack()
        else
            finish()
    }

    override fun onClick(v: View?) {
        // Unlike onBackPressed, this skips the WebView history and closes right away.
        if (v == webviewActionBar.findViewById<ImageButton>(R.id.actionLeft))
            finish()
    }

    companion object {

        fun getIntent(context: Context, url: String, title: String): Intent {
            val intent = Intent(context, EventWidgetActivity::class.java)
            intent.putExtra(Extra.WEBVIEW_URL, url)
            intent.putExtra(Extra.WEBVIEW_TITLE, title)
            return intent
        }
    }
}
