/*
 * Runs the sign-in screen: it reads an email address or a phone number plus a password, checks
 * them locally, then runs an asynchronous login task. A successful result is handed to the host
 * through LoginCallbacks.startLaunchActivity, and a failure opens an error dialog.
 * EnvironmentManager flags decide, once in initViewResources, which logos, scan buttons, SSO
 * button, terms checkbox and email/phone selector are shown. The signWithEmail field, toggled by
 * the email and phone icons, routes every sign-in to login() or loginWithMobileNumber().
 * SessionManager holds the shared state: the chosen country for phone sign-in and the failed-login
 * counter and timestamp that drive the cooldown. onCreateView must bind the views before wiring
 * listeners, onResume redraws the country code, and the host pushes scanned values back through
 * refreshEmail and refreshPassword.
 */
package com.zenlara.mentor.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.ui.activity.BarcodeCaptureActivity
import com.zenlara.mentor.ui.activity.EdWebViewActivity
import com.zenlara.mentor.ui.activity.ResetPasswordActivity
import com.zenlara.mentor.ui.activity.SSOLoginActivity
import com.zenlara.mentor.ui.activity.SmsCountrySelectionActivity
import com.zenlara.mentor.ui.activity.SmsResetPasswordActivity
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TextUtil
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil

import java.lang.ref.WeakReference

import org.apache.log4j.Logger

/**
 * Gets the user name (email or phone number) and password and signs the user in.
 * On success the launch activity is triggered through the login callback.
 */
class EmailLoginActivityFragment : Fragment() {
    // Services
    val log: Logger = Logger.getLogger("EmailLoginActivityFragment")

    // UI elements
    private lateinit var signInButton: Button
    /**
     * Shown only when EnvironmentManager reports SSO login enabled; it opens SSOLoginActivity
     * instead of using the password flow.
     */
    private lateinit var ssoSignInButton: Button
    private lateinit var passwordEditText: EditText
    private lateinit var scanUserName: ImageView
    private lateinit var scanPassword: ImageView
    private lateinit var setupPassword: TextView
    private lateinit var emailEditText: EditText
    private lateinit var termsTv: TextView
    private lateinit var backgroundView: View
    private lateinit var companyLogo: ImageView
    private lateinit var chinaLogo: ImageView
    private lateinit var loginSelectionViewContainer: ConstraintLayout
    private lateinit var emailIcon: ImageView
    private lateinit var phoneIcon: ImageView
    private lateinit var phoneContainer: ConstraintLayout
    private lateinit var flagImg: ImageView
    private lateinit var countryCode: TextView
    private lateinit var phoneNumber: EditText
    private lateinit var divider: View
    private lateinit var appVersionName: TextView
    private lateinit var termsCheckBox: CheckBox
    private lateinit var tspLogoContainer: ConstraintLayout
    private lateinit var ddpLogo: ImageView
    private lateinit var dspLogo: ImageView

    /**
     * Trimmed input captured at the latest sign-in attempt; password is read again by
     * loginNetworkTask, so it must be set before that call.
     */
    private var email: String? = null
    private var password: String? = null
    /**
     * After a valid phone sign-in this holds the country code prepended to the number, not the raw
     * field text.
     */
    private var phone: String? = null
    /**
     * Set in onAttach only when the host activity implements LoginCallbacks; while null, a
     * successful login reaches no one.
     */
    private var callback: LoginCallbacks? = null
    /**
     * The dialogs are kept in fields so onDestroyView can dismiss any that are still showing.
     */
    private var failLoginDialog: AlertDialog? = null
    private var loginFailLimitExceededDialog: AlertDialog? = null
    private var privacyTv: TextView? = null
    private var showPleaseAcceptTermsAndCondition: AlertDialog? = null

    // Attributes
    private val failedLoggingDelay = 90
    /**
     * Once the session's failed-login counter reaches this value, email sign-in is blocked until
     * failedLoggingDelay seconds have passed since the last failure.
     */
    private val maximumNumberOfFailLoginAllow = 3
    /**
     * True by default, so the email path is used until the phone icon is tapped; every sign-in
     * trigger branches on it.
     */
    private var signWithEmail = true


