/*
 * Runs a screen that either checks an existing four-digit PIN or creates one in two steps,
 * entering it and then confirming it. The stored PIN from SfaraStorage, read once at start, picks
 * the mode. The "update_bosch_pin" extra forces creation mode even when a PIN is stored. In check
 * mode the text watcher compares the PIN as soon as the fourth character is typed. In creation
 * mode the save button moves through the steps using isSettingPinStepOne and currentPin. A match
 * puts the PIN in SfaraStorage.tempPin and hands over to BoschUserInformationActivity. The
 * forgot-PIN request runs on an IO coroutine and shows its dialogs on the main thread.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.sfara.storage.SfaraStorage
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

class BoschAccessCodeActivity : EdBaseActivity() {

    private val logger: Logger = Logger.getLogger(BoschAccessCodeActivity::class.java.simpleName)
    lateinit var backButton : ImageView
    lateinit var saveButton : TextView
    lateinit var infoButton : ImageView
    lateinit var userInput : EditText
    lateinit var pageTitle : TextView
    lateinit var pageDescription : TextView
    lateinit var forgetPin : TextView
    /**
     * Progress dialog built for each forgot-PIN request and set back to null by
     * dismissProgressBar.
     */
    private var progressBar: android.app.AlertDialog? = null
    private var userAlreadyHavePin = false
    /**
     * Holds whichever dialog was shown last, whether mismatch, email sent or error, because each
     * show method overwrites it. onDestroy therefore dismisses only the most recent one.
     */
    private var wrongPinAlertMessage: android.app.AlertDialog? = null
    private var forgetPinJob: Job? = null
    /**
     * Flag if user is updating the pin
    */
    private var isUpdatingBoschPin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bosch_access_code_layout)

        backButton = findViewById(R.id.pin_code_back_button)
        saveButton = findViewById(R.id.save_confirm_button)
        infoButton = findViewById(R.id.pin_code_info_button)
        userInput = findViewById(R.id.user_input_pin)
        pageTitle = findViewById(R.id.set_pin_title)
        pageDescription = findViewById(R.id.set_pin_description)
        forgetPin = findViewById(R.id.forgot_pin)
        // Must be read before initializeInteraction, which uses it to choose between check mode
        // and creation mode.
        isUpdatingBoschPin = intent.getBooleanExtra("update_bosch_pin", false)

        initializeInteraction()
        EventTracker.trackFirebaseEvent("Ers_Start_Reading_or_Creating_Pin_View")
    }

    override fun onResume() {
        super.onResume()

        // The keyboard is forced visible only when the field actually takes focus.
        if (userInput.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /*
      Flag if the user is setting pin now
      True will mean 1st step of creating pin
      False will mean 2nd step of confirming the pin
    */
    private var isSettingPinStepOne = true

    /**
     * In check mode this holds the stored PIN. In creation mode it is empty until step one saves
     * the first entry.
     */
    private var currentPin = ""

    private fun initializeInteraction() {
        currentPin = SfaraStorage().getUserPin()
        // Any non-empty stored value counts as an existing PIN.
        userAlreadyHavePin = SfaraStorage().getUserPin().isNotEmpty()
        // Check mode hides the save button and description and offers the forgot-PIN link instead,
        // because matching happens on the fourth keystroke.
        if (userAlreadyHavePin && !isUpdatingBoschPin){
            pageTitle.setText(R.string.enter_access_pin)
            saveButton.visibility = View.GONE
            pageDescription.visibility = View.GONE
            forgetPin.visibility = View.VISIBLE
        }

        backButton.setOnClickListener {
            // Back returns from the confirm step to the create step only when no PIN is stored,
            // and it clears the first entry. With a stored PIN, including update mode, back always
            // exits the screen.
            if (!isSettingPinStepOne && !userAlreadyHavePin) {
                currentPin = ""
                pageTitle.setText(R.string.create_access_pin)
                userInput.setText("")
                isSettingPinStepOne = true
            } else {
                EventTracker.trackFirebaseEvent("Ers_Exit_Reading_or_Creating_Pin_View")
                finish()
            }
        }

        userInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s:CharSequence, start:Int, count:Int, after:Int) {

            }
            override fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {
                if (userAlreadyHavePin && !isUpdatingBoschPin){
                    // Only exactly four characters trigger a check. For example, with stored
                    // "1234", typing "1235" shows the mismatch dialog. Its OK button clears the
                    // field, and the resulting zero-length change triggers no check.
                    if (s?.length == 4){
                        if (currentPin == userInput.text.toString()){
                            SfaraStorage.tempPin = currentPin
                            gotoUserInformationPage()
                        } else {
                            showPinDoNotMatchMessage()
                        }
                    }
                } else {
                    // Creation mode only recolours the save button: grey below four characters,
                    // highlighted at four or more. The length rule itself is enforced in
                    // handleSaveButton.
                    if (s.isNullOrEmpty() || s.length < 4){
                        saveButton.setTextColor(MentorValues.getColor(R.color.terms_grey))
                    } else {
                        saveButton.setTextColor(MentorValues.getColor(R.color.feedback_factor_close_button_background))
                    }
                }
            }
            override fun afterTextChanged(
                s:Editable
            ) {

            }
        })

        infoButton.setOnClickListener {
            startShowQuickTourForSosInfo()
        }

        saveButton.setOnClickListener {
            handleSaveButton()
        }

        forgetPin.setOnClickListener {
            handleForgetPinButton()
        }
        userInput.requestFocus()
    }

    private fun handleSaveButton() {
        // Input that is not exactly four characters is ignored without feedback.
        if (userInput.text.length == 4) {
            if (isSettingPinStepOne) {
                // Step one keeps the first entry and clears the field for confirmation. The clear
                // fires the watcher, which greys the save button again.
                currentPin = userInput.text.toString()
                pageTitle.setText(R.string.confirm_access_pin)
                userInput.setText("")
                isSettingPinStepOne = false
            } else {
                // On a mismatch the screen stays in step two with the first entry kept, so only
                // the confirmation has to be retyped after OK clears the field.
                if (currentPin == userInput.text.toString()) {
                    SfaraStorage.tempPin = currentPin
                    gotoUserInformationPage()
                } else {
                    showPinDoNotMatchMessage()
                }
            }
        }
    }

    private fun handleForgetPinButton() {
        EventTracker.trackFirebaseEvent("Ers_Exit_Reading_or_Creating_Pin_View_Forget_Pin_Request")
        progressBar = DialogUtil.progressBarBuilder(WeakReference(this@BoschAccessCodeActivity))
        // Cancels any earlier request so that repeated taps do not leave several requests running.
        forgetPinJob?.cancel()
        // This scope is not tied to the activity lifecycle, which is why onDestroy cancels the job
        // explicitly.
        forgetPinJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                if (NetworkUtil.isNetworkAvailable()) {
                    withContext(Dispatchers.Main) {
                        progressBar?.show()
                    }
                    val response = SessionManager.getInstance().resultErsPinCode()
                    withContext(Dispatchers.Main) {
                        dismissProgressBar()
                        if (response.isSuccessful) {
                            showPinForgotMessage()
                        } else {
                            // Status -1 asks the user to connect, 400 reports the reset limit and
                            // closes the screen on OK, and any other status shows the
                            // invalid-credential message.
                            when (response.status) {
                                -1 -> {
                                    showErrorMessage(
                                        MentorValues.getString(R.string.please_connected_to_wifi_or_cellular),
                                        false
                                    )
                                }
                                400 -> {
                                    showErrorMessage(
                                        MentorValues.getString(R.string.you_reached_maximum_attempts_to_reset_pin),
                                        true
                                    )
                                }
                                else -> {
                                    showErrorMessage(
                                        MentorValues.getString(R.string.invalid_credential),
                                        false
                                    )
                                }
                            }

                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showErrorMessage(MentorValues.getString(R.string.no_network), false)
                    }
                }

            } catch (e: Exception) {
                // Any failure in the network check or the request ends here. The progress dialog
                // is dismissed and a generic error is shown without exiting.
                logger.error("Failed to update the Ers profile! ," + e.localizedMessage)
                withContext(Dispatchers.Main) {
                    dismissProgressBar()
                    showErrorMessage(MentorValues.getString(R.string.internal_error), false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The job is cancelled before the dialogs are dismissed. Its later withContext switches
        // then throw instead of opening dialogs on the destroyed activity.
        forgetPinJob?.cancel()
        forgetPinJob = null
        dismissProgressBar()
        try {
            if (this.wrongPinAlertMessage != null) {
                if (wrongPinAlertMessage!!.isShowing) wrongPinAlertMessage!!.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            wrongPinAlertMessage = null
        }
    }

    /**
     * Exceptions from dismissing are swallowed, and the field is always cleared, so later calls do
     * nothing.
     */
    private fun dismissProgressBar() {
        try {
            if (this.progressBar != null) {
                if (progressBar!!.isShowing) progressBar!!.dismiss()
            }
        } catch (e: Exception) {
        } finally {
            progressBar = null
        }
    }

    private fun startShowQuickTourForSosInfo(){
        EventTracker.trackFirebaseEvent("Ers_Starting_Tutorial_Slides")
        val intent = Intent(this, NewFeatureQuickTourActivity::class.java)
        // The extra tells the quick tour screen to show its SOS content; this screen stays in the
        // back stack beneath it.
        intent.putExtra("user_quick_tour_for_sos", true)
        startActivity(intent)
    }

    private fun showPinDoNotMatchMessage(){
        try{
            wrongPinAlertMessage = AlertDialog.Builder(this)
                    .setTitle(R.string.incorrect_pin)
                    .setMessage(R.string.please_try_again)
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(R.string.ok)){_, _ ->
                        userInput.setText("")
                    }
                    .show()
        } catch (ex: Exception){
            logger.error("Error: " + ex.localizedMessage)
        }
    }

    private fun showPinForgotMessage(){
        try{
            // The OK button only closes the dialog, and the user stays on this screen to try
            // again.
            wrongPinAlertMessage = AlertDialog.Builder(this)
                    .setMessage(R.string.an_email_has_been_sent)
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(R.string.ok)){_, _ ->

                    }
                    .show()
        } catch (ex: Exception){
            logger.error("Error: " + ex.localizedMessage)
        }
    }

    private fun showErrorMessage(message: String, shouldExit:Boolean){
        try{
            wrongPinAlertMessage = AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(R.string.ok)){_, _ ->
                    if (shouldExit){
                        // Only the reset-limit case (status 400) passes true, so only that error
                        // closes the screen.
                        finish()
                    }
                }
                .show()
        } catch (ex: Exception){
            logger.error("Error: " + ex.localizedMessage)
        }
    }

    private fun gotoUserInformationPage(){
        startActivity(Intent(this, BoschUserInformationActivity::class.java))
        // Finishing here means pressing back on the next screen does not return to PIN entry.
        finish()
    }

}
