/*
 * Shows a portrait sign-in screen with the app version and a consent sentence containing two
 * tappable links, and starts an OpenID Connect authorization-code sign-in through AppAuth when the
 * button is tapped. A tap flows from login to initOpenIdInstance, which fetches the issuer's
 * configuration from OpenIdUtils.getFetchUrl(). On success it stores that configuration in
 * SessionManager and mServiceConfiguration, then calls loginWithOpenId. loginWithOpenId builds the
 * request and hands it to AuthorizationService with two PendingIntents: completion goes to
 * DefenderLoggingCompleteActivity, and cancellation returns here. authService is shared between
 * loginWithOpenId and onDestroy, which disposes it.
 */
package com.zenlara.mentor.ui.activity

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.common.showInfoDialog
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.OpenIdUtils
import com.zenlara.mentor.util.TextUtil

import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

import org.apache.log4j.Logger

class DefenderLoginActivity : AppCompatActivity() {
    private lateinit var signIn: Button
    private lateinit var progressbar: ProgressBar
    private lateinit var backgroundView: ConstraintLayout
    private lateinit var termsAndConditions: TextView
    private lateinit var version: TextView
    private var mExecutor: ExecutorService? = null
    /**
     * Set only in the success branch of the issuer fetch; loginWithOpenId dereferences it with !!,
     * so it must run only after that branch.
     */
    private var mServiceConfiguration: AuthorizationServiceConfiguration? = null
    /**
     * At most one service is kept: each sign-in attempt disposes the previous one before creating
     * a new one, and onDestroy disposes the last.
     */
    private var authService: AuthorizationService? = null
    val logger = Logger.getLogger("DefenderLoginActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.defender_login_view)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        version = findViewById(R.id.app_version)
        // Joins the localized version label, a space and the app's version name; the !! throws if
        // the application instance has not been set.
        version.text = MentorValues.getString(R.string.version) + " " + EdMentorApp.instance!!.getVersionName()
        signIn = findViewById(R.id.sign_in_button)
        termsAndConditions = findViewById(R.id.terms_condition)
        backgroundView = findViewById(R.id.signin_background_view)
        progressbar = findViewById(R.id.progress_bar)
        mExecutor = Executors.newSingleThreadExecutor()
        initializeInteraction()
    }
    private fun initializeInteraction() {
        signIn.setOnClickListener {
            login()
        }
        setupTermAndConditions()
    }


    private fun setupTermAndConditions() {
        // Spans are set on this original-case text, while the link positions are searched in
        // lowercased copies, so a label still matches when the sentence capitalizes it
        // differently.
        val termsAndCondition =
            SpannableString(MentorValues.getString(R.string.sign_in_by_choosing_2))
        val termsLink = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = MentorValues.getString(R.string.tos_url)
                startActivity(
                    EdWebViewActivity.getWebViewActivityIntentForURL(
                        this@DefenderLoginActivity,
                        url,
                        MentorValues.getString(R.string.terms_of_service)
                    )
                )
            }

