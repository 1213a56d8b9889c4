/*
 * Shows a form where the user asks for a password-reset link for an email address. onCreate fills
 * the field from the "LOGIN_EMAIL" extra, picks a hint text for the current environment and wires
 * the buttons. The reset button passes the trimmed email to resetPassword, which shows a progress
 * dialog and enqueues the request. Each outcome then closes that dialog and shows a one-option
 * dialog. On success, tapping that option returns RESULT_OK with the email and finishes. The
 * progressDialog and passwordResetCall fields are shared with dismissProgressBar and onDestroy,
 * which close the dialog and cancel the request.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.common.setTint
import com.zenlara.mentor.ui.fragment.EmailLoginActivityFragment
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil

import java.lang.ref.WeakReference

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordActivity : AppCompatActivity() {

    /**
     * Holds the pending reset request so onDestroy can cancel it; each tap that sends a request
     * replaces it.
     */
    private var passwordResetCall: Call<ResponseBody>? = null
    /**
     * Built for each reset attempt and closed through dismissProgressBar from the callbacks, back
     * press and onDestroy.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var emailInput: EditText
    private lateinit var resetBtn: Button
    private lateinit var backButton : ImageView
    private lateinit var toolbar : RelativeLayout
    private lateinit var titleTv : TextView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reset_pw)

        //Parse Email arg

        val emailArg = intent.getStringExtra("LOGIN_EMAIL")

        emailInput = findViewById(R.id.email_input)
        backButton = findViewById(R.id.back_button)
        toolbar = findViewById(R.id.toolbar)
        titleTv = findViewById(R.id.title)

        if (!emailArg.isNullOrEmpty()){
            emailInput.setText(emailArg)
            emailInput.setSelection(emailInput.text.length)
        }

        resetBtn = findViewById(R.id.reset_button)

        val hintTextView = findViewById<TextView>(R.id.hint)

        // The first matching environment check wins; if none match, the hint keeps its layout
        // text.
        if(EnvironmentManager.isAmazon()){
            hintTextView.setText(R.string.reset_password_message_dsp)
        } else if (EnvironmentManager.isDdpApp()) {
            hintTextView.setText(R.string.reset_password_message_ddp)
        } else if (EnvironmentManager.isTsp()) {
            hintTextView.setText(R.string.reset_password_message_tsp)
        } else if(EnvironmentManager.isFleet() || EnvironmentManager.isMdm()) {
            hintTextView.setText(R.string.reset_password_sso_message)
        } else if(EnvironmentManager.isChinaApp()) {
            hintTextView.setText(R.string.reset_password_message_dragon)
        }


        // Both helpers use the lateinit views, so they must run after every findViewById above.
        initInteraction()
        setupUiForDefender()
    }

    /**
     * Only in the defender environment: a white toolbar with a black title, a tinted back button,
     * and a white status bar.
     */
    private fun setupUiForDefender() {
        if(EnvironmentManager.isDefender()){
            val colorBlack = MentorValues.getColor(R.color.black)
            val colorWhite = MentorValues.getColor(R.color.white_color)
            titleTv.setTextColor(colorBlack)
            toolbar.setBackgroundColor(colorWhite)
            backButton.setTint(com.jaygoo.widget.R.color.colorPrimary)
            backButton.setBackgroundColor(MentorValues.getColor(R.color.white_color))

            window.decorView.apply {
                // The light-status-bar flag draws dark icons, so they stay visible on the white
                // bar set below.
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            (window).statusBarColor = Color.WHITE
        }
    }

    /**
     * From Android P on, pins fontScale to 1.0 so the system font-size setting does not scale this
     * screen; older versions keep the user's scale, and any exception leaves the default
     * configuration.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val override = Configuration(newBase?.resources?.configuration)
                override.fontScale = 1.0f
                applyOverrideConfiguration(override)
            }
        } catch (e: Exception) {
            // Do Nothing
        }
    }

    private fun initInteraction() {
        val activity = this

        resetBtn.setOnClickListener  ({

            // The keyboard is hidden before a toast or dialog can appear.
            activity.hideKeyboard()

            val email = emailInput.text.toString().trim { it <= ' ' }
            if (email.isEmpty()) {
                Toast.makeText(activity,MentorValues.getString(R.string.sign_in_invalid_email),Toast.LENGTH_LONG).show()
            } else {
                activity.resetPassword(email)
            }
        })

        backButton.setOnClickListener {
            finish()
        }
    }

    private fun resetPassword(email: String?) {

        // The callbacks hold the activity only weakly, so a late response does not stop it from
        // being garbage-collected.
        val weakActivity = WeakReference<Activity>(this)

        // With no network no request is made; dismissProgressBar still works when progressDialog
        // is null.
        if (SessionManager.getInstance().isNetworkAvailable) {

            // A failure while creating or showing the dialog is ignored, and the request still
            // goes out.
            try {
                progressDialog = DialogUtil.createProgressDialog(weakActivity, MentorValues.getString(R.string.please_wait))
                progressDialog!!.setCancelable(false)

                // The dialog is shown only while the activity exists and is not finishing.
                if(!(weakActivity.get() == null || weakActivity.get()!!.isFinishing)) {
                    progressDialog!!.show()
                }
            } catch (ex: Exception) {

            }

            // A null call means no request was built; the else branch below shows the generic
            // internal-error dialog.
            passwordResetCall = SessionManager.getInstance().resetPassword(email)

            if (passwordResetCall != null) {
                passwordResetCall!!.enqueue(object : Callback<ResponseBody> {

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // Only 2xx responses count as success here.
                        if (response.isSuccessful) {
                            dismissProgressBar()
                            DialogUtil.showOneOptionDialog(weakActivity,MentorValues.getString(R.string.sign_in_reset_link), object : DialogOneOptionClickListener{
                                override fun onOptionClicked() {
                                    val intentData = Intent()
                                    // Returns the submitted email to the caller under the key
                                    // EmailLoginActivityFragment defines.
                                    intentData.putExtra(EmailLoginActivityFragment.refreshUserName,email)
                                    setResult(Activity.RESULT_OK,intentData)
                                    finish()
                                }
                            })
                        } else {
                            dismissProgressBar()
                            // For non-2xx responses, the message comes from the error body.
                            DialogUtil.showOneOptionDialog(weakActivity, (NetworkUtil.extractErrorMessage(response.errorBody())))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        dismissProgressBar()
                        // Transport failure: the throwable's localized message is shown, or the
                        // generic internal-error text if it has none.
                        DialogUtil.showOneOptionDialog(weakActivity, (t.localizedMessage
                                ?: (MentorValues.getString(R.string.internal_error))))
                    }
                })
            } else {
                dismissProgressBar()
                DialogUtil.showOneOptionDialog(weakActivity, MentorValues.getString(R.string.internal_error))
            }
        } else {
            dismissProgressBar()
            DialogUtil.showOneOptionDialog(weakActivity, MentorValues.getString(R.string.no_network))
        }
    }

    /**
     * Tolerates a null dialog, and any exception thrown by dismiss is ignored.
     */
    private fun dismissProgressBar() {
        try {
            progressDialog?.dismiss()
        } catch (ex: Exception) {
            // DO NOTHING
        }
    }

    override fun onBackPressed() {

        super.onBackPressed()
        dismissProgressBar()
    }

    override fun onDestroy() {

        super.onDestroy()

        // The dialog is closed and the pending request cancelled together, so nothing from this
        // attempt outlives the screen.
        dismissProgressBar()

        try {
            if (passwordResetCall != null) {
                passwordResetCall!!.cancel()
            }
        } catch (ex: Exception) {
            // Do Nothing
        }

    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the email field's window token, with no extra flags.
        imm.hideSoftInputFromWindow(emailInput.windowToken, 0)
    }
}
