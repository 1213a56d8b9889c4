/*
 * The current step decides what the action button and Back do, and each success moves it forward
 * through showStep. Every server call goes through request. That method checks the network, locks
 * the button, runs the gateway call on the IO dispatcher and then, on the main thread, either runs
 * the step's success block or shows an error dialog. mobileNumber is set by sendCode, and the code
 * typed in the code step is read again when the password is saved, so the steps only work in
 * order.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.AuthGatewayManager
import com.zenlara.mentor.network.model.ChangePhonePasswordRequest
import com.zenlara.mentor.network.model.SmsAuthenticationResponse
import com.zenlara.mentor.network.model.smsModel.SmsResendCodeBody
import com.zenlara.mentor.network.model.VerifySmsRequest
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import retrofit2.Call

/**
 * Resets the password of a phone sign-in in three steps: the phone number gets an SMS code
 * (GET v1/resetPassword), the code is verified (POST v1/verifyTotem, resend POST
 * v1/totemVerification), then the new password is set (POST v1/set_mobile_password). Used before
 * sign-in, so it is a plain AppCompatActivity like ResetPasswordActivity.
 */
class SmsResetPasswordActivity : AppCompatActivity() {
    enum class Step { PHONE, CODE, PASSWORD }

    private val log = Logger.getLogger("SmsResetPasswordActivity")
    private lateinit var message: TextView
    private lateinit var countryCode: TextView
    private lateinit var phone: EditText
    private lateinit var code: EditText
    private lateinit var resend: TextView
    private lateinit var password: EditText
    private lateinit var passwordConfirm: EditText
    private lateinit var action: Button
    private lateinit var progress: ProgressBar
    /**
     * Only showStep changes this field. request leaves it alone, so a failed call keeps the user
     * on the same step.
     */
    private var step = Step.PHONE
    /**
     * The country's phone code followed by the typed number, for example "+1" and "5551234" give
     * "+15551234". It stays empty until sendCode passes its checks.
     */
    private var mobileNumber = ""
    /**
     * Holds only the latest dialog, for onDestroy; each new dialog replaces the reference.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_reset_password)
        message = findViewById(R.id.sms_reset_message)
        countryCode = findViewById(R.id.sms_reset_country_code)
        phone = findViewById(R.id.sms_reset_phone)
        code = findViewById(R.id.sms_reset_code)
        resend = findViewById(R.id.sms_reset_resend)
        password = findViewById(R.id.sms_reset_password)
        passwordConfirm = findViewById(R.id.sms_reset_password_confirm)
        action = findViewById(R.id.sms_reset_action)
        progress = findViewById(R.id.sms_reset_progress)
        findViewById<View>(R.id.sms_reset_back).setOnClickListener { onBackPressed() }
        countryCode.setOnClickListener {
            // The picker does not return the country: onResume reads what it stored in
            // SessionManager.
            startActivity(Intent(this, SmsCountrySelectionActivity::class.java).putExtra("user_phone_country_target", "LOGGING_WITH_SMS"))
        }
        resend.setOnClickListener { resendCode() }
        action.setOnClickListener {
            when (step) {
                Step.PHONE -> sendCode()
                Step.CODE -> verifyCode()
                Step.PASSWORD -> setPassword()
            }
        }
        showStep(Step.PHONE)
    }

    override fun onResume() {
        super.onResume()
        // This runs again after the picker closes, so the label follows the chosen country. With
        // no country chosen it shows empty.
        countryCode.text = SessionManager.getInstance().countryModel?.phoneCode.orEmpty()
    }

    override fun onBackPressed() {
        // Back walks the steps back before leaving.
        when (step) {
            Step.PHONE -> super.onBackPressed()
            Step.CODE -> showStep(Step.PHONE)
            Step.PASSWORD -> showStep(Step.CODE)
        }
    }

    private fun showStep(next: Step) {
        step = next
        val phoneStep = next == Step.PHONE
        findViewById<View>(R.id.sms_reset_phone_container).visibility = if (phoneStep) View.VISIBLE else View.GONE
        code.visibility = if (next == Step.CODE) View.VISIBLE else View.GONE
        // The resend link shows and hides with the code field, and the confirm field with the
        // password field.
        resend.visibility = code.visibility
        password.visibility = if (next == Step.PASSWORD) View.VISIBLE else View.GONE
        passwordConfirm.visibility = password.visibility
        message.setText(when (next) {
            Step.PHONE -> R.string.sms_reset_enter_phone
            Step.CODE -> R.string.sms_reset_enter_code
            Step.PASSWORD -> R.string.sms_reset_enter_password
        })
        action.setText(when (next) {
            Step.PHONE -> R.string.sms_reset_send_code
            Step.CODE -> R.string.sms_reset_verify
            Step.PASSWORD -> R.string.sms_reset_save_password
        })
    }

    private fun sendCode() {
        val number = phone.text.toString().trim()
        val phoneCode = SessionManager.getInstance().countryModel?.phoneCode?.trim()
        // A missing country code is refused like an invalid number, and nothing is sent.
        if (phoneCode.isNullOrEmpty() || !Util.isPhoneNumberValid(number)) {
            showMessage(MentorValues.getString(R.string.sms_reset_invalid_phone))
            return
        }
        // The number is stored before the request, so it holds the latest number even if the send
        // fails.
        mobileNumber = phoneCode + number
        request({ sendSmsMessage(mobileNumber) }) { showStep(Step.CODE) }
    }

    private fun resendCode() {
        // Resends to the number stored by sendCode. The resend link is only visible in the code
        // step, which follows a successful send.
        request({ resendSms(SmsResendCodeBody(TOTEM_TYPE_SMS, mobileNumber)) }) {
            showMessage(MentorValues.getString(R.string.sms_reset_code_sent))
        }
    }

    private fun verifyCode() {
        val value = code.text.toString().trim()
        if (value.isEmpty()) {
            // An empty code is flagged on the field and no request is made.
            code.error = MentorValues.getString(R.string.sms_reset_code)
            return
        }
        request({ verifySms(VerifySmsRequest(value, mobileNumber)) }) { showStep(Step.PASSWORD) }
    }

    private fun setPassword() {
        val first = password.text.toString()
        // A whitespace-only password counts as blank.
        if (first.isBlank() || first != passwordConfirm.text.toString()) {
            showMessage(MentorValues.getString(R.string.sms_reset_password_mismatch))
            return
        }
        // showStep only hides the code field, so it still holds the code verified in the previous
        // step. That code is sent again with the new password.
        val verified = code.text.toString().trim()
        request({ resetPhoneLoggingPassword(ChangePhonePasswordRequest(first, verified, mobileNumber)) }) {
            // The dialog can't be cancelled, so only OK leaves the screen.
            dialog = AlertDialog.Builder(this)
                .setMessage(R.string.sms_reset_done)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .show()
        }
    }

    /** Runs one gateway call off the main thread; a refused call shows the gateway's message. */
    private fun request(call: AuthGatewayManager.() -> Call<SmsAuthenticationResponse>, onSuccess: () -> Unit) {
        // When offline, a message is shown and the button stays enabled.
        if (!SessionManager.getInstance().isNetworkAvailable) {
            showMessage(MentorValues.getString(R.string.screen_no_network))
            return
        }
        // Disabling the button stops a second tap from starting a parallel request while this one
        // runs.
        action.isEnabled = false
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val error: String? = withContext(Dispatchers.IO) {
                try {
                    // A gateway is built for each call from the session's generic Retrofit
                    // instance.
                    val gateway = SessionManager.getInstance().getGenericRetrofit().create(AuthGatewayManager::class.java)
                    // execute blocks, which is acceptable here because this runs on the IO
                    // dispatcher.
                    val response = gateway.call().execute()
                    // null means success. A non-2xx response becomes the server's message, or the
                    // generic failure text.
                    if (response.isSuccessful) null
                    else errorMessage(response.errorBody()?.string())
                } catch (e: Exception) {
                    log.error("SMS reset step $step failed", e)
                    MentorValues.getString(R.string.sms_reset_failed)
                }
            }
            // lifecycleScope resumes on the main thread and is cancelled if the activity is
            // destroyed, so views are only touched while it lives.
            action.isEnabled = true
            progress.visibility = View.INVISIBLE
            if (error == null) onSuccess() else showMessage(error)
        }
    }

    /**
     * A null body, malformed JSON or a blank message all fall back to the generic failure string.
     */
    private fun errorMessage(body: String?): String =
        runCatching { Gson().fromJson(body, SmsAuthenticationResponse::class.java)?.message }.getOrNull()
            ?.takeIf { it.isNotBlank() } ?: MentorValues.getString(R.string.sms_reset_failed)

    private fun showMessage(text: String) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) return
        dialog = AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.ok, null).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the latest dialog so it does not outlive the activity.
        dialog?.dismiss()
    }

    companion object {
        /**
         * The type sent with the resend body.
         */
        private const val TOTEM_TYPE_SMS = "SMS"
    }
}
