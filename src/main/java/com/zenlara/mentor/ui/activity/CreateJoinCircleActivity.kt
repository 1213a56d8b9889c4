/*
 * Runs the screen where a user either creates a circle by name or joins one with an invite code of
 * at most six characters; the mode comes from a string extra read at start. onCreate resolves the
 * mode, sets labels, focuses the input and wires listeners, then observes the view model's
 * LiveData. Each text edit goes to the view model, which decides whether submit is enabled.
 * Submitting passes the mode and text to the view model, and a resulting circle id opens the
 * detail screen and closes this one. Errors appear as one-option dialogs, and a single nullable
 * field tracks the progress dialog across show and dismiss.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zenlara.mentor.copilotandroid.databinding.ActivityCreateJoinCircleBinding
import com.zenlara.mentor.ui.manager.CreateJoinCircleManager
import com.zenlara.mentor.ui.viewmodel.CreateJoinCircleViewModel
import com.zenlara.mentor.ui.viewmodelfactory.CreateJoinCircleViewModelFactory
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference
import org.apache.log4j.Logger

class CreateJoinCircleActivity : EdBaseActivity() {
    companion object {
        /**
         * Key of the intent extra that carries the name of a TYPE entry.
         */
        var TYPE_OF_CALLER: String = "type_of_caller"
    }

    private val logger: Logger = Logger.getLogger("CreateJoinCircleActivity")

    private lateinit var binding: ActivityCreateJoinCircleBinding

    private lateinit var viewModel: CreateJoinCircleViewModel

    private var progressDialog: AlertDialog?=null

    enum class TYPE {
        CREATE, JOIN;

        companion object {
            /**
             * Matches the exact enum name, case-sensitively, and falls back to CREATE for null or
             * unknown input: "JOIN" gives JOIN, while "join" or "" gives CREATE.
             */
            fun getType(type: String?): TYPE {
                if (type == null) return CREATE
                TYPE.entries.forEach {
                    if (it.name == type) {
                        return it
                    }
                }
                return CREATE
            }
        }
    }

    /**
     * Assigned in onCreate before initUi and the listeners read it; being lateinit, any earlier
     * read throws.
     */
    private lateinit var type: TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,com.zenlara.mentor.business.R.layout.activity_create_join_circle,)

        viewModel = ViewModelProvider(this,
            CreateJoinCircleViewModelFactory(CreateJoinCircleManager())
        ).get(CreateJoinCircleViewModel::class.java)

        // A missing extra yields null, which getType turns into CREATE.
        val typee = intent.getStringExtra(TYPE_OF_CALLER)
        type = TYPE.getType(typee)
        initUi()
        showKeyboard()
        initInteraction()

        // Each emitted id goes to proceedToDetail, which always finishes this activity, so at most
        // one navigation happens per screen.
        viewModel.circleIdlLiveData.observe(this) { circleId ->
            proceedToDetail(circleId)
        }
        observeErrorMessage()
        observeSubmitEnabled()
    }

    private fun initUi() {
        if (type == TYPE.CREATE) {
            binding.etvTitle.text =
                MentorValues.getString(com.zenlara.mentor.business.R.string.circles_enter_circle_name)
            binding.submitBtn.text =
                MentorValues.getString(com.zenlara.mentor.business.R.string.circles_create_circle_now)
            logger.info("Create circle Ui")
        } else {
            // Only join mode caps the input length; create mode keeps whatever filters the layout
            // defines.
            binding.codeEtv.filters = arrayOf(InputFilter.LengthFilter(6))
            binding.etvTitle.text =
                MentorValues.getString(com.zenlara.mentor.business.R.string.circles_enter_invite_code)
            binding.submitBtn.text =
                MentorValues.getString(com.zenlara.mentor.business.R.string.circles_join_circle_now)
            logger.info("Join circle Ui")
        }
    }

    //use it only for interactions
    private fun initInteraction() {
        binding.cancel.setOnClickListener {
            finish()
        }
        binding.etvContainer.setOnClickListener {
            showKeyboard()
        }
        // Only onTextChanged matters here; the view model derives submit enablement from the
        // current text and reports it through submitEnabled.
        binding.codeEtv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onTextChanged(s)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        binding.submitBtn.setOnClickListener {
            // The progress observer is registered on submit rather than in onCreate, so the dialog
            // only reacts after the user has submitted.
            observeShowProgressBar()
            val submitText = binding.codeEtv.text.toString()
            viewModel.handleUserActionSelection(type, submitText)
            logger.info("$type circle with name: $submitText")
        }
    }

    private fun proceedToDetail(circleId: String?) {
        // A null id shows a warning instead of navigating; both branches reach finish, so the user
        // leaves this screen either way.
        if (circleId == null) {
            showToast("Warning the circle id is null!!")
            logger.error("Circle id is null!!")
        } else {
            val intent = Intent(this, CircleDetailActivity::class.java)
            intent.putExtra(CircleDetailActivity.CIRCLE_ID, circleId)
            // Opens the detail screen on its leader board tab.
            intent.putExtra(CircleDetailActivity.LAUNCH_TAB,CircleDetailActivity.DETAIL_TYPE.CIRCLE_LEADER_BOARD.toString())
            startActivity(intent)
        }
        finish()
    }

    private fun showKeyboard() {
        binding.codeEtv.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT only requests the keyboard, so the system may decline to show it.
        imm.showSoftInput(binding.codeEtv, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun observeErrorMessage() {
        // Each error is a pair: first the ErrorType that picks the dialog text, second a message
        // that is shown only for RESPONSE_ERROR.
        viewModel.errorMessage.observe(this) { error ->
            when (error.first) {
                CreateJoinCircleViewModel.ErrorType.RESPONSE_ERROR -> {
                    DialogUtil.showOneOptionDialog(
                        WeakReference(this),
                        error.second,
                    )
                }
                CreateJoinCircleViewModel.ErrorType.NETWORK_ERROR -> {
                    DialogUtil.showOneOptionDialog(
                        WeakReference(this),
                        MentorValues.getString(com.zenlara.mentor.business.R.string.no_network),
                    )
                }
                else -> {
                    DialogUtil.showOneOptionDialog(
                        WeakReference(this),
                        MentorValues.getString(com.zenlara.mentor.business.R.string.internal_error),
                    )
                }
            }
        }
    }

    private fun observeSubmitEnabled() {
        viewModel.submitEnabled.observe(this) {
            // Text colour and enabled state come from the same flag, so a disabled button is also
            // drawn grey.
            if (it) {
                binding.submitBtn.setTextColor(
                    MentorValues.getColor(
                        com.zenlara.mentor.business.R.color.white_color
                    )
                )
            } else {
                binding.submitBtn.setTextColor(
                    MentorValues.getColor(
                        com.zenlara.mentor.business.R.color.terms_grey
                    )
                )
            }
            binding.submitBtn.isEnabled = it
        }
    }

    private fun observeShowProgressBar() {
        viewModel.showProgressBar.observe(this) {
            if (it) {
                showProgressBar()
            } else {
                dismissProgressBar()
            }
        }
    }

    private fun showProgressBar() {
        try {
            // A new dialog is built when none exists or the stored one is hidden, so a hidden
            // dialog is replaced rather than shown again.
            if(progressDialog == null || !progressDialog!!.isShowing) {
                logger.warn("Progress dialog was null")
                progressDialog = DialogUtil.progressBarBuilder(WeakReference(this))
            }
            progressDialog?.show()
        } catch (e: Exception) {
            logger.error("Error in showing progress dialog: ${e.localizedMessage}")
        }
    }

    private fun dismissProgressBar() {
        try {
            // Dismisses only a showing dialog; finally clears the field on every path, so the next
            // show always builds a fresh dialog.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            logger.warn("Error in dismissing progress dialog: ${e.localizedMessage}")
        } finally {
            progressDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any progress dialog still showing while the activity is destroyed, so it does not
        // outlive its window.
        dismissProgressBar()
    }
}
