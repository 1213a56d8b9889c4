/*
 * Runs one dynamic, form-based course step. It builds a DynamicCourseViewModel over
 * MvrCourseStorageImpl, then mirrors the view model's flows onto the buttons, progress bar and
 * dialogs. While the activity is resumed, it collects courseStep and turns each step into a title,
 * a list of elements and a tag-to-text translation map, then hands them to a new FromViewAdapter.
 * User edits go back through UserUpdateAnswerCallBack to viewModel.answerUpdated. The exit dialog
 * and the error dialog share one alertDialog field.
 */
package com.zenlara.mentor.mvr.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityDynamicCourseBinding
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.reposistory.MvrCourseStorageImpl
import com.zenlara.mentor.mvr.ui.adapter.FromViewAdapter
import com.zenlara.mentor.mvr.ui.view.PreLoadingLayoutManager
import com.zenlara.mentor.mvr.ui.view.UserUpdateAnswerCallBack
import com.zenlara.mentor.mvr.ui.viewmodel.DynamicCourseViewModel
import com.zenlara.mentor.mvr.ui.viewmodel.DynamicCourseViewModelFactory
import com.zenlara.mentor.ui.activity.EdBaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class DynamicCourseActivity : EdBaseActivity(){

    companion object {
        val logger: Logger = Logger.getLogger("DynamicCourseActivity")
    }

    lateinit var binding: ActivityDynamicCourseBinding
    lateinit var viewModel: DynamicCourseViewModel
    lateinit var adapter: FromViewAdapter
    /**
     * Set only when a dialog is first shown, so every use checks isInitialized first. Both the
     * exit dialog and the error dialog reuse this field.
     */
    lateinit var alertDialog: AlertDialog
    /**
     * Holds the courseStep collector started in onResume so onPause can cancel it. It is null
     * while the activity is paused.
     */
    private var courseStepJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_course)
        val viewModelFactory = DynamicCourseViewModelFactory(MvrCourseStorageImpl())
        viewModel = ViewModelProvider(this, viewModelFactory)[DynamicCourseViewModel::class.java]
        initializeUi()
    }

    private fun initializeUi() {

        // The close icon and the continue button start hidden or disabled until their flows emit.
        binding.closeIcon.visibility = View.GONE
        binding.saveCompleteButton.isEnabled = false

        binding.formBackButton.setOnClickListener {
            viewModel.onBackButtonClick()
        }

        val layoutManager = PreLoadingLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        layoutManager.setPages(16)
        binding.formRecyclerView.layoutManager = layoutManager

        lifecycleScope.launch {
            viewModel.showErrorMessage.collect {
                // Only non-empty messages open a dialog.
                if(it.isNotEmpty()) {
                    showErrorDialog(it)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.enableContinueButton.collect {
                binding.saveCompleteButton.isEnabled = it
            }
        }

        lifecycleScope.launch {
            viewModel.showContinueButton.collect {
                binding.saveButtonContainer.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        binding.saveCompleteButton.setOnClickListener {
            viewModel.saveAndContinue()
        }

        binding.closeIcon.setOnClickListener {
            showExistMessageAndFinish()
        }

        lifecycleScope.launch {
            viewModel.showCloseButton.collect {
                binding.closeIcon.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        lifecycleScope.launch {
            viewModel.existAndShowMessage.collect{ isShow ->
                if(isShow) {
                    showExistMessageAndFinish()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                // The back button is disabled while loading, so it cannot be tapped mid-load.
                binding.formBackButton.isEnabled = !isLoading
            }
        }
    }

    private fun showExistMessageAndFinish() {
        // Any dialog still showing, including an error dialog, is dismissed first, so the exit
        // message always replaces it. Its OK button finishes the activity.
        if (this::alertDialog.isInitialized && alertDialog.isShowing) {
            alertDialog.dismiss()
        }
        alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.mvr_exit_message_title)
            .setMessage(R.string.mvr_exit_message_body)
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                finish()
            }
            .create()

        alertDialog.show()
    }

    private fun showErrorDialog(msg: String) {
        try {
            // The error dialog is skipped when any dialog is already showing. This means a visible
            // exit message is not replaced, and later errors that arrive while a dialog is up are
            // dropped.
            if(!this::alertDialog.isInitialized || !alertDialog.isShowing) {
                alertDialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error_title))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()

                alertDialog.show()
            }
        } catch (e: Exception) {
            logger.error("Failed to show error dialog: ${e.localizedMessage}")
        }
    }

    override fun onResume() {
        super.onResume()

        // Cancelling the old collector before launching a new one keeps a repeated resume from
        // running two collectors that both rebuild the adapter.
        courseStepJob?.cancel()
        courseStepJob = lifecycleScope.launch {
            viewModel.courseStep.collect { courseStep ->
                try {
                    binding.formTitle.text = courseStep.renderMetadata.formStructure.metadata.name
                    // Only the first element group of the first page is shown. If either list is
                    // empty, indexing throws, and the catch below logs the error while the
                    // previous UI stays as it was.
                    val pageElements =
                        courseStep.renderMetadata.formStructure.pages[0].elementGroups[0].elements
                    val formTranslations = courseStep.renderMetadata.formTranslations

                    val savedUserAnswer = courseStep.renderMetadata.formData

                    // Create a map and updated list shown on the UI while loading the view
                    val translations: Map<String, String> = if (formTranslations.isEmpty()) {
                        HashMap()
                    } else {
                        // Entries with a null translation are dropped, and for duplicate tags the
                        // last entry wins. For example, (a,"x"), (b,null), (a,"y") gives {a="y"}.
                        formTranslations.filter { it.translation != null }.associate { item ->
                            item.translationTag to item.translation!!
                        }
                    }

                    setViewAdaptor(pageElements, translations, savedUserAnswer)
                } catch (e: Exception) {
                    logger.error("Failed to update UI: ${e.localizedMessage}")
                }
            }
        }
    }


    private fun setViewAdaptor(
        pageElements: List<Element>,
        translations: Map<String, String>,
        savedAnswered: Map<String, Any>?
    ) {

        // Each emission replaces the whole adapter instead of updating it. Clearing the item
        // animator means the rebuilt list appears without change animations.
        binding.formRecyclerView.adapter = null
        binding.formRecyclerView.itemAnimator = null

        adapter = FromViewAdapter(object : UserUpdateAnswerCallBack {
            override fun userUpdateAnswer(
                newAnswer: Any?,
                currentItemId: String,
                isAnswerProvided: Boolean
            ) {
                // Every edit is forwarded with its item id and whether an answer was provided.
                viewModel.answerUpdated(currentItemId, newAnswer, isAnswerProvided)
            }
        })

        // submit the item to the list.
        adapter.setData(pageElements, translations, savedAnswered)
        binding.formRecyclerView.adapter = adapter
    }

    override fun onPause() {
        // Stops collecting steps while paused; onResume starts a new collector.
        courseStepJob?.cancel()
        courseStepJob = null
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A dialog left showing when the activity is destroyed would leak its window, so it is
            // dismissed here. Failures are only logged.
            if(this::alertDialog.isInitialized && alertDialog.isShowing) {
                alertDialog.dismiss()
            }
        } catch (e: Exception) {
            logger.error("Failed to dismiss the dialog: ${e.localizedMessage}")
        }
    }
}
