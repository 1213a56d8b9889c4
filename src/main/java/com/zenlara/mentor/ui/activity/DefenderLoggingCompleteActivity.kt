/*
 * Finishes a sign-in that returns to this activity through an authorization redirect: the response
 * is read from the launch intent, and its code is exchanged for tokens with basic client
 * authentication. A result carrying an ID token is stored in SessionManager, consent and the
 * access token are set, and the app restarts at LaunchActivity in a cleared task. A missing
 * response or a failed exchange shows a toast and closes the screen. The AuthorizationService is
 * held in authService so that onDestroy can dispose it, and failLoginDialog is kept so it can be
 * dismissed there.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.util.MentorValues
import java.lang.ref.WeakReference
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.TokenResponse
import org.apache.log4j.Logger

class DefenderLoggingCompleteActivity : AppCompatActivity() {
    val log: Logger = Logger.getLogger("SSOCompleteActivity")
    private var failLoginDialog: AlertDialog? = null
    /**
     * Created only when an authorization response is present; nulled in onDestroy after dispose.
     */
    private var authService: AuthorizationService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (EnvironmentManager.isDebugOrStagingEnvironment()) {
            startAuthentication("YOUR_CLIENT_SECRET")
        } else {
            startAuthentication("YOUR_CLIENT_SECRET")
        }
    }

    private fun startAuthentication(clientSecret: String) {
        log.info("Defender Login start Authentication")
        val intentData = intent
        // fromIntent returns null when the intent holds no authorization response, which leads to
        // the internal error branch.
        val resp = AuthorizationResponse.fromIntent(intentData)
        if (resp != null) {
            log.info("Defender Login was successful")
            // authorization completed
            val service = AuthorizationService(this)
            authService = service
            // Exchanges the authorization code from the response; the callback receives either a
            // token response or an exception.
            service.performTokenRequest(
                resp.createTokenExchangeRequest(),
                ClientSecretBasic(clientSecret),
            ) { resp, ex ->
                run {
                    // Success requires an ID token; the refresh token is stored only when the
                    // response carries one.
                    if (resp != null && resp.idToken != null) {
                        // exchange succeeded
                        SessionManager.getInstance().keyCloakIdToken = resp.idToken!!
                        resp.refreshToken?.let { SessionManager.getInstance().openidRefreshToken = it }
                        handleSuccessfulLogging(resp)
                    } else {
                        // The message interpolates ex?.localizedMessage, which prints as null when
                        // there was no exception but the response lacked an ID token.
                        toast("Token request failed error: ${ex?.localizedMessage}")
                        finish()
                        log.error("Token request failed error: " + ex?.localizedMessage)
                    }
                }
            }
        } else {
            toast(MentorValues.getString(R.string.internal_error))
            finish()
            log.error("Defender Login was failed!")
        }
    }

    private fun handleSuccessfulLogging(resp: TokenResponse) {
        // Consent and the access token are stored before the notification check and the launch, so
        // LaunchActivity starts with a signed-in session.
        SessionManager.getInstance().userAcceptPrivacyConsent = true
        SessionManager.getInstance().setAccessTokenForKeyCloak(resp)
        // The login reminder notification is hidden only when the session reports that it should
        // notify the user to log in.
        if (SessionManager.getInstance().shouldNotifyUserToLogin()) MentorNotification.hideLoggingNotification()
        startLaunchActivity()
    }

    private fun showErrorAlert(status: NetworkResponseStatus) {
        log.error("Defender Failed to login with this message: " + status.content.toString() + " ")
        SessionManager.saveToken(this, "")
        try {
            failLoginDialog =
                AlertDialog
                    .Builder(WeakReference(this).get())
                    .setTitle(MentorValues.getString(R.string.sso_login_error_title))
                    .setCancelable(false)
                    .setMessage(status.content)
                    .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ -> finish() }
                    .create()
            // The dialog cannot be cancelled, and its OK button finishes the activity; it is not
            // shown once the activity is finishing.
            if (!isFinishing) if (failLoginDialog != null) failLoginDialog!!.show()
        } catch (exception: Exception) {
            log.error("Defender Failed to show failed login dialog " + exception.localizedMessage)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the service used for the token request; nulling it prevents a second dispose.
        authService?.dispose()
        authService = null
        try {
            // A failure while dismissing is swallowed, and finally always drops the reference.
            if (failLoginDialog?.isShowing == true) {
                failLoginDialog?.dismiss()
            }
        } catch (exception: Exception) {
        } finally {
            failLoginDialog = null
        }
    }

    private fun startLaunchActivity() {
        SessionManager.getInstance().lastLaunchTime = 0
        EventTracker.trackFirebaseEvent("Login")
        EventTracker.trackDeviceEvent("LOGIN", null)
        val intent = Intent(this, LaunchActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears the existing task, so LaunchActivity becomes
        // its root and this screen cannot be returned to.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                Intent.FLAG_ACTIVITY_NEW_TASK,
        )
        // With auto shift start/stop, the trip session request runs first on the thread pool, and
        // LaunchActivity opens only from its completion callback.
        if (EntitlementManager.getInstance().isAutoShiftStartStop) {
            val task = NetworkTask.StartTripSessionWithHandlingNetworkFailTask(
                this,
                object : BackgroundTaskListenerWithContent {
                    // The status is not checked: a manual trip with no VIN is started and
                    // navigation proceeds whatever the network result.
                    override fun onTaskComplete(status: NetworkResponseStatus) {
                        log.info("Auto Shift Start Trip for KeyCloak users")
                        SessionManager.getInstance().startManualTripWithNoVin()
                        startActivity(intent)
                        finish()
                    }
                },
            )
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            startActivity(intent)
            finish()
        }
    }
}
