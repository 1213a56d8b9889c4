package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.util.uiutil.DialogUtil
import org.apache.log4j.Logger

/**
 * MAIN/LAUNCHER entry, also reached from notifications, logins, consent and logouts. Shows no screen
 * of its own: it routes to login, consent, the first-run tour or the main screen of the build.
 */
class LaunchActivity : AppCompatActivity() {
    private val log: Logger = Logger.getLogger("LaunchActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher tap on a running task only brings that task forward.
        if (!isTaskRoot && Intent.ACTION_MAIN == intent.action && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK == 0) {
            finish()
            return
        }
        val session = SessionManager.getInstance()
        // An app version the gateway refused stays blocked behind the non-cancelable upgrade dialog.
        if (session.isNeedToForceUpgrade) {
            DialogUtil.showForceUpgradeDialog(this)
            return
        }
        val next = nextIntent(session)
        log.info("Launch routes to ${next.component?.shortClassName}")
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(next)
        finish()
    }

    private fun nextIntent(session: SessionManager): Intent {
        val defender = EnvironmentManager.isDefender()
        if (session.shouldLogout()) {
            // An expired or missing token ends the session before the login screen opens.
            if (session.accessToken.isNotEmpty()) session.clearSession()
            return Intent(this, if (defender) DefenderLoginActivity::class.java else LoginActivity::class.java)
        }
        if (EnvironmentManager.shouldCheckForUserPrivacyConsent && !session.userAcceptPrivacyConsent) {
            return Intent(this, UserConsentInquiryActivity::class.java)
        }
        if (defender) {
            if (!session.isDefenderQuickTourShown()) {
                return Intent(this, DefenderQuickTourActivity::class.java)
                    .putExtra(DefenderQuickTourActivity.IS_FROM_LAUNCH, true)
            }
            return Intent(this, DefenderMainActivity::class.java).also { forwardExtras(it) }
        }
        // The tour saves its page; an unfinished tour reopens where it was left. The first-run
        // tour shows this version's features, so nothing is new to the user after it.
        if (session.quickTourIndex < QuickTourActivity.data.size - 1) {
            session.setWhatsNewWasDisplayed()
            return QuickTourActivity.getQuickTourIntent(this, true)
        }
        if (session.shouldShowWhatIsNewFeatures()) {
            return Intent(this, NewFeatureQuickTourActivity::class.java).putExtra("ignore_first_page", true)
        }
        return Intent(this, MainScreenActivity::class.java).also { forwardExtras(it) }
    }

    /** Notification data (title, body, trip id, tab) goes on to the main screen. */
    private fun forwardExtras(target: Intent) {
        intent.extras?.let { target.putExtras(it) }
    }
}
