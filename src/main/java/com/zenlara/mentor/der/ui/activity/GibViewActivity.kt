/*
 * Shows the capture page given by the launching intent in a WebView, with a progress bar while it
 * loads and a close button that ends the screen. The page gets camera access only for video
 * capture and only while the app itself holds CAMERA, and every other request is denied. Back
 * presses step through the page's history before leaving, and the WebView is destroyed with the
 * activity.
 */
package com.zenlara.mentor.der.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zenlara.mentor.business.R
import org.apache.log4j.Logger

/**
 * Guided Image Capture: the GIC web page ("gicCaptureLink") in a WebView. The page takes the
 * photos with the camera, so its capture requests are granted while the app holds CAMERA.
 */
class GibViewActivity : AppCompatActivity() {
    private val logger = Logger.getLogger(GibViewActivity::class.java.simpleName)
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gib_view)
        val progressBar = requireViewById<ProgressBar>(R.id.gib_progress_bar)
        requireViewById<Button>(R.id.gib_close_button).setOnClickListener { finish() }
        webView = requireViewById(R.id.gib_web_view)
        // JavaScript and DOM storage are turned on for the page, and with
        // mediaPlaybackRequiresUserGesture off its camera stream can play without a tap.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // A plain WebViewClient keeps the links that the page follows inside this WebView instead
        // of handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                val camera = ContextCompat.checkSelfPermission(this@GibViewActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                // Only video capture is ever granted, so a page that asks for both video and audio
                // gets video alone.
                if (camera && PermissionRequest.RESOURCE_VIDEO_CAPTURE in request.resources) {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                } else {
                    request.deny()
                }
            }
        }
        val link = intent.getStringExtra("gicCaptureLink")
        if (link.isNullOrEmpty()) {
            logger.error("No GIC link to open")
            // The return stops onCreate before loadUrl, because finish() alone does not end the
            // method.
            finish()
            return
        }
        webView.loadUrl(link)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The check covers an onCreate that ended before webView was assigned.
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}
