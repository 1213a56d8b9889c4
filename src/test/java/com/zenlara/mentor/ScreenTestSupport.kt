package com.zenlara.mentor

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import androidx.core.content.FileProvider
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Creates the manifest's content providers (FirebaseInitProvider, FileProvider), which Robolectric doesn't create itself. */
fun createManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
    }
}

/** FileProvider keeps its roots in a static cache, which would still hold an earlier test's folders. */
fun clearFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Signs in at the gateway stand-in through the app's own call and keeps the token, as the login screen does. */
fun signIn(id: String, password: String, isEmail: Boolean = true) {
    val session = SessionManager.getInstance()
    val response = session.authorizeWithEmailOrPhone(id, password, isEmail).execute()
    assertTrue(response.isSuccessful)
    session.setAccessToken(response.body())
}

/** Runs the main looper (network work runs on background threads) until [get] gives a value, up to [seconds] s. */
fun <T> waitForValue(seconds: Int = 10, get: () -> T?): T {
    repeat(seconds * 10) {
        ShadowLooper.idleMainLooper()
        get()?.let { return it }
        Thread.sleep(100)
    }
    throw AssertionError("condition not reached")
}

/** Runs the main looper until [done] holds, up to [seconds] s. */
fun waitFor(seconds: Int = 10, done: () -> Boolean) {
    waitForValue(seconds) { done().takeIf { it } }
}

/** Starts the gateway stand-in from its seed, points the app's API base URL at it, creates the manifest's providers and ends any session. */
fun startGateway(): GatewayStub = GatewayStub.start(0).also {
    System.setProperty("mentor.api.url", it.baseUrl())
    createManifestProviders()
    SessionManager.getInstance().clearSession()
}

/** Stops the stand-in and forgets its URL. */
fun stopGateway(gateway: GatewayStub) {
    gateway.stop()
    System.clearProperty("mentor.api.url")
}

/** Installs a browser on the device (AppAuth opens the sign-in page in one; [authorizeInBrowser] plays it). Call before the sign-in screen starts AppAuth. */
fun installBrowser() {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    pm.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
    pm.addActivityIfNotPresent(browser)
    pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
    })
}

/**
 * The browser's part of an AppAuth sign-in: runs AppAuth's activity from [start] (the intent the app started), posts
 * [user] and [password] to the sign-in page it opens, and hands the redirect to AppAuth's RedirectUriReceiverActivity.
 * Returns AppAuth's activity, finished with its result (or having started the app's completion intent).
 */
fun authorizeInBrowser(start: Intent, user: String, password: String): Activity {
    val manager = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, start).setup()
    val page = shadowOf(manager.get()).nextStartedActivity
    val form = URL(page.data.toString()).openConnection() as HttpURLConnection
    form.instanceFollowRedirects = false
    form.doOutput = true
    form.outputStream.use { it.write("username=${URLEncoder.encode(user, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray()) }
    val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(form.getHeaderField("Location")))
    val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, redirect).setup().get()
    manager.pause().newIntent(shadowOf(receiver).nextStartedActivity).resume()
    return manager.get()
}
