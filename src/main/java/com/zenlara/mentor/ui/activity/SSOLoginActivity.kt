package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.OpenIdUtils
import java.net.URI
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/**
 * Company sign-in (SSO). The company code decides the identity provider: a company with its own
 * OpenID realm on the gateway host signs in through AppAuth, any other through Azure (MSAL). The
 * provider's ID token is exchanged for a session (v2/auth_sso_token); then consent or launch.
 */
class SSOLoginActivity : BaseLoginActivity() {
    private lateinit var companyCodeInput: EditText
    private lateinit var signInButton: Button
    private lateinit var progress: ProgressBar
    private var authService: AuthorizationService? = null
    private var azureApp: ISingleAccountPublicClientApplication? = null
    private var companyCode = ""
    private var errorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_login)
        companyCodeInput = findViewById(R.id.sso_company_code)
        signInButton = findViewById(R.id.sso_sign_in)
        progress = findViewById(R.id.sso_progress)
        findViewById<View>(R.id.sso_back).setOnClickListener { finish() }
        SessionManager.getInstance().companyCode?.let { companyCodeInput.setText(it) }
        signInButton.setOnClickListener { signIn() }
        companyCodeInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) { signIn(); true } else false
        }
    }

    /** True when this company signed in through its OpenID realm (no Azure token to refresh). */
    fun isOpenId(companyCode: String): Boolean =
        companyCode.isNotEmpty() && companyCode.equals(prefs().getString(OPEN_ID_COMPANY_KEY, null), ignoreCase = true)

    private fun signIn() {
        companyCode = companyCodeInput.text.toString().trim()
        if (companyCode.isEmpty()) {
            companyCodeInput.error = MentorValues.getString(R.string.sso_login_company_code_missing)
            return
        }
        if (!SessionManager.getInstance().isNetworkAvailable) {
            showError(MentorValues.getString(R.string.screen_no_network))
            return
        }
        setBusy(true)
        // A company realm answering discovery means OpenID; no realm means Azure.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(companyIssuer(companyCode))) { configuration, ex ->
            if (configuration != null) {
                logger.info("SSO: OpenID realm found for the company")
                signInWithOpenId(configuration)
            } else {
                logger.info("SSO: no OpenID realm (${ex?.errorDescription}), using Azure")
                signInWithAzure()
            }
        }
    }

    private fun signInWithOpenId(configuration: AuthorizationServiceConfiguration) {
        SessionManager.getInstance().setOpenIdServiceConfiguration(configuration)
        val request = AuthorizationRequest.Builder(configuration, OPEN_ID_CLIENT_ID, ResponseTypeValues.CODE, OpenIdUtils.getREDIRECT_URI())
            .setScopes("openid", "profile")
            .build()
        authService?.dispose()
        val service = AuthorizationService(this).also { authService = it }
        startActivityForResult(service.getAuthorizationRequestIntent(request), OPEN_ID_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != OPEN_ID_REQUEST) return
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        if (response == null) {
            val ex = data?.let { AuthorizationException.fromIntent(it) }
            setBusy(false)
            if (ex != null) showError(ex.errorDescription ?: MentorValues.getString(R.string.sso_login_failed))
            return
        }
        (authService ?: AuthorizationService(this).also { authService = it }).performTokenRequest(response.createTokenExchangeRequest()) { token, ex ->
            val idToken = token?.idToken
            if (idToken != null) {
                exchangeIdToken(idToken, openId = true)
            } else {
                setBusy(false)
                showError(ex?.errorDescription ?: MentorValues.getString(R.string.sso_login_failed))
            }
        }
    }

    private fun signInWithAzure() {
        PublicClientApplication.createSingleAccountPublicClientApplication(this, R.raw.auth_config_single_account,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    azureApp = application
                    application.signIn(this@SSOLoginActivity, null, SCOPES, object : AuthenticationCallback {
                        override fun onSuccess(authenticationResult: IAuthenticationResult) {
                            val idToken = authenticationResult.account?.idToken
                            if (idToken.isNullOrEmpty()) onError(MsalException("no_id_token", "no ID token"))
                            else exchangeIdToken(idToken, openId = false)
                        }

                        override fun onError(exception: MsalException) = azureFailed(exception)

                        override fun onCancel() = setBusy(false)
                    })
                }

                override fun onError(exception: MsalException) = azureFailed(exception)
            })
    }

    private fun azureFailed(exception: MsalException) {
        logger.error("SSO: Azure sign-in failed", exception)
        setBusy(false)
        showError(MentorValues.getString(R.string.sso_login_failed))
    }

    private fun exchangeIdToken(idToken: String, openId: Boolean) {
        NetworkTask.SSOLoginTask(this, companyCode, idToken, object : BackgroundTaskListenerWithContent {
            override fun onTaskComplete(status: NetworkResponseStatus) {
                setBusy(false)
                if (!status.isSuccessStatus) {
                    if (!openId) azureApp?.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                        override fun onSignOut() {}

                        override fun onError(exception: MsalException) {
                            logger.error("SSO: Azure sign-out failed", exception)
                        }
                    })
                    showError(status.content)
                    return
                }
                val session = SessionManager.getInstance()
                if (openId) {
                    prefs().edit().putString(OPEN_ID_COMPANY_KEY, companyCode).apply()
                } else {
                    prefs().edit().remove(OPEN_ID_COMPANY_KEY).apply()
                    session.azureAuthority = AZURE_AUTHORITY
                    session.azureRefreshTimeStamp = System.currentTimeMillis()
                }
                startLaunchActivity(companyCode, false)
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun handleUserDoNotNeedPrivacyConsent(isEmail: Boolean, emailOrPhone: String) {
        SessionManager.getInstance().setFirstTimeLogging(true)
        SessionManager.getInstance().lastLoginTimeStampValue = System.currentTimeMillis()
        val intent = Intent(this, LaunchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun setBusy(busy: Boolean) = runOnUiThread {
        signInButton.isEnabled = !busy
        progress.visibility = if (busy) View.VISIBLE else View.INVISIBLE
    }

    private fun showError(message: String) = runOnUiThread {
        if (isFinishing) return@runOnUiThread
        errorDialog = AlertDialog.Builder(this)
            .setTitle(R.string.sso_login_error_heading)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        errorDialog?.dismiss()
        authService?.dispose()
    }

    companion object {
        private const val OPEN_ID_REQUEST = 9100
        private const val OPEN_ID_CLIENT_ID = "YOUR_OPENID_CLIENT_ID"
        private const val OPEN_ID_COMPANY_KEY = "sso_open_id_company"
        private const val AZURE_AUTHORITY = "https://login.microsoftonline.com/organizations"
        private val SCOPES = arrayOf("openid", "profile")

        private fun prefs() = EdMentorApp.context!!.getSharedPreferences("sso_login", Context.MODE_PRIVATE)

        /** The company's realm on the gateway's sign-in host. */
        fun companyIssuer(companyCode: String): String {
            val api = URI(EnvironmentManager.apiUrl)
            return "${api.scheme}://${api.authority}/auth/realms/${Uri.encode(companyCode.lowercase())}"
        }
    }
}