            // super applies the default link styling, such as the underline, before both the link
            // colour and the text colour are replaced with general_blue_color.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.linkColor = resources.getColor(R.color.general_blue_color)
                ds.color = resources.getColor(R.color.general_blue_color)
            }
        }
        val privacyLink = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = MentorValues.getString(R.string.privacy_url)
                startActivity(
                    EdWebViewActivity.getWebViewActivityIntentForURL(
                        this@DefenderLoginActivity,
                        url,
                        MentorValues.getString(R.string.privacy_policy)
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The colour comes from the jaygoo widget library's resources, resolved against
                // this activity's theme, so this link can differ in colour from the terms link.
                ds.linkColor =
                    ResourcesCompat.getColor(
                        resources,
                        com.jaygoo.widget.R.color.colorPrimary,
                        theme
                    )
                ds.color =
                    ResourcesCompat.getColor(
                        resources,
                        com.jaygoo.widget.R.color.colorPrimary,
                        theme
                    )
            }
        }
        // If the index search or either setSpan throws, for example on a range setSpan rejects,
        // the exception is swallowed. The sentence is then shown with whatever spans were already
        // set, possibly only the terms link.
        try {
            val termsIndex = TextUtil.findStartIndexOfString(
                MentorValues.getString(R.string.terms_of_service).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase(Locale.getDefault())
            )
            val termsIndexEnd = TextUtil.findEndIndexOfString(
                MentorValues.getString(R.string.terms_of_service).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase(Locale.getDefault())
            )
            val privacyIndex = TextUtil.findStartIndexOfString(
                MentorValues.getString(R.string.privacy_policy).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase(Locale.getDefault())
            )
            val privacyIndexEnd = TextUtil.findEndIndexOfString(
                MentorValues.getString(R.string.privacy_policy).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase(Locale.getDefault())
            )
            termsAndCondition.setSpan(termsLink, termsIndex, termsIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            termsAndCondition.setSpan(
                privacyLink,
                privacyIndex,
                privacyIndexEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {

        }
        termsAndConditions.text = termsAndCondition
        // Without LinkMovementMethod, the spans would be drawn but taps would never reach their
        // onClick.
        termsAndConditions.movementMethod = LinkMovementMethod.getInstance()
    }



    private fun login() {
        signIn.isEnabled = true
        // When offline, only an info dialog with an empty title appears and no network request is
        // made.
        if (NetworkUtil.isNetworkAvailable()) {
            EventTracker.trackFirebaseEvent("Logging_SSO")
            initOpenIdInstance(OpenIdUtils.getFetchUrl())
        } else {
            showInfoDialog(
                "",
                MentorValues.getString(R.string.no_network)
            )
        }
    }

    private fun initOpenIdInstance(stringUri: String) {
        // The button stays disabled and the progress bar visible while the configuration fetch is
        // in flight, so a second tap cannot start a parallel fetch.
        signIn.isEnabled = false
        progressbar.visibility = View.VISIBLE
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(stringUri)) { serviceConfiguration, ex ->
               if (ex != null) {
                   signIn.isEnabled = true
                   progressbar.visibility = View.INVISIBLE
                   logger.info("Openid SSO initialization fail: $ex")
                   // Builds the dialog title from the failed string, " Error code:" and the
                   // exception's code, and puts the error description in the body.
                   showInfoDialog(MentorValues.getString(R.string.failed) + " Error code:"  + ex.code, "message " + ex.errorDescription + " ")
               } else {
                   logger.info("Openid SSO init success config$serviceConfiguration")
                   SessionManager.getInstance().setOpenIdServiceConfiguration(serviceConfiguration)
                   mServiceConfiguration = serviceConfiguration
                   loginWithOpenId()
               }

        }
    }


    private fun loginWithOpenId() {
        hideKeyboard()
        // Requests an authorization code for the registered redirect URI; the offline_access scope
        // asks the provider for a refresh token in addition to the openid and profile claims.
        val authRequestBuilder = AuthorizationRequest.Builder(
            mServiceConfiguration!!,  // the authorization service configuration
            "YOUR_OPENID_CLIENT_ID",  // the client ID, typically pre-registered and static
            ResponseTypeValues.CODE,  // the response_type value: we want a code
            OpenIdUtils.getREDIRECT_URI()
        )
        val request = authRequestBuilder.setScopes("openid", "profile", "offline_access").build()
        // Releases the previous service's resources before a repeated tap replaces it.
        authService?.dispose()
        authService = AuthorizationService(this@DefenderLoginActivity)
        logger.debug("Logging,AuthorizationService authService")
        // AppAuth opens the browser and later sends one of these PendingIntents, filling in the
        // response extras. FLAG_MUTABLE allows that fill-in. Both use request code 0 but target
        // different components, so they do not overwrite each other.
        authService!!.performAuthorizationRequest(
                request, PendingIntent.getActivity(this@DefenderLoginActivity, 0, createCompleteIntent(), PendingIntent.FLAG_MUTABLE),
                PendingIntent.getActivity(this@DefenderLoginActivity, 0, createCancelIntent(), PendingIntent.FLAG_MUTABLE)
            )
        // The button and progress bar are reset right after the hand-off because the rest of the
        // flow happens in the browser.
        signIn.isEnabled = true
        progressbar.visibility = View.INVISIBLE
    }


    /**
     * The target is restricted to this package with setPackage, and an empty bundle is attached.
     * AppAuth adds the authorization response when it sends the intent.
     */
    private fun createCompleteIntent(): Intent {
        val completeIntent  = Intent(this@DefenderLoginActivity, DefenderLoggingCompleteActivity::class.java)
        val intBundle =  Bundle()
        completeIntent.setPackage(packageName)
        completeIntent.putExtras(intBundle)
        completeIntent.action = "com.zenlara.intent.dummy.action"
        return  completeIntent
    }



    private fun createCancelIntent(): Intent {
        val completeIntent  = Intent(this@DefenderLoginActivity, DefenderLoginActivity::class.java)
        completeIntent.action = "com.zenlara.intent.dummy.action"
        completeIntent.setPackage(packageName)
        // With CLEAR_TOP, a cancel pops back to the existing login instance, clearing activities
        // above it, instead of stacking another login screen.
        completeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        return  completeIntent
    }



    private fun hideKeyboard() {
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the sign-in button's window token, because this screen has no text field that would
        // own the keyboard.
        mgr.hideSoftInputFromWindow(signIn.windowToken, 0)
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy and then nulled, so a later sign-in attempt on this
        // instance cannot reuse a released service.
        authService?.dispose()
        authService = null
        super.onDestroy()
    }


}
