/*
 * Shows a consent document in a WebView and lets the user accept it, log out instead, or close the
 * screen. onCreate reads from an intent extra which consent is shown, binds the views and
 * configures the WebView. initInterAction then sets what is visible, shows any cached content and
 * always starts a fresh download. Downloading and submitting both run in an IO coroutine: each
 * checks the network, switches to Main to show the progress dialog, calls SessionManager, and then
 * renders content, relaunches LaunchActivity or shows a retry dialog. The cached response from
 * SessionManager.retrieveConsentContent drives both the page and formId, and the dialog fields let
 * onDestroy dismiss whatever is still open.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.ConsentApiType
import com.zenlara.mentor.network.model.ConsentContentResponse
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class UserConsentInquiryActivity : AppCompatActivity() {
    val logger: Logger = Logger.getLogger(UserConsentInquiryActivity::class.java.simpleName)

    private lateinit var closeIcon: ImageView
    lateinit var submitButton: Button
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var agreeContainer: View
    private lateinit var webView: WebView
    private lateinit var formIdText: TextView
    /**
     * Shared by the submit and download flows. Each call builds a new dialog and overwrites this
     * field, and dismissProgressBar sets it back to null.
     */
    private var progressBar: AlertDialog? = null
    private var noNetworkAlertDialog: AlertDialog? = null
    private var generalAlertDialog: AlertDialog? = null

    /**
     * True selects the privacy-consent flow, with its checkbox and logout paths. False selects the
     * other consent, where there is no checkbox and closing always asks for confirmation.
     */
    private var isPrivacyConsent: Boolean = true
    /**
     * Set once in onCreate and only logged there; initInterAction checks the cache again itself.
     */
    private var consentContentExist: Boolean = false
    /**
     * Stays 0 until updateUi reads the id from the cached response, and it is sent as-is by the
     * submit call.
     */
    private var formId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_privacy_consent)
        // A missing extra defaults to true, so callers must pass false explicitly to get the
        // non-privacy flow.
        isPrivacyConsent = intent.getBooleanExtra(consentSubjectPrivacy, true)
        consentContentExist = isConsentContentExist()
        logger.info("onCreate,  called privacy consent:${isPrivacyConsent}, content exit:${consentContentExist}")
        closeIcon = findViewById(R.id.consent_close_icon)
        submitButton = findViewById(R.id.user_accept_consent)
        agreeContainer = findViewById(R.id.agree_container)
        agreeCheckBox = findViewById(R.id.user_agree_with_consent)
        webView = findViewById(R.id.consent_contain_text)
        formIdText = findViewById(R.id.form_id)
        webViewConfiguration()
        initInterAction()
    }

    /**
     * Builds the client that webViewConfiguration installs last, which replaces the plain
     * WebViewClient set earlier.
     */
    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            /**
             * A non-empty URL is sent out as an ACTION_VIEW intent, and true stops the WebView
             * loading it itself. If no app can handle it, startActivity throws, the error is
             * logged and true is still returned. A null or empty URL returns false, so the WebView
             * handles it.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (!url.isNullOrEmpty()) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                            view!!.context.startActivity(intent)
                        } catch (e: Exception) {
                            logger.error("failed to open the item Exception:${e.localizedMessage}")
                        }
                        return true
                    }
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
    }

    /**
     * Settings are applied in order, so only the last value counts. JavaScript and DOM storage end
     * up enabled, and the final client is the one from getWebViewClient.
     */
    private fun webViewConfiguration() {
        webView.settings.javaScriptEnabled = false

        //you can set the dom storage
        webView.settings.domStorageEnabled = true

        //you can set whether the plug-in is enabled or disabled.
        webView.settings.setPluginState(WebSettings.PluginState.ON)

        webView.webViewClient = WebViewClient()
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // Wide viewport plus overview mode fit the page to the screen width; the built-in zoom
        // controls allow pinch zoom.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.builtInZoomControls = true

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = getWebViewClient()
    }


    /**
     * Must run after the views are bound in onCreate, because it sets their visibility and
     * listeners straight away.
     */
    private fun initInterAction() {
        if (isPrivacyConsent) {
            EventTracker.trackFirebaseEvent("user_read_privacy_consent")
            //We show the agree container only if the user not accept the privacy consent.
            if (SessionManager.getInstance().userAcceptPrivacyConsent) {
                logger.error("We should not see this part!!")
                agreeContainer.visibility = View.GONE
                submitButton.visibility = View.GONE
            } else {
                agreeContainer.visibility = View.VISIBLE
                submitButton.visibility = View.VISIBLE
                // Submit starts disabled, and the checkbox listener enables it only while the box
                // is ticked.
                submitButton.isEnabled = false
            }
        } else {
            EventTracker.trackFirebaseEvent("user_read_ers_consent")
            // The non-privacy flow has no checkbox, so submit is visible and left enabled from the
            // start.
            agreeContainer.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
        }
        // Cached content is shown at once. downloadConsentContent then refreshes it, and updateUi
        // runs again if that succeeds.
        if (isConsentContentExist()) updateUi()
        downloadConsentContent()
        submitButton.setOnClickListener {
            // Disabled to block double submission. Only the no-network path in handleSubmitButton
            // turns it back on; the retry dialogs call handleSubmitButton directly.
            submitButton.isEnabled = false
            if (isPrivacyConsent) {
                EventTracker.trackFirebaseEvent("user_accept_privacy_consent")
            } else {
                logger.error("We should not see this part!!")
                EventTracker.trackFirebaseEvent("user_accept_ers_consent")
            }
            handleSubmitButton()
        }
        agreeCheckBox.setOnClickListener {
            submitButton.isEnabled = agreeCheckBox.isChecked
        }
        // The screen simply closes only when privacy consent was already accepted; every other
        // case asks the user to continue or log out.
        closeIcon.setOnClickListener {
            if (isPrivacyConsent) {
                if (SessionManager.getInstance().userAcceptPrivacyConsent) {
                    finish()
                } else {
                    logger.error("We should not see this part!!")
                    //Show a confirm dialog
                    showAlertYouNeedToAcceptOrLogout()
                }
            } else {
                //Show a confirm dialog
                showAlertYouNeedToAcceptOrLogout()
            }
        }
    }

    /**
     * Any non-null cached response counts, even if its html and text are both empty; updateUi
     * deals with that case.
     */
    private fun isConsentContentExist(): Boolean {
        return SessionManager.getInstance().retrieveConsentContent() != null
    }

    /**
     * The network check runs on IO before the progress dialog is shown. Without a network, submit
     * is re-enabled and the retry dialog appears, and the server is never called.
     */
    private fun handleSubmitButton() {
        progressBar = DialogUtil.progressBarBuilder(WeakReference(this))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    withContext(Dispatchers.Main) {
                        submitButton.isEnabled = true
                        showNoNetworkMessageForSubmitButton()
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    progressBar?.show()
                }
                val isSuccess =
                    SessionManager.getInstance().setUserConsentCall(ConsentApiType.PN, formId)
                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    if (isSuccess) {
                        // Success leaves this screen for LaunchActivity and clears the task.
                        lunchStartActivity()
                    } else {
                        showFailedToSubmitConsent()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the check or the call lands here, and the user gets the same
                // failure dialog as for a false result.
                logger.error("Failed to update the Ers profile! ,${e.localizedMessage}")
                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    showFailedToSubmitConsent()
                }
            }
        }
    }

    /**
     * Not cancelable, so the user must pick Try again, which reruns the download, or the positive
     * button chosen below.
     */
    fun showNoNetworkMessageForDownloadConsent() {
        try {
            val message = R.string.please_connected_to_wifi_or_cellular
            val dialogBuilder =
                AlertDialog.Builder(this).setTitle(R.string.no_internet_connection).setMessage(message)
                    .setCancelable(false).setNegativeButton(MentorValues.getString(R.string.try_again)) { _, _ ->
                        downloadConsentContent()
                    }
            // For privacy consent not yet accepted, the only way out offered is Logout. In every
            // other case, OK just finishes the screen.
            if (isPrivacyConsent) {
                if (SessionManager.getInstance().userAcceptPrivacyConsent) {
                    dialogBuilder.setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                        finish()
                    }
                } else {
                    dialogBuilder.setPositiveButton(MentorValues.getString(R.string.logout)) { _, _ ->
                        logoutAndStartLaunchActivity()
                    }
                }
            } else {
                dialogBuilder.setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                    finish()
                }
            }
            noNetworkAlertDialog = dialogBuilder.create()
            noNetworkAlertDialog?.show()
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    /**
     * OK only dismisses the dialog. Try again retries the whole submit, including the network
     * check.
     */
    fun showNoNetworkMessageForSubmitButton() {
        try {
            val message = R.string.please_connected_to_wifi_or_cellular
            noNetworkAlertDialog =
                AlertDialog.Builder(this).setTitle(R.string.no_internet_connection).setMessage(message)
                    .setCancelable(false).setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                    }.setNegativeButton(MentorValues.getString(R.string.try_again)) { _, _ ->
                        handleSubmitButton()
                    }.show()

        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    private fun showAlertYouNeedToAcceptOrLogout() {
        try {
            val consentContentResponse: ConsentContentResponse? = SessionManager.getInstance().retrieveConsentContent()
            // With no response or no disagree_text the message is "Error". For example,
            // "<p>A</p><p>B</p>" becomes "A B " after the replacements.
            var summery: String = consentContentResponse?.disagree_text ?: "Error"
            // Drop each "<p>" and turn each "</p>" into a space
            summery = summery.replace("<p>", "").replace("</p>", " ")
            // Continue just closes the dialog and keeps the user on the consent screen; Logout
            // clears the session and relaunches.
            generalAlertDialog = AlertDialog.Builder(this).setTitle(R.string.action_require).setMessage(summery)
                .setNegativeButton(MentorValues.getString(R.string.continue_btn)) { _, _ ->
                    //nothing do here.
                }.setPositiveButton(MentorValues.getString(R.string.logout)) { _, _ ->
                    EventTracker.trackFirebaseEvent("user_reject_privacy_consent")
                    logoutAndStartLaunchActivity()
                }.create()
            generalAlertDialog?.show()
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    private fun logoutAndStartLaunchActivity() {
        // The session is cleared before the relaunch, so LaunchActivity starts with no logged-in
        // user.
        SessionManager.getInstance().clearSession()
        lunchStartActivity()
    }

    /**
     * Called from initInterAction and from both Try again buttons. Like submit, it checks the
     * network on IO first and only then shows the progress dialog.
     */
    private fun downloadConsentContent() {
        progressBar = DialogUtil.progressBarBuilder(WeakReference(this))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    withContext(Dispatchers.Main) {
                        showNoNetworkMessageForDownloadConsent()
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    progressBar?.show()
                }
                val isSuccess =
                    SessionManager.getInstance().getUserConsentContent(ConsentApiType.PN)
                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    if (isSuccess) {
                        updateUi()
                    } else {
                        showFailedToDownloadConsentContent()
                    }
                }
            } catch (e: Exception) {
                logger.error("Failed to update the Ers profile! ,${e.localizedMessage}")
                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    showFailedToDownloadConsentContent()
                }
            }
        }
    }

    /**
     * Try again reruns handleSubmitButton. In the privacy flow the other way out is Logout;
     * otherwise Cancel finishes the screen.
     */
    fun showFailedToSubmitConsent() {
        try {
            val dialogBuilder =
                AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(R.string.internal_error)
                    .setCancelable(false).setNegativeButton(MentorValues.getString(R.string.try_again)) { _, _ ->
                        handleSubmitButton()
                    }
            if (isPrivacyConsent) {
                dialogBuilder.setPositiveButton(MentorValues.getString(R.string.logout)) { _, _ ->
                    logoutAndStartLaunchActivity()
                }
            } else {
                logger.error("This line shouldn't been seen!!")
                dialogBuilder.setPositiveButton(MentorValues.getString(R.string.cancel)) { _, _ ->
                    finish()
                }
            }
            generalAlertDialog = dialogBuilder.create()
            generalAlertDialog?.show()

        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    fun showFailedToDownloadConsentContent() {
        try {
            val dialogBuilder =
                AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(R.string.internal_error)
                    .setCancelable(false).setNegativeButton(MentorValues.getString(R.string.try_again)) { _, _ ->
                        downloadConsentContent()
                    }
            // Same choice as the no-network dialog: Logout is offered only while privacy consent
            // is not yet accepted, and otherwise Cancel finishes.
            if (isPrivacyConsent) {
                if (SessionManager.getInstance().userAcceptPrivacyConsent) {
                    dialogBuilder.setPositiveButton(MentorValues.getString(R.string.cancel)) { _, _ ->
                        finish()
                    }
                } else {
                    dialogBuilder.setPositiveButton(MentorValues.getString(R.string.logout)) { _, _ ->
                        logoutAndStartLaunchActivity()
                    }
                }
            } else {
                dialogBuilder.setPositiveButton(MentorValues.getString(R.string.cancel)) { _, _ ->
                    finish()
                }
            }
            generalAlertDialog = dialogBuilder.create()
            generalAlertDialog?.show()
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    /**
     * Also reachable with no cache. Then formId becomes 0 and, with html and text both missing,
     * the failure dialog is shown.
     */
    fun updateUi() {
        val consentContentResponse: ConsentContentResponse? = SessionManager.getInstance().retrieveConsentContent()
        formId = consentContentResponse?.id ?: 0
        val html = consentContentResponse?.html
        val text = consentContentResponse?.text
        // html wins over text. For example, html "" and text "Hi" loads "Hi", and it is still
        // rendered as text/html.
        if (!html.isNullOrEmpty()) {
            updateWebView(html)
        } else if (!text.isNullOrEmpty()) {
            updateWebView(text)
        } else {
            showFailedToDownloadConsentContent()
        }
        try {
            // The id label is shown only when isDev is true; any exception while doing so is only
            // logged.
            if (SessionManager.getInstance().isDev) {
                formIdText.visibility = View.VISIBLE
                formIdText.text = "ID:${formId}"
            }
        } catch (e: Exception) {
            logger.error(e.localizedMessage)
        }
    }

    private fun updateWebView(content: String) {
        // Empty base and history URLs. The content is loaded as HTML, UTF-8 encoded.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "")
    }

    /**
     * Exceptions from dismiss are swallowed, and the field is always nulled so a later flow starts
     * clean.
     */
    fun dismissProgressBar() {
        try {
            if (progressBar?.isShowing == true) {
                progressBar?.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            progressBar = null
        }
    }

    private fun dismissNoNetworkAlert() {
        try {
            if (noNetworkAlertDialog?.isShowing == true) {
                noNetworkAlertDialog?.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            noNetworkAlertDialog = null
        }
    }

    private fun dismissGeneralAlert() {
        try {
            if (generalAlertDialog?.isShowing == true) {
                generalAlertDialog?.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            generalAlertDialog = null
        }
    }

    /**
     * Dismisses every dialog still held, so none outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissProgressBar()
        dismissNoNetworkAlert()
        dismissGeneralAlert()
    }

    fun lunchStartActivity() {
        val intent = Intent(this, LaunchActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the existing back stack, so LaunchActivity becomes the
        // task's only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * Intent extra key read in onCreate; it defaults to true when absent.
         */
        const val consentSubjectPrivacy = "consent_subject_privacy"
    }
}