    /**
     * initViewResources must run before initInteraction, because the listeners are attached to
     * lateinit fields that would otherwise throw when first touched.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_login_email, container, false)
        initViewResources(view)
        initInteraction()
        return view
    }

    /**
     * Autofill properties exist only from API 26, hence the annotation and the SDK check at the
     * call site; dev sessions keep autofill on.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun disableAutoFill() {
        if (!SessionManager.getInstance().isDev) {
            try {
                // Excluding the decor view and its descendants turns autofill off for the whole
                // window, not just the email field; any exception is logged and sign-in continues.
                requireActivity().window.decorView.importantForAutofill =
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                emailEditText.setAutofillHints(null)
            } catch (e: Exception) {
                log.error("Failed to disable the auto fill, ${e.localizedMessage} ")
            }
        }
    }

    /**
     * Binds every view and applies flavor-specific visibility. The flavor branches are checked in
     * order Amazon, China, TSP, DDP, and only the first match applies; if none matches, the
     * default companyLogo stays visible.
     */
    private fun initViewResources(view: View) {
        tspLogoContainer = view.findViewById(R.id.tsp_logo_container)
        backgroundView = view.findViewById(R.id.signin_background_view)
        companyLogo = view.findViewById(R.id.company_logo)
        chinaLogo = view.findViewById(R.id.china_logo)
        passwordEditText = view.findViewById(R.id.password_input)
        emailEditText = view.findViewById(R.id.email_input)
        scanUserName = view.findViewById(R.id.scan_username)
        scanPassword = view.findViewById(R.id.scan_pw)
        signInButton = view.findViewById(R.id.sign_in_button)
        ssoSignInButton = view.findViewById(R.id.sso_sign_in_button)
        setupPassword = view.findViewById(R.id.setup_password)
        termsTv = view.findViewById(R.id.terms)
        loginSelectionViewContainer = view.findViewById(R.id.login_selection_view)
        emailIcon = view.findViewById(R.id.email_icon)
        phoneIcon = view.findViewById(R.id.phone_icon)
        phoneContainer = view.findViewById(R.id.phone_container)
        flagImg = view.findViewById(R.id.flag_img)
        countryCode = view.findViewById(R.id.country_code)
        divider = view.findViewById(R.id.sms_divider)
        phoneNumber = view.findViewById(R.id.ssm_mobile_number)
        appVersionName = view.findViewById(R.id.app_version)
        termsCheckBox = view.findViewById(R.id.term_accepted)
        ddpLogo = view.findViewById(R.id.ddp_logo_logging)
        dspLogo = view.findViewById(R.id.dds_logo_logging)

        // The !! throws if the application instance has not been set when the view is created.
        appVersionName.text = "V" + EdMentorApp.instance!!.getVersionName()

        if (EnvironmentManager.isSsoLoginEnabled()) {
            ssoSignInButton.visibility = View.VISIBLE
        } else {
            ssoSignInButton.visibility = View.GONE
        }
        // Only the Amazon flavor shows the two barcode scan buttons and the DSP logo.
        if (EnvironmentManager.isAmazon()) {
            scanUserName.visibility = View.VISIBLE
            scanPassword.visibility = View.VISIBLE
            dspLogo.visibility = View.VISIBLE
            companyLogo.visibility = View.GONE
        } else if (EnvironmentManager.isChinaApp()) {
            chinaLogo.visibility = View.VISIBLE
            companyLogo.visibility = View.GONE
            // The China flavor shows the terms checkbox, which login() and loginWithMobileNumber()
            // then require to be ticked.
            termsCheckBox.visibility = View.VISIBLE
        } else if (EnvironmentManager.isTsp()) {
            tspLogoContainer.visibility = View.VISIBLE
            companyLogo.visibility = View.GONE
        } else if (EnvironmentManager.isDdpApp()) {
            ddpLogo.visibility = View.VISIBLE
            companyLogo.visibility = View.GONE
        }

        // The email/phone selector is visible only when phone sign-in is supported.
        if (EnvironmentManager.isLoggingByPhoneSupported()) {
            loginSelectionViewContainer.visibility = View.VISIBLE
        } else {
            loginSelectionViewContainer.visibility = View.GONE
        }

        // The runtime check guards the API-26-only call, matching the @RequiresApi annotation on
        // disableAutoFill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutoFill()
        }
    }

    /**
     * Keeps the host as the callback only if it implements LoginCallbacks; otherwise the field
     * stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginCallbacks) {
            callback = context
        }
    }

    /**
     * Country selection happens in SmsCountrySelectionActivity, which is started without a result,
     * so the choice is picked up here from SessionManager each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        val countryModel = SessionManager.getInstance().countryModel

        // With a country chosen, the code, flag and divider are shown and the number aligns left;
        // with none, they are hidden and the number is centered.
        if (countryModel != null) {
            countryCode.visibility = View.VISIBLE
            flagImg.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            countryCode.text = countryModel.phoneCode
            val countryNameKey = countryModel.countryNameKey
            // Maps the country's name key to a drawable resource id for the flag.
            val flagImgKey: Int = MentorValues.getCountryFlagId(countryNameKey)
            flagImg.setImageResource(flagImgKey)
            phoneNumber.gravity = Gravity.CENTER_VERTICAL
        } else {
            countryCode.visibility = View.GONE
            flagImg.visibility = View.GONE
            divider.visibility = View.GONE
            phoneNumber.gravity = Gravity.CENTER
        }
    }

    /**
     * Fills the email field from the refreshUserName extra. A null Intent, a missing extra or an
     * empty string leaves the field unchanged, and the cursor is moved to the end of the new text.
     */
    fun refreshEmail(data: Intent?) {
        if (data != null) {
            val userName = data.getStringExtra(refreshUserName)
            if (userName != null && userName.isNotEmpty()) {
                emailEditText.setText(userName)
                emailEditText.setSelection(emailEditText.text.length)
            }
        }
    }

    /**
     * Same as refreshEmail, but reads the refreshPassword extra into the password field.
     */
    fun refreshPassword(data: Intent?) {
        if (data != null) {
            val userPassword = data.getStringExtra(refreshPassword)
            if (userPassword != null && userPassword.isNotEmpty()) {
                passwordEditText.setText(userPassword)
                passwordEditText.setSelection(passwordEditText.text.length)
            }
        }
    }

    /**
     * Attaches every listener. The click handlers for email and phone sign-in, password reset, SSO
     * and country picking all branch on or change the same signWithEmail flag.
     */
    private fun initInteraction() {

        // Without camera permission, the click only requests it with request code 5000 and
        // returns, so the user must tap again after granting it.
        scanUserName.setOnClickListener { _: View ->
            if (!MentorPermission.hasCameraPermission()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.CAMERA),
                    5000
                )
                return@setOnClickListener
            }
            log.warn("Sending the barcode request for user name")
            val intent = Intent(activity, BarcodeCaptureActivity::class.java)
            intent.putExtra(BarcodeCaptureActivity.request_code, 6000)
            // Started through the host activity, so the scan result with request code 6000 arrives
            // in the activity's onActivityResult rather than this fragment's; the same code also
            // travels as an extra to the scanner.
            activity?.startActivityForResult(intent, 6000)
        }

        scanPassword.setOnClickListener { _: View ->
            if (!MentorPermission.hasCameraPermission()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.CAMERA),
                    5000
                )
                return@setOnClickListener
            }
            log.warn("Sending the barcode request for password")
            val intent = Intent(activity, BarcodeCaptureActivity::class.java)
            intent.putExtra(BarcodeCaptureActivity.request_code, 7000)
            // Same as the user-name scan, but uses 7000 as both the extra and the request code for
            // the password.
            activity?.startActivityForResult(intent, 7000)
        }

        // Enter on key release starts the same sign-in path as the button. Only the ACTION_UP of
        // Enter is consumed; every other key event returns false and goes on to the field.
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (signWithEmail) {
                    login()
                } else {
                    loginWithMobileNumber()
                }
                true
            } else false
        }

        signInButton.setOnClickListener {
            // The button is disabled at once so repeated taps do not start parallel attempts;
            // every exit from login and loginWithMobileNumber turns it back on.
            signInButton.isEnabled = false
            if (signWithEmail) {
                login()
            } else {
                loginWithMobileNumber()
            }
        }

        // In email mode, ResetPasswordActivity gets the trimmed email when one is typed and is
        // started for a result with code 2000 via the activity. In phone mode, the SMS reset
        // screen is started without a result.
        setupPassword.setOnClickListener {
            if (signWithEmail) {
                val intent = Intent(activity, ResetPasswordActivity::class.java)
                email = emailEditText.text.toString().trim { it <= ' ' }
                if (email!!.isNotEmpty()) {
                    intent.putExtra("LOGIN_EMAIL", email)
                }
                activity?.startActivityForResult(intent, 2000)
            } else {
                startActivity(Intent(activity, SmsResetPasswordActivity::class.java))
            }
        }

        // Only swaps the text color while pressed; returning false lets the click listener above
        // still fire.
        setupPassword.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setupPassword.setTextColor(MentorValues.getColor(R.color.terms_grey))
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    setupPassword.setTextColor(MentorValues.getColor(R.color.general_blue_color))
                }
            }
            false
        }

        // Asks for the soft keyboard whenever the password field gains focus.
        passwordEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                showKeyboard(view)
            }
        }

        // Focusing the background acts as a tap outside the inputs and hides the keyboard.
        backgroundView.setOnFocusChangeListener { _, b ->
            if (b) {
                // Once the focus is on this view, hide the keyboard
                hideKeyboard()
            }
        }

        // Terms of service and privacy policy links

        val str = MentorValues.getString(R.string.sign_in_by_choosing_2)

        // The sentence from sign_in_by_choosing_2 becomes one text with two clickable ranges,
        // terms of service and privacy policy.
        val spannableString = SpannableString(str)

        // Opens the terms page in the in-app web view, using the China URL in that flavor.
        // updateDrawState paints the link in the general blue.
        val termsClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url: String = if (EnvironmentManager.isChinaApp()) MentorValues.getString(R.string.china_tos_url)
                else MentorValues.getString(R.string.tos_url)
                val intent = EdWebViewActivity.getWebViewActivityIntentForURL(activity!!, url, MentorValues.getString(R.string.terms_of_service))
                activity?.startActivity(intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.linkColor = resources.getColor(R.color.general_blue_color)
                textPaint.color = resources.getColor(R.color.general_blue_color)
            }
        }

        // Same as the terms span, but opens the privacy policy URL.
        val ppClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url: String = if (EnvironmentManager.isChinaApp()) MentorValues.getString(R.string.china_privacy_url)
                else MentorValues.getString(R.string.privacy_url)
                val intent = EdWebViewActivity.getWebViewActivityIntentForURL(activity!!, url, MentorValues.getString(R.string.privacy_policy))
                activity?.startActivity(intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.linkColor = resources.getColor(R.color.general_blue_color)
                textPaint.color = resources.getColor(R.color.general_blue_color)
            }
        }

        // Each link label and the full sentence are lowercased before the search, so the label is
        // found regardless of capitalization. If a lookup or setSpan throws, the exception is
        // ignored and the sentence is shown without links.
        try {
            val start = TextUtil.findStartIndexOfString(
                MentorValues.getString(R.string.terms_of_service).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase()
            )
            val end = TextUtil.findEndIndexOfString(
                MentorValues.getString(R.string.terms_of_service).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase()
            )
            val ppStart = TextUtil.findStartIndexOfString(
                MentorValues.getString(R.string.privacy_policy).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase()
            )
            val ppEnd = TextUtil.findEndIndexOfString(
                MentorValues.getString(R.string.privacy_policy).lowercase(),
                MentorValues.getString(R.string.sign_in_by_choosing_2).lowercase()
            )
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is inserted at their
            // edges.
            spannableString.setSpan(termsClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ppClickableSpan, ppStart, ppEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
        }

        termsTv.text = spannableString
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        termsTv.movementMethod = LinkMovementMethod.getInstance()

        // Logs the SSO event and opens SSOLoginActivity; REORDER_TO_FRONT brings an existing
        // instance forward instead of stacking a new one.
        ssoSignInButton.setOnClickListener {
            EventTracker.trackFirebaseEvent("Logging_SSO")
            val intent = Intent(activity, SSOLoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            activity?.startActivity(intent)
        }

        // Switches to email mode by highlighting the left icon, showing the email field and hiding
        // the phone container.
        emailIcon.setOnClickListener {
            signWithEmail = true
            emailIcon.background = MentorValues.getDrawable(R.drawable.round_left_corner_white_stroke_background_blue)
            phoneIcon.background = MentorValues.getDrawable(R.drawable.round_right_corner_white_stroke_background_transparency)
            emailEditText.visibility = View.VISIBLE
            phoneContainer.visibility = View.GONE
        }

        phoneIcon.setOnClickListener {
            signWithEmail = false
            emailIcon.background = MentorValues.getDrawable(R.drawable.round_left_corner_white_stroke_background_transparency)
            phoneIcon.background = MentorValues.getDrawable(R.drawable.round_right_corner_white_stroke_background_blue)
            // INVISIBLE rather than GONE keeps the email field's space in the layout while the
            // phone container is shown.
            emailEditText.visibility = View.INVISIBLE
            phoneContainer.visibility = View.VISIBLE
        }

        // Focusing the phone field before any country is chosen opens the country picker; onResume
        // shows the choice afterwards.
        phoneNumber.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && SessionManager.getInstance().countryModel == null) {
                val intent = Intent(activity, SmsCountrySelectionActivity::class.java)
                intent.putExtra("user_phone_country_target", "LOGGING_WITH_SMS")
                startActivity(intent)
            }
        }

        // The country code and the flag both reopen the picker with the same target extra, so a
        // chosen country can be changed.
        countryCode.setOnClickListener {
            val intent = Intent(activity, SmsCountrySelectionActivity::class.java)
            intent.putExtra("user_phone_country_target", "LOGGING_WITH_SMS")
            startActivity(intent)
        }

        flagImg.setOnClickListener {
            val intent = Intent(activity, SmsCountrySelectionActivity::class.java)
            intent.putExtra("user_phone_country_target", "LOGGING_WITH_SMS")
            startActivity(intent)
        }
    }

    /**
     * Uses the password field's window token, which belongs to the whole window, so the keyboard
     * hides whichever field has focus.
     */
    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(passwordEditText.windowToken, 0)
    }

    private fun showKeyboard(v: View) {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Email sign-in. It checks the email, then the password, then the terms checkbox in the China
     * flavor, then the failed-login cooldown, and only then calls loginNetworkTask with isEmail
     * true. Each failed check shows a dialog and returns without a network call.
     */
    private fun login() {
        // The dialog helper receives a weak reference to the activity rather than the activity
        // itself.
        val activityReference = WeakReference<Activity>(requireActivity())
        password = passwordEditText.text.toString().trim { it <= ' ' }
        email = emailEditText.text.toString().trim { it <= ' ' }

        // An email that is empty after trimming is rejected before the password is checked, so a
        // form with both fields empty only reports the email.
        if (email!!.isEmpty()) {
            DialogUtil.showOneOptionDialog(
                activityReference,
                MentorValues.getString(R.string.invalid_credential),
                MentorValues.getString(R.string.sign_in_invalid_email),
                object : DialogOneOptionClickListener {
                    override fun onOptionClicked() {}
                }
            )
            signInButton.isEnabled = true
            return
        }

        if (password!!.isEmpty()) {
            DialogUtil.showOneOptionDialog(
                activityReference,
                MentorValues.getString(R.string.invalid_credential),
                MentorValues.getString(R.string.sign_in_invalid_pw),
                object : DialogOneOptionClickListener {
                    override fun onOptionClicked() {}
                }
            )
            signInButton.isEnabled = true
            return
        }

        // Hide keyboard
        hideKeyboard()
        // The button is re-enabled before the terms and cooldown checks, so any return below
        // leaves it usable; the network listener also enables it again on completion.
        signInButton.isEnabled = true
        // The China app requires the terms to be accepted before signing in
        if (EnvironmentManager.isChinaApp()) {
            // In the China flavor, an unticked checkbox shows a reminder dialog and stops the
            // sign-in.
            if (!termsCheckBox.isChecked) {
                showPleaseAcceptTermsAndCondition = AlertDialog.Builder(context)
                    .setMessage(R.string.please_read_tos_pp_before_login)
                    .setPositiveButton(
                        MentorValues.getString(R.string.ok)
                    ) { _: DialogInterface?, _: Int -> }
                    .create()
                showPleaseAcceptTermsAndCondition?.show()
                return
            }
        }
        // Check if within failed login limit
        val currentTimeStamp = System.currentTimeMillis()
        if (isFailedLoginAttemptExceedLimit(currentTimeStamp)) {
            // Remaining wait in whole seconds, using integer division. For example, a last failure
            // 30,999 ms ago gives 30,999 / 1000 = 30, and 90 - 30 = 60 seconds are shown in the
            // message.
            val left: Long = failedLoggingDelay - (currentTimeStamp - SessionManager.getInstance().lastFailedLoginTimeStamp) / 1000
            val prompt = String.format(MentorValues.getString(R.string.failed_login_message), left)
            showLoginLimitExceededAlert(prompt)
            return
        }
        // Within limit and user name/password is not empty
        EventTracker.trackFirebaseEvent("Logging_Email")
        loginNetworkTask(email!!, true)
    }

    /**
     * Phone sign-in follows the same validate, dialog and return pattern as login(). It then
     * prepends the chosen country code to the number and calls loginNetworkTask with isEmail
     * false.
     */
    private fun loginWithMobileNumber() {
        val activityReference = WeakReference<Activity>(requireActivity())
        password = passwordEditText.text.toString().trim { it <= ' ' }
        phone = phoneNumber.text.toString().trim { it <= ' ' }
        val countryModel = SessionManager.getInstance().countryModel
        // A number Util rejects, no chosen country, or a country without a phone code all lead to
        // the same invalid-number dialog.
        if (!Util.isPhoneNumberValid(phone!!) || countryModel == null || countryModel.phoneCode.isNullOrEmpty()) {
            DialogUtil.showOneOptionDialog(
                activityReference,
                MentorValues.getString(R.string.invalid_credential),
                MentorValues.getString(R.string.sign_in_invalid_mobile_number),
                object : DialogOneOptionClickListener {
                    override fun onOptionClicked() {}
                }
            )
            signInButton.isEnabled = true
            return
        }

        if (password!!.isEmpty()) {
            DialogUtil.showOneOptionDialog(
                activityReference,
                MentorValues.getString(R.string.invalid_credential),
                MentorValues.getString(R.string.sign_in_invalid_pw),
                object : DialogOneOptionClickListener {
                    override fun onOptionClicked() {}
                }
            )
            signInButton.isEnabled = true
            return
        }

        // Hide keyboard
        hideKeyboard()
        signInButton.isEnabled = true
        // The China app requires the terms to be accepted before signing in
        if (EnvironmentManager.isChinaApp()) {
            if (!termsCheckBox.isChecked) {
                showPleaseAcceptTermsAndCondition = AlertDialog.Builder(context)
                    .setMessage(R.string.please_read_tos_pp_before_login)
                    .setPositiveButton(
                        MentorValues.getString(R.string.ok)
                    ) { _: DialogInterface?, _: Int -> }
                    .create()
                showPleaseAcceptTermsAndCondition?.show()
                return
            }
        }

        // Phone number/password is not empty; sign in with the country code prepended
        EventTracker.trackFirebaseEvent("Logging_SMS")
        // Both parts are trimmed and joined directly; for example, phoneCode "+1" and number
        // "5550100" produce "+15550100".
        phone = StringBuilder().append(countryModel.phoneCode.trim()).append(phone!!.trim()).toString()
        loginNetworkTask(phone!!, false)
    }


    /**
     * Reads SessionManager's failure counter and last-failure time. At least one hour since the
     * last failure resets the counter and allows the attempt. With a count of 3 or more, a failure
     * no more than 90,000 ms ago blocks the attempt, and an older one resets and allows it. A
     * count below 3 allows it without a reset. For example, count 3 with 45 s elapsed is blocked,
     * and count 3 with 120 s elapsed is reset and allowed.
     */
    private fun isFailedLoginAttemptExceedLimit(currentTimeStamp: Long): Boolean {
        // Reset counter if it is over an hour.
        if (currentTimeStamp - SessionManager.getInstance().lastFailedLoginTimeStamp >= 3600000L) {
            SessionManager.getInstance().resetFailedLoginCounter(currentTimeStamp)
            return false
        } else {
            if (SessionManager.getInstance().numberOfFailedLogin >= maximumNumberOfFailLoginAllow) {
                if (currentTimeStamp - SessionManager.getInstance().lastFailedLoginTimeStamp <= failedLoggingDelay * 1000L) {
                    return true
                } else {
                    SessionManager.getInstance().resetFailedLoginCounter(currentTimeStamp)
                    return false
                }
            }
        }
        return false
    }

    /**
     * Runs NetworkTask.LoginInBackground on AsyncTask's thread pool with the stored password,
     * which must be non-null. The listener always re-enables the button. While the fragment is
     * attached, success goes to the callback and failure to a dialog. Once detached, a success is
     * only tracked, and for email logins in the consumer flavor the email is written into the
     * saved user profile.
     */
    private fun loginNetworkTask(emailOrPhone: String, isEmail: Boolean) {
        val activity: Activity = requireActivity()

        val backgroundTaskListener = object : BackgroundTaskListenerWithContent {
            override fun onTaskComplete(status: NetworkResponseStatus) {
                signInButton.isEnabled = true
                if (isAdded) {
                    if (status.isSuccessStatus) {
                        // emailOrPhone is the value passed in, so for phone sign-in the host
                        // receives the number with the country code prepended.
                        this@EmailLoginActivityFragment.callback?.startLaunchActivity(emailOrPhone, isEmail)
                    } else {
                        showLoginFailedAlert(status)
                    }
                } else {
                    if (status.isSuccessStatus) {
                        EventTracker.trackFirebaseEvent("Login")
                        if (isEmail && EnvironmentManager.isConsumer()) {
                            // The !! throws if no user profile is loaded when a detached success
                            // comes back.
                            UserProfileManager.getInstance().userProfile!!.Email = emailOrPhone
                            UserProfileManager.getInstance().saveUserProfile()
                        }
                    }
                }
            }
        }

        val loginBackground = NetworkTask.LoginInBackground(activity, isEmail, emailOrPhone, password!!, backgroundTaskListener)
        loginBackground.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Shows the already formatted cooldown message under the failed-login title; the dialog is
     * stored so onDestroyView can dismiss it.
     */
    private fun showLoginLimitExceededAlert(status: String) {
        loginFailLimitExceededDialog = AlertDialog.Builder(context)
            .setTitle(MentorValues.getString(R.string.failed_login_header))
            .setMessage(status)
            .setPositiveButton(
                MentorValues.getString(R.string.ok)
            ) { _: DialogInterface?, _: Int -> }
            .create()
        loginFailLimitExceededDialog?.show()
    }

    /**
     * The message body comes straight from the response status content, under the SSO error title.
     */
    private fun showLoginFailedAlert(status: NetworkResponseStatus) {
        failLoginDialog = AlertDialog.Builder(context)
            .setTitle(MentorValues.getString(R.string.sso_login_error_title))
            .setMessage(status.content)
            .setPositiveButton(
                MentorValues.getString(R.string.ok)
            ) { _: DialogInterface?, _: Int -> }
            .create()
        failLoginDialog?.show()
    }

    /**
     * Dismisses each dialog this fragment created, so none stays on screen after the view is gone;
     * errors from dismissing are ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (failLoginDialog != null) {
            try {
                failLoginDialog!!.dismiss()
            } catch (ignored: Exception) {
            }
        }
        if (loginFailLimitExceededDialog != null) {
            try {
                loginFailLimitExceededDialog!!.dismiss()
            } catch (ignored: Exception) {
            }
        }
        if (showPleaseAcceptTermsAndCondition != null) {
            try {
                showPleaseAcceptTermsAndCondition!!.dismiss()
            } catch (ignored: Exception) {
            }
        }
    }

    companion object {
        // Creates a new fragment instance
        fun getNewCurrentInstance(): EmailLoginActivityFragment {
            // Returns a plain instance with no arguments; all setup happens in onCreateView and
            // onAttach.
            return EmailLoginActivityFragment()
        }

        // Intent extra keys for the scanned user name and password
        var refreshUserName: String = "Refresh_UserName"
        /**
         * refreshEmail and refreshPassword read extras under these keys, and since both are var,
         * reassigning one changes the key that the sender and this fragment must share.
         */
        var refreshPassword: String = "Refresh_Password"
    }
}
