/*
 * Tests the capture web screen, which reads a link from the gicCaptureLink extra: with no link it
 * finishes at once, and with one it loads that link into its WebView. A hand-made
 * PermissionRequest records whether the WebChromeClient grants or denies the page's camera
 * request, so the test can show it is denied before the app holds the CAMERA permission and
 * granted after.
 */
package com.zenlara.mentor.der.ui.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.zenlara.mentor.business.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GibViewActivityTest {
    private fun open(link: String?) = Robolectric.buildActivity(GibViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GibViewActivity::class.java).putExtra("gicCaptureLink", link)).setup().get()

    /**
     * Records the client's answer instead of passing it to a real page; the origin is fixed and
     * the resources are those passed in.
     */
    private class Request(private val asked: Array<String>) : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin() = android.net.Uri.parse("https://gic.example")
        override fun getResources() = asked
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }

    @Test
    fun withoutLinkClosesAndWithLinkLoadsIt() {
        // A null extra leaves the activity finishing right after setup.
        assertTrue(open(null).isFinishing)
        val activity = open("https://gic.example/capture/1")
        val web = activity.findViewById<WebView>(R.id.gib_web_view)
        assertEquals("https://gic.example/capture/1", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun pageGetsTheCameraOnlyWhileTheAppHoldsIt() {
        val activity = open("https://gic.example/capture/1")
        // The chrome client the activity installed on its WebView, read from the shadow.
        val chrome = shadowOf(activity.findViewById<WebView>(R.id.gib_web_view)).webChromeClient
        val refused = Request(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        chrome.onPermissionRequest(refused)
        assertTrue(refused.denied)
        // Grants CAMERA to the application, so the next request passes the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val allowed = Request(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        chrome.onPermissionRequest(allowed)
        // The granted resources are exactly those the page asked for.
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), allowed.granted)
    }
}
