/*
 * Runs a screen where the user enters a PIN, an email and a repeat of that email to set up an
 * account for the company code passed in the launching intent. Edits to any of the three fields
 * recheck whether the complete button is enabled. A click first compares the two emails, then
 * sends the request on a background coroutine and switches to the main thread for every UI change.
 * Each outcome ends in one non-cancelable dialog. Only a success dialog closes the activity when
 * OK is pressed.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.SetupUserAccountActivityBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.EmailPinAccountSetupBody
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.util.StringUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class SetupUserAccount : AppCompatActivity() {
    val logger: Logger = Logger.getLogger("SetupUserAccount")!!
    /**
     * Read once from the "COMPANY_CODE" extra in onCreate and sent in every setup request body.
     */
    private var companyCode: String? = null
    /**
     * Holds the latest dialog so onDestroy and closeTheUi can dismiss it before the activity goes
     * away.
     */
    private var alertDialog: AlertDialog? = null
    lateinit var binding: SetupUserAccountActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        companyCode = intent.getStringExtra("COMPANY_CODE")
        binding = DataBindingUtil.setContentView(this, R.layout.setup_user_account_activity)
        updateUserAction()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissAlertDialog()
    }

    private fun dismissAlertDialog() {
        try {
            // The reference is cleared only when the dialog was showing, or when dismissing
            // throws.
            alertDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    alertDialog = null
                }
            }
        } catch (e: Exception) {
            alertDialog = null
        }
    }

    private fun updateUserAction() {
        binding.backButton.setOnClickListener { finish() }

        // Each field gets its own watcher, but every watcher rechecks all three fields, so an edit
        // anywhere updates the button.
        binding.pinInput.addTextChangedListener(setupAccountTextWatcher())
        binding.emailInput.addTextChangedListener(setupAccountTextWatcher())
        binding.emailConfirmationInput.addTextChangedListener(setupAccountTextWatcher())
        binding.completeLoginCreationButton.setOnClickListener { handleAccountActivation() }
    }

    private fun handleAccountActivation() {
        if (binding.emailInput.text.toString() != binding.emailConfirmationInput.text.toString()) {
            val message = getString(R.string.emails_do_not_match)
            messageAlertDialog(message, false)
            return
        }
        networkCall()
    }

    private fun networkCall() {
        // Network and blocking work run on the IO dispatcher, and each touch of views hops back to
        // Main with withContext.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!NetworkUtil.isNetworkAvailable()) {
                    withContext(Dispatchers.Main) {
                        val message = getString(R.string.no_network)
                        messageAlertDialog(message, false)
                    }
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.VISIBLE
                }
                val pin = binding.pinInput.text.toString().trim()
                val email = binding.emailInput.text.toString().trim()
                val body = EmailPinAccountSetupBody(companyCode!!, email, pin)
                val call = SessionManager.getInstance().setupUserEmailPinAccount(body)

                // execute() is synchronous and blocks this IO thread until the server answers or
                // throws.
                val response = call!!.execute()
                if (response.isSuccessful) {
                    // Falls back to a fixed text when the body or its message is null, and still
                    // treats the result as success.
                    val message = response.body()?.message ?: "No message!?"
                    withContext(Dispatchers.Main) {
                        messageAlertDialog(message, true)
                    }
                    return@launch
                }

                // The progress bar is hidden by messageAlertDialog, which this error path relies
                // on.
                val message = NetworkUtil.extractErrorMessage(response.errorBody())
                logger.error("Failed to opt in, $message")
                withContext(Dispatchers.Main) {
                    messageAlertDialog(message, false)
                }

            } catch (e: Exception) {
                // Any exception in the request, including the not-null assertions above, ends up
                // here with a generic internal error dialog.
                logger.error("Failed to Handling Account Activation ," + e.localizedMessage)
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    val message = getString(R.string.internal_error)
                    messageAlertDialog(message, false)
                }
            }
        }
    }

    private fun closeTheUi() {
        dismissAlertDialog()
        finish()
    }

    private fun setupAccountTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkIfCompleteButtonShouldBeEnabled()
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    private fun checkIfCompleteButtonShouldBeEnabled() {
        val pinInput = binding.pinInput.text.toString()
        val emailInput = binding.emailInput.text.toString()
        val emailConfirmationInput = binding.emailConfirmationInput.text.toString()
        // Enables the button only for a non-blank PIN and two emails that pass validation. Whether
        // the emails match is checked only on click.
        binding.completeLoginCreationButton.isEnabled = pinInput.trim().isNotEmpty()
                && StringUtil.isEmailValid(emailInput)
                && StringUtil.isEmailValid(emailConfirmationInput)
    }

    /**
     * Hides the progress bar before showing the dialog. isSuccess decides whether OK closes the
     * whole screen or only the dialog, and setCancelable(false) makes OK the only way out.
     */
    internal fun messageAlertDialog(message: String, isSuccess: Boolean = false) {
        try {
            binding.progressBar.visibility = View.GONE
            alertDialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    if (isSuccess) {
                        closeTheUi()
                    } else {
                        dialog.dismiss()
                    }
                }
                .show()
        } catch (e: Exception) {
            // A dialog that fails to show is only logged, so the user sees no message, though the
            // progress bar is already hidden.
            logger.error("display dialog error: " + e.localizedMessage)
        }
    }

}
