/*
 * Shows a documents screen with a report section and a privacy-notice entry, both opening
 * DynamicCourseActivity. onCreate inflates the data-bound layout, gets a DocumentsViewModel from a
 * factory built around MvrCourseStorageImpl, then calls initializeUi. initializeUi sets click
 * listeners and starts one coroutine per view-model flow, mapping each emitted boolean onto a
 * view's visibility or the report icon's drawable.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityDocumentsViewBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.mvr.reposistory.MvrCourseStorageImpl
import com.zenlara.mentor.mvr.ui.DynamicCourseActivity
import com.zenlara.mentor.ui.manager.DocumentsViewModel
import com.zenlara.mentor.ui.manager.DocumentsViewModelFactory
import kotlinx.coroutines.launch

class DocumentsActivity: EdBaseActivity() {
    lateinit var binding: ActivityDocumentsViewBinding

    lateinit var manager: DocumentsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityDocumentsViewBinding>(this, R.layout.activity_documents_view)
        val dynamicCourseViewModelFactory = DocumentsViewModelFactory(MvrCourseStorageImpl())
        // ViewModelProvider scopes the view model to this activity, so the factory runs only when
        // no instance exists yet, such as on first creation.
        manager = ViewModelProvider(this, dynamicCourseViewModelFactory)[DocumentsViewModel::class.java]
        // Must come after both lateinit fields are assigned, since initializeUi reads binding and
        // manager at once.
        initializeUi()
    }

    private fun initializeUi() {
        binding.privacyNotice.setOnClickListener {
            val intent = Intent(this, DynamicCourseActivity::class.java)
            EventTracker.trackFirebaseEvent("More_Privacy_Consent")
            // This extra separates the privacy route from the report-section click, which starts
            // the same activity with no extras.
            intent.putExtra("consent_subject_privacy", true)
            startActivity(intent)
        }

        binding.backArrowDocuments.setOnClickListener {
            finish()
        }

        // Each flow needs its own coroutine because collect suspends while the flow keeps
        // emitting; lifecycleScope cancels all of them when the activity is destroyed.
        lifecycleScope.launch {
            manager.isLoading.collect {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        lifecycleScope.launch {
            manager.showMyReport.collect {
                binding.mvrReportSection.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        lifecycleScope.launch {
            manager.showReportYellowIcon.collect {
                // A false value leaves the current drawable untouched, so whichever colour flow
                // last emitted true decides the icon.
                if (it) {
                    binding.mvReportStateIcon.setImageDrawable(resources.getDrawable(R.drawable.exclamation_yellow_icon, null))
                }
            }
        }

        lifecycleScope.launch {
            manager.showReportRedIcon.collect {
                if (it) {
                    binding.mvReportStateIcon.setImageDrawable(resources.getDrawable(R.drawable.error_icon, null))
                }
            }
        }

        lifecycleScope.launch {
            manager.showReportGreenIcon.collect {
                if (it) {
                    binding.mvReportStateIcon.setImageDrawable(resources.getDrawable(R.drawable.completion_icon, null))
                }
            }
        }

        lifecycleScope.launch {
            // Whether the icon shows is controlled only here, apart from which drawable the colour
            // flows set.
            manager.showReportIcon.collect {
                binding.mvReportStateIcon.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        binding.mvrReportSection.setOnClickListener {
            startActivity(Intent(this, DynamicCourseActivity::class.java))
        }
    }
}
