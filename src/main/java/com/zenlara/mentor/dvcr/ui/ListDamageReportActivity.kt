/*
 * Swaps one fragment at a time into report_fragment_container as the guided fragments call back
 * through GuidedReportLocationCallback. Each callback either moves ReportManager's current indexes
 * or shows the next fragment. The camera step stores the indexes in ReportManager, and
 * onActivityResult reads them back, compresses the photo, attaches its name to the current part
 * and continues with gotoNextItem. Submitting stamps the time spent and the submit time, uploads
 * the body with DVIRUploadTask, then ends the trip for a post-trip report or opens a trip session
 * for any other type, retrying through a dialog. The report is ReportManager's shared instance,
 * fetched in onCreate, so every step reads and writes the same object.
 */
package com.zenlara.mentor.dvcr.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenlara.mentor.business.R
import com.zenlara.mentor.dvcr.ReportManager
import com.zenlara.mentor.dvcr.model.ReportType
import com.zenlara.mentor.dvcr.ui.callback.GuidedReportLocationCallback
import com.zenlara.mentor.dvcr.ui.fragment.GuidedReportItemDetailFragment
import com.zenlara.mentor.dvcr.ui.fragment.GuidedReportListFragment
import com.zenlara.mentor.dvcr.ui.fragment.GuidedReportLocationFragment
import com.zenlara.mentor.dvcr.ui.fragment.GuidedReportOtherTakePhotoFragment
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.DVIRReportResponse
import com.zenlara.mentor.network.tasks.DVIRUploadTask
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.callback.BackgroundTaskListenerWithStatus
import com.zenlara.mentor.ui.callback.ParingResponseCallBack
import com.zenlara.mentor.util.Util
import org.apache.log4j.Logger

/**
 * The guided damage report over ReportManager's report: location by location ("start_welcome_page"
 * opens on the overview list instead), part details, photos and other-damage comments, then submit.
 * A sent pre-trip report opens the trip session and starts the data collector; after a post-trip report is
 * sent the trip is ended and its files uploaded.
 */
