/*
 * Shows one web module in a WebView. onCreate binds and configures the view, then loads the
 * intent's MODULE_URL with an Authorization header taken from SessionManager. A WebViewClient
 * closes the screen when a navigation URL matches certain markers, and page console output goes to
 * the log4j logger. The lifecycle callbacks pause and resume the view, and onDestroy blanks and
 * destroys it.
 */
package com.zenlara.mentor.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.common.toast
import org.apache.log4j.Logger
import java.util.HashMap
import java.util.Locale

class ModuleWebViewActivity : AppCompatActivity() {
    private var webView: WebView? = null
    private val logger = Logger.getLogger("ModuleWebViewActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_webview)
        initView()
        // initView must run first, because setupWebView works through the webView field and would
        // skip every setting while that field is null.
        setupWebView()

        val url = intent.getStringExtra("MODULE_URL")
        val source = intent.getStringExtra("MODULE_SOURCE")


        // Only sources other than "LMS" keep the header, whose button closes the screen.
        if ("LMS" == source) {
            findViewById<View>(R.id.web_view_header_container).visibility = View.GONE
        } else {
            findViewById<View>(R.id.web_view_button).setOnClickListener {
                finish()
            }
        }
        if (url != null) {
            loadTheUrl(url)
        } else {
            toast(getString(R.string.failed_to_load_course))
            finish()
        }
    }

    private fun loadTheUrl(url: String) {
        val customHeaders = HashMap<String, String>()
        // This header goes only with this first request, so pages the WebView navigates to later
        // are loaded without it.
        customHeaders["Authorization"] = SessionManager.getAccessToken()
        webView?.loadUrl(url, customHeaders)
    }


    private fun initView() {
        webView = findViewById(R.id.fragment_web_view)
    }

    private fun setupWebView() {
        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.pluginState = WebSettings.PluginState.ON
        webView?.clearCache(true)

        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Lowercasing makes the matching case-insensitive, so ".../Logout" still matches
                // "logout".
                val urlString = request.url.toString().lowercase(Locale.getDefault())
                // Close the module once the page navigates to a return, logout or home URL
                if (urlString.contains("ulms_return") || urlString.contains("logout") || urlString.contains(
                        "/vrm/driver/home"
                    ) || urlString.contains("2870d8e87aa7413a9441aab26d8ca6e5")
                ) {
                    finish()
                } else {
                    if (EnvironmentManager.isDefender()) {
                        val userId =
                            SessionManager.getInstance().userId.lowercase(Locale.getDefault())
                        // The userId is also lowercased so that it can match the lowercased URL.
                        if (urlString.contains("users/$userId")) {
                            finish()
                        }
                    }
                }
                // The default result is returned in every case, so the WebView still handles the
                // navigation even after finish() has been called.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                logger.info(
                    consoleMessage.message() + " -- From line " +
                            consoleMessage.lineNumber() + " of " +
                            consoleMessage.sourceId()
                )
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.apply {
            onResume()
            resumeTimers()
            // Inside apply, window is the activity's window. onPause clears this flag again.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onPause() {
        super.onPause()

        webView?.apply {
            onPause()
            // pauseTimers applies to every WebView in the process, so it is paired with
            // resumeTimers in onResume.
            pauseTimers()
        }

        SessionManager.getInstance().apply {
            // This runs on every pause, not only when the module closes.
            lastModuleUpdateTime = 0L
        }

        CachePolicyManager.instance
            .refreshCache(CachePolicyManager.CacheField.COURSES)

        // Clear the keep-screen-on flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.apply {
            loadUrl("about:blank")
            clearCache(true)
            clearHistory()
            destroy()
        }
    }
}
