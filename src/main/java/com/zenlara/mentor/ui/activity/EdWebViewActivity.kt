/*
 * Shows a web page or video link in a WebView screen with a title bar and back button. onCreate
 * reads the intent extras and configures the WebView with JavaScript, DOM storage, a wide viewport
 * and console logging. It then loads either "video_link" in landscape or the "url_key" page with
 * its title. Unless "over_ride_web_view" is true, a custom client toggles a progress bar and hands
 * each link tapped in the page to another app. The companion builds intents with these extras, and
 * setUpDefenderUi recolors the toolbar and status bar when isDefender is true.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger

class EdWebViewActivity : AppCompatActivity() {
    val log = Logger.getLogger("EdWebViewActivity")
    private var mUrl: String? = null
    private lateinit var mTitleView: TextView
    private lateinit var backButton: ImageView
    /**
     * Read from the "over_ride_web_view" extra before configWebView runs, because that method
     * picks the client from it.
     */
    private var needOverrideWebViewClient = false
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var toolbarLayout: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        mTitleView = findViewById(R.id.webview_title)
        backButton = findViewById(R.id.back_button)
        progressBar = findViewById(R.id.progress_bar)
        toolbarLayout = findViewById(R.id.toolbar_layout)
        webView = findViewById(R.id.webview)

        needOverrideWebViewClient = intent.getBooleanExtra("over_ride_web_view", false)
        configWebView()

        val videoLink = intent.getStringExtra("video_link")
        // A video link takes priority over "url_key": when both are present, the title extra is
        // never read and the screen is forced to landscape.
        if (!videoLink.isNullOrEmpty()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mUrl = videoLink
            webView.loadUrl(mUrl!!)
        } else {
            val aTitle = intent.getStringExtra("title")
            mUrl = intent.getStringExtra("url_key")

            // A null or empty title leaves the layout's default text in place.
            if (aTitle != null) {
                if (!TextUtils.isEmpty(aTitle)) {
                    mTitleView.text = aTitle
                }
            }
            if (mUrl != null && !TextUtils.isEmpty(mUrl)) {
                webView.loadUrl(mUrl!!)
            }
        }

        backButton.setOnClickListener { finish() }

        setUpDefenderUi()
    }

    private fun configWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        // When true, a plain WebViewClient loads links inside this view and the progress bar is
        // never toggled; otherwise the custom client below is used.
        if (needOverrideWebViewClient) {
            webView.webViewClient = WebViewClient()
        } else {
            webView.webViewClient = webViewClient
        }
        webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true

        if (EnvironmentManager.isChinaApp()) {
            webView.settings.builtInZoomControls = true
        }

        webView.webChromeClient =
            object : WebChromeClient() {
                // Page console output is logged at error level with its line number and source,
                // and the super call keeps the default handling.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    log.error(
                        "${consoleMessage.message()} -- From line " +
                            "${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}",
                    )
                    return super.onConsoleMessage(consoleMessage)
                }
            }
    }

    /**
     * The getter builds a new client on each read, and configWebView reads it once.
     */
    private val webViewClient: WebViewClient
        get() =
            object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView,
                    url: String,
                    favicon: Bitmap?,
                ) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String?,
                ): Boolean {
                    // Returning false for a missing URL leaves loading to the WebView itself.
                    if (url.isNullOrEmpty()) {
                        return false
                    }

                    // Every other URL, http links included, goes to an ACTION_VIEW intent, and
                    // returning true stops the WebView from loading it, so a tapped link leaves
                    // this screen for another app.
                    try {
                        val i =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url),
                            )
                        // If no app can handle the URL, startActivity throws and the error is only
                        // logged.
                        view.context.startActivity(i)
                    } catch (e: Exception) {
                        log.error("failed to open the item Exception:$e")
                    }
                    return true
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String,
                ) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                }
            }

    private fun setUpDefenderUi() {
        if (EnvironmentManager.isDefender()) {
            val activeColor: Int = MentorValues.getColor(R.color.activeColor)
            val white: Int = MentorValues.getColor(R.color.white_color)
            mTitleView.setTextColor(activeColor)
            backButton.setImageResource(R.drawable.ic_back_blue)
            backButton.setBackgroundColor(resources.getColor(R.color.white_color))
            toolbarLayout.setBackgroundColor(white)

            // OR-ing the light-status-bar flag keeps any flags already set and turns the status
            // bar icons dark against the white bar.
            val darkFlags = window.decorView.systemUiVisibility
            val setLightStatusBar = darkFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = setLightStatusBar
            window.statusBarColor = Color.WHITE
        }
    }

    companion object {
        const val newVideo = "mentor.intent.SHOW_NEW_VIDEO"

        /**
         * Builds an intent carrying "url_key" and "title" with no override extra, so the page gets
         * the custom client.
         */
        fun getWebViewActivityIntentForURL(
            context: Activity,
            url: String,
            title: String,
        ): Intent {
            val intent = Intent(context, EdWebViewActivity::class.java)
            val data = Bundle()
            data.putString("url_key", url)
            data.putString("title", title)

            intent.putExtras(data)
            return intent
        }

        /**
         * Uses the same extras plus "over_ride_web_view" set to true, which makes configWebView
         * install the plain WebViewClient.
         */
        fun getWebViewActivityIntentForURLWithNoOverrideWebView(
            context: Activity,
            url: String,
            title: String,
        ): Intent {
            val intent = Intent(context, EdWebViewActivity::class.java)
            val data = Bundle()
            data.putString("url_key", url)
            data.putString("title", title)
            data.putBoolean("over_ride_web_view", true)

            intent.putExtras(data)
            return intent
        }
    }
}
