/*
 * Base for login screens. On creation it turns off autofill for the window on API 26+ outside dev
 * sessions, and it pins the font scale to 1.0 on API 28+. On each resume, when a session exists,
 * it starts a forced-upgrade check and refreshes message settings in the background. When a
 * subclass's login flow calls startLaunchActivity, it resets the last launch time and records
 * login events. It then either sends the user to the consent inquiry screen and finishes, or hands
 * off to the subclass's handleUserDoNotNeedPrivacyConsent.
 */
package com.zenlara.mentor.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.fragment.LoginCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

abstract class BaseLoginActivity : AppCompatActivity(), LoginCallbacks {
    val logger: Logger = Logger.getLogger("BaseLoginActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutoFill()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun disableAutoFill() {
        if (!SessionManager.getInstance().isDev) {
            try {
            // NO_EXCLUDE_DESCENDANTS on the decor view removes the whole window hierarchy from
            // autofill.
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            } catch (e: Exception) {
                logger.error("Failed to disable the auto fill, " +
                        "${e.getLocalizedMessage()} ")
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The code copies the incoming configuration and overrides only fontScale, so the
                // system font-size setting does not scale this screen. applyOverrideConfiguration
                // has to run before the activity's resources are first used, which
                // attachBaseContext allows. Any exception is swallowed, leaving the default
                // scaling in place.
                val configuration: Configuration = newBase!!.resources.configuration
                val override = Configuration(configuration)
                override.fontScale = 1.0f
                applyOverrideConfiguration(override)
            }
        } catch (e : Exception) {}
    }

    override fun onResume() {
        super.onResume()

        if(SessionManager.getCurrentInstance() != null) {
            logger.warn("Starting checking for upgrade and setting")
            try {
                // The upgrade check is skipped for the China app and runs on the shared
                // thread-pool executor.
                if(!EnvironmentManager.isChinaApp()){
                    NetworkTask.CheckForceUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            } catch (error: Exception) {
                logger.error("Failed to check for upgrade "+ error)
            }

            // A fresh CoroutineScope is not tied to the activity lifecycle, so the settings fetch
            // can outlive the screen; failures are only logged.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    SessionManager.getInstance().getMessageSetting()
                } catch (error: Exception) {
                    logger.error("Failed to update the local setting! " + error.localizedMessage)
                }
            }
        }
    }

    override fun startLaunchActivity(emailOrPhone :String, isEmail: Boolean) {
        SessionManager.getInstance().lastLaunchTime = 0
        EventTracker.trackFirebaseEvent("Login")
        EventTracker.trackDeviceEvent("LOGIN", null)
        // Consent is required only when the environment demands it and the user has not yet
        // accepted it; in that case the subclass handler is never reached.
        if (EnvironmentManager.shouldCheckForUserPrivacyConsent && !SessionManager.getInstance().userAcceptPrivacyConsent){
            showUserNeedToGaveConsentUi()
        }
        else{
            handleUserDoNotNeedPrivacyConsent(isEmail, emailOrPhone)
        }
    }

    private fun showUserNeedToGaveConsentUi() {
        startActivity(Intent(this, UserConsentInquiryActivity::class.java))
        finish()
    }

    /**
     * Each login screen implements this to continue after login once no consent screen is needed;
     * it receives the entered identifier and whether that identifier is an email.
     */
    abstract fun handleUserDoNotNeedPrivacyConsent(isEmail : Boolean, emailOrPhone : String)
}
