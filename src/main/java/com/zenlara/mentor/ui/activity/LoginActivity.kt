package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.fragment.EmailLoginActivityFragment

/**
 * Email or phone sign-in screen. Hosts EmailLoginActivityFragment, hands the scanned user name
 * (6000), scanned password (7000) and the reset-password email (2000) back to it, and after a
 * successful sign-in moves on to LaunchActivity.
 */
class LoginActivity : BaseLoginActivity() {
    private var loginFragment: EmailLoginActivityFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loginFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? EmailLoginActivityFragment
        if (loginFragment == null) {
            loginFragment = EmailLoginActivityFragment.getNewCurrentInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.login_fragment_container, loginFragment!!, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            SCAN_USER_NAME, RESET_PASSWORD -> loginFragment?.refreshEmail(data)
            SCAN_PASSWORD -> loginFragment?.refreshPassword(data)
        }
    }

    override fun handleUserDoNotNeedPrivacyConsent(isEmail: Boolean, emailOrPhone: String) {
        val session = SessionManager.getInstance()
        session.setFirstTimeLogging(true)
        session.lastLoginTimeStampValue = System.currentTimeMillis()
        if (isEmail && EnvironmentManager.isConsumer()) {
            UserProfileManager.getInstance().userProfile?.let {
                it.Email = emailOrPhone
                UserProfileManager.getInstance().saveUserProfile()
            }
        }
        if (session.shouldNotifyUserToLogin()) MentorNotification.hideLoggingNotification()
        // Auto shift start/stop accounts begin their shift session at sign-in, as the OpenID login does.
        if (EntitlementManager.getInstance().isAutoShiftStartStop) {
            NetworkTask.StartTripSessionWithHandlingNetworkFailTask(this, object : BackgroundTaskListenerWithContent {
                override fun onTaskComplete(status: NetworkResponseStatus) {
                    logger.info("Auto shift start at sign-in, session started: ${status.isSuccessStatus}")
                    session.startManualTripWithNoVin()
                    openLaunchActivity()
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            openLaunchActivity()
        }
    }

    private fun openLaunchActivity() {
        val intent = Intent(this, LaunchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    companion object {
        private const val FRAGMENT_TAG = "email_login"
        const val RESET_PASSWORD = 2000
        const val SCAN_USER_NAME = 6000
        const val SCAN_PASSWORD = 7000
    }
}