class ListDamageReportActivity : BaseReportActivity(), GuidedReportLocationCallback {
    private val log = Logger.getLogger(ListDamageReportActivity::class.java.simpleName)
    /**
     * Counts start-session attempts for this activity's lifetime and is only ever incremented.
     * Once it reaches 3, each later failure dialog also offers Cancel.
     */
    private var tripSessionRequestCounter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_damage_report)
        // The report is a process-wide instance. The activity keeps it in the inherited
        // reportManager field, so the callbacks below and the fragments work on the same report.
        reportManager = ReportManager.getReportInstance()
        // With no categories there is nothing to walk through. Finishing here keeps the first
        // fragment from being built for category index 0 of an empty list.
        if (reportManager.categories.isEmpty()) {
            log.error("No damage report to show")
            finish()
            return
        }
        // On recreation the fragment manager restores the last shown fragment itself, so the first
        // one is only added on a fresh start.
        if (savedInstanceState == null) {
            show(if (intent.getBooleanExtra("start_welcome_page", false)) GuidedReportListFragment.newInstance(0, this)
                 else GuidedReportLocationFragment.newInstance(0, this))
        }
    }

    /**
     * Each step replaces the container's content and adds no back-stack entry.
     * commitAllowingStateLoss lets network callbacks switch fragments even after the activity's
     * state was saved, but a change made then is not part of that saved state.
     */
    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.report_fragment_container, fragment).commitAllowingStateLoss()
    }

    /**
     * The indexes are stored first because onActivityResult reads them back from ReportManager,
     * not from parameters, once the camera returns in a later callback.
     */
    override fun gotoTakePhotoUi(currentIndex: Int, subCategoryIndex: Int) {
        reportManager.setCurrentCategoryIndex(currentIndex)
        reportManager.setCurrentSubCategoryIndex(subCategoryIndex)
        try {
            // If preparing the file or launching the camera throws, the error is only logged and
            // the current fragment stays.
            imageUri = getImageUri(currentIndex, subCategoryIndex)
            takePhoto(imageUri)
        } catch (e: Exception) {
            log.error("Can't prepare the photo file", e)
        }
    }

    /** The next part of this location, else the next location, else the overview to submit. */
    override fun gotoNextItem(currentIndex: Int, subCategoryIndex: Int) {
        val parts = reportManager.categories[currentIndex].subItemsList
        // Example: a location with 3 parts at subCategoryIndex 2 has no next part, so the next
        // location is asked for. -1 means none is left, and the overview list opens on the current
        // location so the report can be submitted.
        when {
            subCategoryIndex + 1 < parts.size -> show(GuidedReportItemDetailFragment.newInstance(currentIndex, subCategoryIndex + 1, this))
            reportManager.getNextLocationIndex(currentIndex) != -1 -> show(GuidedReportLocationFragment.newInstance(reportManager.getNextLocationIndex(currentIndex), this))
            else -> show(GuidedReportListFragment.newInstance(currentIndex, this))
        }
    }

    /**
     * The chosen child index is stored in ReportManager before the other-damage photo screen for
     * that child is shown.
     */
    override fun gotoOtherUi(currentIndex: Int, subCategoryIndex: Int, subCategoryChildIndex: Int) {
        reportManager.setCurrentSubCategoryChildIndex(subCategoryChildIndex)
        show(GuidedReportOtherTakePhotoFragment.newInstance(currentIndex, subCategoryIndex, subCategoryChildIndex, this))
    }

    /**
     * The overview list opens at the category that ReportManager currently points to.
     */
    override fun handelHamburgerMenu() = show(GuidedReportListFragment.newInstance(reportManager.currentCategoryIndex, this))
    override fun clickOnCategory(categeryIndex: Int) = show(GuidedReportLocationFragment.newInstance(categeryIndex, this))
    override fun clickOnSubCategory(categeryIndex: Int, subCategryIndex: Int) = show(GuidedReportItemDetailFragment.newInstance(categeryIndex, subCategryIndex, this))
    override fun onInspectionButtonClick(currentCategoryIndex: Int) = show(GuidedReportItemDetailFragment.newInstance(currentCategoryIndex, 0, this))
    override fun takePhoto(currentCategoryIndex: Int, subCategoryIndex: Int, itemName: String?) = gotoTakePhotoUi(currentCategoryIndex, subCategoryIndex)

    /**
     * Example: back from location 3 shows location 2. Back from location 0 goes to the overview
     * list rather than closing the activity.
     */
    override fun onBackPressed(currentCategoryIndex: Int) {
        if (currentCategoryIndex > 0) show(GuidedReportLocationFragment.newInstance(currentCategoryIndex - 1, this))
        else show(GuidedReportListFragment.newInstance(0, this))
    }

    /** Called once the driver confirmed closing: the unsent report is dropped. */
    override fun closeReport() = finishTheReportAfterPostDvcrCompleted()

    override fun clickOnSubmitButton() {
        // Totals the time first so the stored seconds include the current visit.
        // timeSpentInReportScreen is in milliseconds, so 95 400 ms is stored as 95 s after integer
        // division.
        updateTotalTime()
        reportManager.setTimeUserSpentInUi((timeSpentInReportScreen / 1000).toInt())
        reportManager.setSubmitTime(System.currentTimeMillis())
        // The upload runs as a background task, and its answer arrives in onTaskComplete on the
        // object passed here.
        DVIRUploadTask(this, reportManager.getReportBody(false), object : ParingResponseCallBack {
            // A null response means the upload failed; the report stays so it can be sent again.
            override fun onTaskComplete(response: DVIRReportResponse?) = when {
                response == null -> Toast.makeText(this@ListDamageReportActivity, R.string.guided_report_submit_failed, Toast.LENGTH_LONG).show()
                // A post-trip report ends the trip and uploads its files. Any other type falls to
                // the else branch and opens a new trip session.
                reportManager.reportType == ReportType.POST -> getEndTripSessionAndUploadingTripFiles()
                else -> startTripSession()
            }
        }).execute()
    }

    /** A failed request offers OK to ask again; Cancel, from the third request on, drops the pairing and the report. */
    private fun startTripSession() {
        // Incremented before each request. The first failure dialog follows attempt 1, and Cancel
        // first appears on the dialog that follows attempt 3.
        tripSessionRequestCounter++
        NetworkTask.StartTripSessionTask(this) { response ->
            if (response.isSuccessful) {
                // The collector is started and the report closed only on success. OK on the
                // failure dialog repeats this whole method, which counts another attempt.
                startDataCollectorService()
                finishTheReportAfterPostDvcrCompleted()
            } else AlertDialog.Builder(this).setMessage(R.string.internal_error).setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> startTripSession() }
                .apply { if (tripSessionRequestCounter >= 3) setNegativeButton(R.string.cancel) { _, _ ->
                    SessionManager.getInstance().run { setPairSessionId(""); dvirPreId = "" }
                    // Clearing the pair session id and the pre-trip report id means the next trip
                    // session request carries no pair id, and a later post-trip body gets no
                    // pre_id.
                    finishTheReportAfterPostDvcrCompleted()
                } }
                .show()
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4000 is the request code this result is matched on. A cancelled capture or any other
        // request leaves the screen as it is.
        if (requestCode != 4000 || resultCode != RESULT_OK) return
        // The indexes are copied now because the compression callback runs later, when
        // ReportManager's current indexes may have moved on.
        val category = reportManager.currentCategoryIndex
        val part = reportManager.currentSubCategoryIndex
        // rotatedBitmap is an inherited field and is filled before CompressTask starts.
        rotatedBitmap = grabImage(imageUri)
        val name = Util.getStandardPhotoName(reportManager.categories[category].subItemsList[part].itemKey)
        CompressTask(this, name, object : BackgroundTaskListenerWithStatus {
            override fun onTaskComplete(status: Boolean) {
                // The photo is attached only when compression reported success, but the flow moves
                // to the next item either way. A failed compression leaves the part without that
                // photo.
                if (status) reportManager.addPhotoToSubCategory(name + PHOTO_FILE_EXTENSION)
                gotoNextItem(category, part)
            }
        }).execute()
    }
}
