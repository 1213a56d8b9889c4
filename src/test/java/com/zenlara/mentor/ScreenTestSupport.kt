package com.zenlara.mentor

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.zenlara.mentor.gatewaystub.GatewayStub
import com.zenlara.mentor.network.SessionManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Creates the manifest's content providers (FirebaseInitProvider, FileProvider), which Robolectric doesn't create itself. */
fun createManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
    }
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
