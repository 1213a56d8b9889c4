/*
 * Builds the More screen of the main dashboard and runs its logout flow. On every resume it looks
 * up the views and shows or hides sections based on entitlement, environment and session flags. It
 * also builds the support and legal lists and wires click handlers. Those handlers either launch
 * activities or ask the host, through DashboardStartTasksCallback, to open web views and other
 * screens. Logout branches on shift or trip mode and on whether a trip is tracking: it may end the
 * trip session over the network, poll pending trip uploads every five seconds with retry dialogs,
 * and finally clear the session and close the activity after a delay. Dialog references kept in
 * fields are dismissed when the view is destroyed.
 */
package com.zenlara.mentor.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.MentorNotification
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.ui.activity.FormSessionActivity
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.storage.IncidentReportStorage
import com.zenlara.mentor.ui.activity.BarcodeCaptureActivity
import com.zenlara.mentor.ui.activity.DebugActivity
import com.zenlara.mentor.ui.activity.DocumentsActivity
import com.zenlara.mentor.ui.activity.FeedbackActivity
import com.zenlara.mentor.ui.activity.IncidentReportActivity
import com.zenlara.mentor.ui.activity.LocationTrackingDisclosureActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.NotificationSettingActivity
import com.zenlara.mentor.ui.activity.PhotoSelectActivity
import com.zenlara.mentor.ui.activity.QuickTourActivity
import com.zenlara.mentor.ui.activity.SupportActivity
import com.zenlara.mentor.ui.activity.UnitSettingActivity
import com.zenlara.mentor.ui.adapter.MoreItemAdapter
import com.zenlara.mentor.ui.callback.GenericResponseCallBack
import com.zenlara.mentor.ui.uimodel.MoreListItem
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.ListViewUtil
import com.jallatec.DataCollector.dataCollector.DataCollectorDataUtil
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.apache.log4j.Logger

/**
 * Most view fields are nullable and are reassigned on every resume, so click handlers work on
 * whatever the latest lookup found.
 */
class MoreFragment : MainFragment() {
    
    private var derInProgress: TextView? = null
    private var versionName: TextView? = null
    private lateinit var myDocumentsBtn: View
    private var audioCueSwitch: SwitchCompat? = null
    private var notificationView: View? = null
    private var photoBtn: View? = null
    private var ecoDriveProfileBtn: View? = null
    private var unitSwitch: View? = null
    private var unitText: TextView? = null
    private var dvirView: View? = null
    private var dvirButton: TextView? = null
    private var reportIncident: View? = null
    private var accidentReportSection: View? = null
    private var fnolAccidentSection: View? = null
    private var chinesSettingInformation: RelativeLayout? = null
    private var workHoursContainer: RelativeLayout? = null
    private var reportInProgress: TextView? = null
    private var reportDer: View? = null
    private var logoutView: View? = null
    /**
     * Generic progress dialog shown during the final logout delay; progressDialog below is the
     * separate dialog shown while waiting for trip uploads.
     */
    private var progressBar: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    private var noNetworkAlert: AlertDialog? = null
    private var logoutAlertDialog: AlertDialog? = null
    private var failedToGetTripSessionDialog: AlertDialog? = null
    /**
     * Shared by the event-report prompt and both no-network retry dialogs, so it holds only the
     * most recently shown of them, and only that one can be dismissed by onDestroyView.
     */
    private var noNetworkAlertDialog: AlertDialog? = null
    private var tripUploadRequestAlert: AlertDialog? = null
    /**
     * Counts failed end-trip-session calls: the first two failures show a retry dialog and the
     * third ends the trip anyway. Only the OK button of the final upload-failure dialog resets it.
     */
    private var tripSessionRequestCounter: Int = 0
    /**
     * Counts passes through isTripFilesUpload while the network is up: 1 starts the upload wait, 2
     * offers a retry, and 3 or more shows the final failure dialog. endTripManually sets it back
     * to 0.
     */
    private var tripUploadFailCounter: Int = 0
    /**
     * Number of five-second polls done in the current upload wait;
     * showProgressBarForUploadingTripFile resets it at the start of each wait.
     */
    private var tripUploadInternalCounter = 0
    private var devModeContainer: LinearLayout? = null
    private var devModeSelector: TextView? = null
    private var devIsOn: TextView? = null
    private var jerryView: RelativeLayout? = null
    private var audioCuesContainer: RelativeLayout? = null
    private val logger = Logger.getLogger(MoreFragment::class.java.simpleName)
    /**
     * Set in onAttach only when the host implements DashboardStartTasksCallback; otherwise it
     * stays null and every callback?. call in this class does nothing.
     */
    private var callback: DashboardStartTasksCallback? = null
    private var legalContainer: View? = null
    private var supportLv: ListView? = null
    private var legalLv: ListView? = null

    companion object {

        fun newInstance(): MoreFragment {
            return MoreFragment()
        }

        /**
         * Tap counters for the hidden dev-mode gesture. They live in the companion object, so all
         * instances share them and they outlive a recreated fragment.
         */
        var count: Int = 0
        var titleCount: Int = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashboardStartTasksCallback) {
            callback = context
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setOrientation(LinearLayout.VERTICAL)
        setTitle(MentorValues.getString(R.string.more))
    }

    /**
     * View lookups and listener wiring run on every resume rather than once per view, so the
     * sections reflect changes made in other screens, such as the unit choice read below.
     */
    override fun onResume() {
        super.onResume()
        initViewResources()
        initInteraction()
        updateDashboard()
        (activity as MainScreenActivity?)!!.aboveToolbar?.isClickable = false
        // isKm selects the km label and any other state shows mi. This must follow
        // initViewResources, because unitText is only found there.
        if (SessionManager.getInstance().isKm) {
            unitText!!.text = MentorValues.getString(R.string.km)
        } else {
            unitText!!.text = MentorValues.getString(R.string.mi)
        }
    }

    /**
     * Each dismiss sits in its own try, so one failing dismiss does not skip the rest.
     * logoutAlertDialog is dismissed whether or not it is showing. The others are dismissed, and
     * their fields cleared, only when they are showing.
     */
    override fun onDestroyView() {

        super.onDestroyView()
        try {
            if (logoutAlertDialog != null) {
                logoutAlertDialog?.dismiss()
                logoutAlertDialog = null
            }
        } catch (ignored: Exception) {
        }

        try {
            if (noNetworkAlert != null && noNetworkAlert!!.isShowing) {
                noNetworkAlert?.dismiss()
                noNetworkAlert = null
            }
        } catch (ignored: Exception) {
        }

        try {
            if (failedToGetTripSessionDialog != null && failedToGetTripSessionDialog!!.isShowing) {
                failedToGetTripSessionDialog?.dismiss()
                failedToGetTripSessionDialog = null
            }
        } catch (ignored: Exception) {
        }

        try {
            if (noNetworkAlertDialog != null && noNetworkAlertDialog!!.isShowing) {
                noNetworkAlertDialog?.dismiss()
                noNetworkAlertDialog = null
            }
        } catch (ignored: Exception) {
        }

        try {
            if (tripUploadRequestAlert != null && tripUploadRequestAlert!!.isShowing) {
                tripUploadRequestAlert!!.dismiss()
                tripUploadRequestAlert = null
            }
        } catch (ignored: Exception) {
        }

        // The progress fields are not cleared here; both dismiss helpers check isShowing, so
        // repeated calls do nothing.
        dismissTripUploadingProgressBar()
        dismissProgressBar()
    }

    /**
     * Runs from onResume and again after the dev-mode toggle. Some sections (the manufacturer
     * notice, work hours, documents, the update tab) are only ever set VISIBLE here, so a later
     * pass never hides them again.
     */
    private fun initViewResources() {

        versionName = requireView().findViewById(R.id.app_version_name)
        val version = MentorValues.getString(R.string.version) + " " + EdMentorApp.instance!!.getVersionName()
        versionName!!.text = version
        audioCueSwitch = requireView().findViewById(R.id.audio_cues_switch)
        audioCueSwitch!!.isChecked = SessionManager.getInstance().audioCuesState
        notificationView = requireView().findViewById(R.id.notification_view)
        photoBtn = requireView().findViewById(R.id.photo_item)
        // These two rows are searched in the whole activity hierarchy rather than only this
        // fragment's view.
        ecoDriveProfileBtn = requireActivity().findViewById(R.id.eco_drive_profile_item)
        myDocumentsBtn = requireActivity().findViewById(R.id.my_documents)

        unitSwitch = requireView().findViewById(R.id.unit_item)
        unitText = requireView().findViewById(R.id.unit_text)

        chinesSettingInformation = requireView().findViewById(R.id.chines_device_setting_section)
        if (SystemUtil.isChineseManufacturerDevice()) {
            chinesSettingInformation?.visibility = View.VISIBLE
        }

        // The click listener is attached even when the section stays hidden on other devices.
        chinesSettingInformation?.setOnClickListener {
            callback?.startChinesSettingUi()
        }

        workHoursContainer = requireView().findViewById(R.id.work_hours_setting_section)

        if (EntitlementManager.getInstance().isWorkHoursEnabled()) {
            workHoursContainer?.visibility = View.VISIBLE
            workHoursContainer?.setOnClickListener {
                callback?.startWorkHourUi()
            }
        }
        audioCuesContainer = requireView().findViewById(R.id.audio_cues_container)
        // The audio cue row is hidden in three environment variants and when isJustAbc is set; no
        // branch here shows it again.
        if (EnvironmentManager.isAmazon() || EnvironmentManager.isTsp() || EnvironmentManager.isDdpApp() || EntitlementManager.getInstance().isJustAbc()) {
            audioCuesContainer!!.visibility = View.GONE
        }

        // A new list and adapter are built on each pass. Clicks index supportItems by position,
        // and supportItems is the same list handed to the adapter, so each position maps to the
        // item built here.
        val supportItems = getSupportItems()
        supportLv = requireView().findViewById(R.id.support_list)
        val moreItemAdapter = MoreItemAdapter(requireActivity(), supportItems)
        supportLv!!.adapter = moreItemAdapter
        supportLv!!.isFocusable = false
        ListViewUtil.setMoreListViewHeightBasedOnChildren(supportLv!!)
        supportLv!!.setOnItemClickListener { _, view, position, _ ->
            supportItems[position].clickListener.onClick(view)
        }

        legalContainer = requireView().findViewById(R.id.legal_container)
        val legalItems = getLegalItems()
        legalLv = requireView().findViewById(R.id.legal_list)
        val moreItemAdapter2 = MoreItemAdapter(requireActivity(), legalItems)
        legalLv!!.adapter = moreItemAdapter2
        legalLv!!.isFocusable = false
        ListViewUtil.setMoreListViewHeightBasedOnChildren(legalLv!!)
        // Same position-to-item mapping as the support list, using legalItems.
        legalLv!!.setOnItemClickListener { _, view, position, _ ->
            legalItems[position].clickListener.onClick(view)
        }

        logoutView = requireView().findViewById(R.id.logout_more)
        // These use the nullable view property, so a missing view leaves the field null and the ?.
        // calls below skip it.
        dvirView = view?.findViewById(R.id.dvcr_more)
        dvirButton = view?.findViewById(R.id.dvir_button)
        reportIncident = requireView().findViewById(R.id.report_an_incident)
        reportInProgress = requireView().findViewById(R.id.incident_report_in_progress)
        reportDer = requireView().findViewById(R.id.report_der)
        derInProgress = requireView().findViewById(R.id.incident_der_report_in_progress)
        accidentReportSection = requireView().findViewById(R.id.accident_reporting_section)
        fnolAccidentSection = requireView().findViewById(R.id.report_incident_section)

        // The row needs both trip-based mode and DVCR enabled. Its button asks the host to start
        // the barcode reader or OCR with false.
        if (EntitlementManager.getInstance().isTripBase() && EntitlementManager.getInstance().isDvcrEnabled()) {
            dvirView?.visibility = View.VISIBLE
            dvirButton?.setOnClickListener {
                callback?.startBarcodeReaderOrOcr(false)
            }
        } else {
            dvirView?.visibility = View.GONE
        }

        // With DER enabled the row shows, and its in-progress marker is set INVISIBLE rather than
        // GONE, so the marker keeps its space.
        if (EntitlementManager.getInstance().isDerEnabled()) {
            reportDer!!.visibility = View.VISIBLE
            if (derIsInProgress()) {
                derInProgress!!.visibility = View.VISIBLE
            } else {
                derInProgress!!.visibility = View.INVISIBLE
            }
        } else {
            reportDer!!.visibility = View.GONE
        }

        // The section shows when FNOL is enabled or when the second session flag tested here is
        // set. For example, FNOL with DER hides the incident row and leaves only the DER row. FNOL
        // without DER shows the incident row with its in-progress marker. The flag without FNOL
        // shows the section with only the accident info row.
        if (EntitlementManager.getInstance().isFnolEnabled() || SessionManager.getInstance().isBayer) {
            fnolAccidentSection!!.visibility = View.VISIBLE
            if (EntitlementManager.getInstance().isFnolEnabled()) {

                if (EntitlementManager.getInstance().isDerEnabled()) {
                    reportIncident!!.visibility = View.GONE
                } else {
                    reportIncident!!.visibility = View.VISIBLE
                    // A fresh storage object is created on each pass only to read whether any
                    // incident report is in progress.
                    val storage = IncidentReportStorage()
                    val isIncidentInProgress = storage.isAnyCurrentIncidentReportInProgress
                    if (isIncidentInProgress) {
                        reportInProgress!!.visibility = View.VISIBLE
                    } else {
                        reportInProgress!!.visibility = View.INVISIBLE
                    }
                }
            } else {
                reportIncident!!.visibility = View.GONE
            }

            if (SessionManager.getInstance().isBayer) {
                accidentReportSection?.visibility = View.VISIBLE
                accidentReportSection?.setOnClickListener {
                    callback?.showAccidentInfoPage()
                }
            } else {
                accidentReportSection?.visibility = View.GONE
            }
        } else {
            fnolAccidentSection!!.visibility = View.GONE
        }

        devModeContainer = view?.findViewById(R.id.dev_mode_container)
        devModeSelector = view?.findViewById(R.id.dev_mode_selector)
        devIsOn = requireView().findViewById(R.id.dev_is_on)

        // In dev mode the container shows the user id and build variant, and its selector opens
        // DebugActivity. The hidden gesture in initInteraction toggles the mode.
        if (SessionManager.getInstance().isDev) {
            devModeContainer?.visibility = View.VISIBLE
            devIsOn!!.text =
                SessionManager.getInstance().userId + ", " + EdMentorApp.instance!!.buildVariant
            devModeSelector?.setOnClickListener {
                startActivity(Intent(activity, DebugActivity::class.java))
            }
        } else {
            devModeContainer?.visibility = View.GONE
        }

        // The update tab appears only when both conditions hold, and this code never hides it
        // again. Its click hands a weak activity reference to the upgrade dialog helper.
        if (EnvironmentManager.isChinaApp() && SessionManager.getInstance().isNeedToForceUpgrade) {
            val _upDateAppTab = requireView().findViewById<View>(R.id.update_app_tab)
            val _currentVersion = requireView().findViewById<TextView>(R.id.current_app_version)
            val _outOfDateMessage = requireView().findViewById<TextView>(R.id.out_of_date_message)
            val _textToUpdateText = requireView().findViewById<TextView>(R.id.click_to_show_update_message)
            _upDateAppTab.visibility = View.VISIBLE
            _currentVersion.text = MentorValues.getString(R.string.version) + ":" + EdMentorApp.instance!!.getVersionName()
            val outOfDateMessageFull = "(" + MentorValues.getString(R.string.out_of_date) + ")"
            _outOfDateMessage.text = outOfDateMessageFull
            _textToUpdateText.setOnClickListener {
                val weakReference = WeakReference<Activity>(activity)
                DialogUtil.showDragonUpgradeDialog(weakReference)
            }
        }
        // Unchecked cast: the view with this id must be a RelativeLayout, or the cast throws.
        jerryView = requireView().findViewById<View>(R.id.jerry_view) as RelativeLayout
        if (EntitlementManager.getInstance().isInsuranceEnabled()) {
            jerryView?.visibility = View.VISIBLE
            jerryView?.setOnClickListener {
                EventTracker.trackFirebaseEvent("Show_Jerry_Offer_More_Page")
                // Logs an analytics event and asks the host to open the insurance screen, passing
                // "mentor_more" as the source.
                callback?.showInsuranceActivity("mentor_more")
            }
        } else {
            jerryView?.visibility = View.GONE
        }

        // The documents row is shown and wired only when in-app courses are available.
        if (EntitlementManager.getInstance().hasInAppCourses()) {
            myDocumentsBtn.visibility = View.VISIBLE
            myDocumentsBtn.setOnClickListener{
                val intent = Intent(activity, DocumentsActivity::class.java)
                requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * True only when saved answers exist and their formData is non-null and non-empty; null
     * answers and an empty form both mean no report is in progress. This decides the in-progress
     * marker and whether the DER row resumes the form or prompts for a new one.
     */
    private fun derIsInProgress(): Boolean {
        val savedAnswers = SessionManager.getInstance().cacheHelper.getDerSavedAnswer()
        return (savedAnswers != null && savedAnswers.formData != null && !savedAnswers.formData!!.isEmpty())
    }
    /**
     * Builds the support list in the order contact support, guide, FAQs, then quick tour unless
     * the environment excludes it. Each item's lambda runs at click time, so the FAQ and
     * quick-tour targets are chosen when tapped, while the guide URL is fixed when the list is
     * built.
     */
    private fun getSupportItems(): List<MoreListItem> {
        val supportItems = ArrayList<MoreListItem>()
        val contactSupport = MoreListItem(MentorValues.getString(R.string.contact_support)) {
            EventTracker.trackFirebaseEvent("More_Contact_Support")
            // Three environment variants open FeedbackActivity preset to the "other" category with
            // the support source. All others open SupportActivity.
            if (EnvironmentManager.isAmazon() || EnvironmentManager.isTsp() || EnvironmentManager.isDdpApp()) {
                val feedbackActivity = Intent(activity, FeedbackActivity::class.java)
                feedbackActivity.putExtra(
                    FeedbackActivity.feedback_category_id,
                    R.string.other
                )
                feedbackActivity.putExtra(
                    FeedbackActivity.feedback_source,
                    FeedbackActivity.feedback_source_support
                )
                requireActivity().startActivity(feedbackActivity)
            } else {
                val supportActivity = Intent(activity, SupportActivity::class.java)
                requireActivity().startActivity(supportActivity)
            }
        }

        val faqSelector = MoreListItem(MentorValues.getString(R.string.faqs)) {
            EventTracker.trackFirebaseEvent("More_FAQs")
            // The checks run in order and the first match wins, so an environment matching two
            // checks gets the URL of the earlier one.
            val faqsUrl = if (EnvironmentManager.isAmazon())
                MentorValues.getString(R.string.dsp_faqs_url)
            else if (EnvironmentManager.isChinaApp())
                MentorValues.getString(R.string.china_faqs_url)
            else if (EnvironmentManager.isConsumer())
                MentorValues.getString(R.string.family_faqs_url)
            else if (EnvironmentManager.isTsp())
                MentorValues.getString(R.string.tsp_faqs_url)
            else if (EnvironmentManager.isDdpApp())
                MentorValues.getString(R.string.ddp_faqs_url)
            else MentorValues.getString(R.string.faqs_url)

            callback?.startWebView(faqsUrl, MentorValues.getString(R.string.faqs))
        }

        val quickTourSelector = MoreListItem(MentorValues.getString(R.string.quick_tour)) {
            EventTracker.trackFirebaseEvent("Quick_Tour")
            // Two environment groups open tutorial video URLs in a web view. All others start
            // QuickTourActivity with false passed to its intent builder.
            if (EnvironmentManager.isFleet() || EnvironmentManager.isTsp()) {
                callback?.startWebView(
                    MentorValues.getString(R.string.fleet_tutorial_video_url),
                    MentorValues.getString(R.string.quick_tour)
                )
            } else if (EnvironmentManager.isDdpApp()) {
                callback?.startWebView(
                    MentorValues.getString(R.string.ddp_tutorial_video_url),
                    MentorValues.getString(R.string.quick_tour)
                )
            } else {
                val quickTour = QuickTourActivity.getQuickTourIntent(requireActivity(), false)
                requireActivity().startActivity(quickTour)
            }
        }

        // Evaluated once when the list is built. isTripBase decides only for environments not
        // matched earlier: trip-based users get guide_url and the rest get guide_url_shift.
        val guideUrl = if (EnvironmentManager.isChinaApp()) {
            MentorValues.getString(R.string.china_guide_url)
        } else if(EnvironmentManager.isAmazon()) {
            MentorValues.getString(R.string.amazon_dsp_guide_url)
        } else if(EnvironmentManager.isTsp()) {
            MentorValues.getString(R.string.tsp_guide_url)
        } else if(EnvironmentManager.isDdpApp()) {
            MentorValues.getString(R.string.ddp_guide_url)
        }else if(EnvironmentManager.isConsumer()) {
            MentorValues.getString(R.string.families_guide_url)
        } else if(EntitlementManager.getInstance().isTripBase){
            MentorValues.getString(R.string.guide_url)
        }else MentorValues.getString(R.string.guide_url_shift)

        val guide = MoreListItem(MentorValues.getString(R.string.guide)) {
            EventTracker.trackFirebaseEvent("Guide")

            callback?.startWebView(guideUrl, MentorValues.getString(R.string.guide))
        }

        supportItems.add(contactSupport)
        supportItems.add(guide)
        supportItems.add(faqSelector)
        // Quick tour is left out in three environments, so the list holds three or four items.
        if (!EnvironmentManager.isAmazon() && !EnvironmentManager.isDdpApp() && !EnvironmentManager.isChinaApp())
            supportItems.add(quickTourSelector)

        return supportItems
    }

    /**
     * Terms of service always comes first. With privacy-consent checking off, the privacy policy
     * is added. With it on, the consent notice is added only when there are no in-app courses, so
     * consent checking plus courses yields neither privacy entry. The location disclosure row
     * depends on the session flag.
     */
    private fun getLegalItems(): List<MoreListItem> {
        val legalItems = ArrayList<MoreListItem>()
        val tos = MoreListItem(MentorValues.getString(R.string.terms_of_service)) {
            EventTracker.trackFirebaseEvent("More_TOS")
            val tosUrl = if (EnvironmentManager.isChinaApp()) MentorValues.getString(R.string.china_tos_url) else MentorValues.getString(R.string.tos_url)
            callback?.startWebView(tosUrl, MentorValues.getString(R.string.terms_of_service))
        }

        val privacy = MoreListItem(MentorValues.getString(R.string.privacy_policy)) {
            EventTracker.trackFirebaseEvent("More_PP")
            val privacyUrl = if (EnvironmentManager.isChinaApp()) MentorValues.getString(R.string.china_privacy_url) else MentorValues.getString(R.string.privacy_url)
            callback?.startWebView(privacyUrl, MentorValues.getString(R.string.privacy_policy))
        }

        val disclosure = MoreListItem(MentorValues.getString(R.string.activity_recording_disclosure)) {
            EventTracker.trackFirebaseEvent("More_DISCLOSURE")
            val disclosureActivity = Intent(activity, LocationTrackingDisclosureActivity::class.java)
            requireActivity().startActivity(disclosureActivity)
        }

        val privacyPolicy = MoreListItem(MentorValues.getString(R.string.mentor_privacy_notice)) {
            EventTracker.trackFirebaseEvent("More_Privacy_Consent")
            // Asks the host to show the consent screen, passing true.
            callback?.showUserNeedToGaveConsentUi(true)
        }

        legalItems.add(tos)
        if (!EnvironmentManager.shouldCheckForUserPrivacyConsent)
            legalItems.add(privacy)
        if (SessionManager.getInstance().shouldShowLocationDisclousre())
            legalItems.add(disclosure)
        if (EnvironmentManager.shouldCheckForUserPrivacyConsent && !EntitlementManager.getInstance().hasInAppCourses())
            legalItems.add(privacyPolicy)

        return legalItems
    }

    /**
     * Sets listeners on views that initViewResources found, so it must run after that method;
     * onResume calls both in that order.
     */
    private fun initInteraction() {
        versionName!!.setOnClickListener {
            // Hidden dev-mode gesture. For example, version taps 1 to 4 only raise count. Tap 5
            // resets both counters, tints the label and binds a listener to the toolbar title.
            // Title taps 1 to 4 raise titleCount, and tap 5 flips isDev. Because count is shared,
            // it is reset whenever the container holds another fragment.
            count++
            if (requireActivity().supportFragmentManager.findFragmentById(R.id.fragment_container) !is MoreFragment) {
                count = 0
                titleCount = 0
            }
            if (count == 5) {
                count = 0
                titleCount = 0
                versionName!!.setTextColor(requireContext().resources.getColor(R.color.averageColor))
                val myActivity = myActivity
                val myView = myActivity!!.aboveToolbar!!.findViewById<View>(R.id.toolbar_middle_text)!!
                (myView as TextView).setOnClickListener {
                    titleCount++
                    if (titleCount == 5) {
                        val isDev = SessionManager.getInstance().isDev
                        SessionManager.getInstance().isDev = !isDev
                        versionName!!.setTextColor(MentorValues.getColor(R.color.divider_grey))
                        if (SessionManager.getInstance().isDev) {
                            showToast("Dev mode enabled", Toast.LENGTH_LONG)
                        } else {
                            // Disabling dev mode also disables the dev entitlement
                            SessionManager.getInstance().setDevEntitlement(false)
                            showToast("Dev mode disabled", Toast.LENGTH_LONG)
                        }
                        // Re-running the lookups shows or hides the dev container at once.
                        initViewResources()
                    }
                }
            }
        }

        // Both states are saved through SessionManager; turning cues off also logs a second
        // analytics event.
        audioCueSwitch!!.setOnCheckedChangeListener { _, state ->
            EventTracker.trackFirebaseEvent("More_Audio_Cue")
            if (state) {
                SessionManager.saveAudioCuesAndUpdateTheFlag(requireContext(), true)
            } else {
                SessionManager.saveAudioCuesAndUpdateTheFlag(requireContext(), false)
                EventTracker.trackFirebaseEvent("Audio_Cue")
            }
        }

        notificationView!!.setOnClickListener {
            val notificationSetting =
                Intent(activity, NotificationSettingActivity::class.java)
            requireActivity().startActivity(notificationSetting)
        }

        unitSwitch!!.setOnClickListener {
            val unitSetting =
                Intent(activity, UnitSettingActivity::class.java)
            requireActivity().startActivity(unitSetting)
        }

        photoBtn!!.setOnClickListener {
            EventTracker.trackFirebaseEvent("More_Photo")
            // Without camera permission the host is asked to request it, and photo selection is
            // not opened.
            if (MentorPermission.hasCameraPermission()) {
                val photoSelectActivity = Intent(activity, PhotoSelectActivity::class.java)
                requireActivity().startActivity(photoSelectActivity)
            } else {
                callback?.requestCameraPermissions()
            }
        }

        reportDer!!.setOnClickListener {
            EventTracker.trackFirebaseEvent("Der_Report_Event_More_Page")
            // A saved DER form resumes in FormSessionActivity; otherwise the user is asked whether
            // to start a new event report.
            if (derIsInProgress()) {
                val derReport = Intent(activity, FormSessionActivity::class.java)
                requireActivity().startActivity(derReport)
            } else {
                showMessageForDer()
            }
        }

        reportIncident!!.setOnClickListener {
            // Logs the same event name as the DER row, then opens IncidentReportActivity.
            EventTracker.trackFirebaseEvent("Der_Report_Event_More_Page")
            val incidentReport =
                Intent(activity, IncidentReportActivity::class.java)
            requireActivity().startActivity(incidentReport)
        }

        logoutView!!.setOnClickListener {
            // Shift-based users branch three ways: tracking with network goes to the shift
            // handler, tracking offline shows a no-network alert, and not tracking goes to
            // handleLogoutWhenNoTrackingTrip. Otherwise, tracking online goes to endTripAndLogout.
            // For example, a trip-based user with no trip running skips every network check here.
            // The shift branch checks SessionManager.isNetworkAvailable, while the trip branch
            // checks NetworkUtil.
            when {
                EntitlementManager.getInstance().isShiftBase -> {
                    if (SessionManager.getInstance().isTracking) {
                        if (SessionManager.getInstance().isNetworkAvailable) {
                            handleLogoutWhenShiftBaseAndTrackingTrip()
                        } else {
                            showNoNetworkAlert()
                        }
                    } else {
                        handleLogoutWhenNoTrackingTrip()
                    }
                }
                SessionManager.getInstance().isTracking -> {
                    logger.warn("Trying to logout for Trip and No DVCR while tracking")
                    if (NetworkUtil.isNetworkAvailable()) {
                        endTripAndLogout()
                    } else {
                        showNoNetworkAlert()
                    }
                }
                else -> {
                    logger.warn("Trying to logout for Trip and No DVCR when trip already finished")
                    handleLogoutWhenNoTrackingTrip()
                }
            }
        }

        ecoDriveProfileBtn?.setOnClickListener {
        }
    }

    /**
     * Non-cancelable prompt: Yes starts barcode capture for a new event report and No just closes
     * it. The dialog is stored in noNetworkAlertDialog, replacing any reference held there. Any
     * exception while building it is only logged.
     */
    private fun showMessageForDer() {
        try {
            val message = MentorValues.getString(R.string.contact_emergency_service_any_injuries) +
                    "\n\n" + MentorValues.getString(R.string.like_create_event_report)
            noNetworkAlertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.report_an_event)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                    MentorValues.getString(R.string.yes)
                ) { _, _ ->
                    startBarCodeForDer()
                }
                .setNegativeButton(
                    MentorValues.getString(R.string.no)
                ) { _, _ ->
                }.show()
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    /**
     * Passes 8000 as an extra under BarcodeCaptureActivity.request_code. The activity is started
     * with startActivity, so no result returns to this fragment.
     */
    private fun startBarCodeForDer() {
        val barcodeCaptureActivity = Intent(activity, BarcodeCaptureActivity::class.java)
        barcodeCaptureActivity.putExtra(BarcodeCaptureActivity.request_code, 8000)
        requireActivity().startActivity(barcodeCaptureActivity)
    }

    /**
     * Auto-start and auto shift start/stop users end the session and upload without being asked.
     * DVCR-enabled users are blocked with an environment-specific message. Three environment
     * groups are blocked with the end-route message. Any other user is asked to confirm.
     */
    private fun handleLogoutWhenShiftBaseAndTrackingTrip(){
        if (EntitlementManager.getInstance().isAutoStart()) {
            logger.info("Auto Start Trip")
            getEndTripSessionAndUploadingTripFiles()
        } else if (EntitlementManager.getInstance().isAutoShiftStartStop()) {
            logger.info("Auto Stop Shift Trip")
            getEndTripSessionAndUploadingTripFiles()
        } else if (EntitlementManager.getInstance().isDvcrEnabled()) {
            val message = if(EnvironmentManager.isAmazon()) {
                MentorValues.getString(R.string.please_finish_current_trip_before_logout)
            } else {
                MentorValues.getString(R.string.please_finish_current_trip_before_logout_tsp)
            }
            blockShiftBaseUserFromLogoutIfTripInProgress(message)
        } else {
            if(EnvironmentManager.isDdpApp() || EnvironmentManager.isTsp() || EnvironmentManager.isAmazon()) {
                blockShiftBaseUserFromLogoutIfTripInProgress(MentorValues.getString(R.string.you_must_end_route_before_logout))
            } else {
                confirmEndTripAndLogout()
            }
        }
    }

    /**
     * OK starts the end-session request; Cancel leaves the trip running. contextRef.get()!!
     * requires the fragment to still have an activity when this is called.
     */
    private fun confirmEndTripAndLogout(){
        logger.info("No post DVCR - Notify the user")
        val contextRef: WeakReference<Context> = WeakReference(activity)
        logoutAlertDialog = AlertDialog.Builder(contextRef.get()!!)
            .setTitle(R.string.confirm_log_out)
            .setMessage(R.string.trip_end_logout_message)
            .setCancelable(false).setNegativeButton(R.string.cancel) { _, _ ->
            }.setPositiveButton(R.string.ok) { _, _ ->
                getEndTripSessionAndUploadingTripFiles()
            }.show()
    }

    /**
     * The dialog has only an OK button that closes it; logout does not proceed.
     */
    private fun blockShiftBaseUserFromLogoutIfTripInProgress(errorMessage: String){
        logger.info("No post DVCR - Block the user form logout")
        val contextRef: WeakReference<Context> = WeakReference(activity)
        logoutAlertDialog = AlertDialog.Builder(contextRef.get()!!)
            .setMessage(errorMessage)
            .setCancelable(false).setPositiveButton(R.string.ok) { _, _ ->
            }.show()
    }

    /**
     * With trips still in progress and a network, old trips are processed before endTripAndLogout,
     * which then waits on any that remain. Offline, the flow stops at an alert. With no trips in
     * progress, logout starts at once.
     */
    private fun handleLogoutWhenNoTrackingTrip() {
        logger.info("handling Logout When No Tracking Trip")
        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            if (NetworkUtil.isNetworkAvailable()) {
                SessionManager.getInstance().processOldTrips()
                endTripAndLogout()
            } else {
                showNoNetworkAlert()
            }
        } else {
            endTripAndLogout()
        }
    }

    /**
     * Closes any trip-upload progress dialog before showing the single-button no-network dialog;
     * failures are logged only.
     */
    private fun showNoNetworkAlert() {
        logger.info("no network for logout")
        dismissTripUploadingProgressBar()
        try {
            val contextRef: WeakReference<Activity> = WeakReference(activity)
            DialogUtil.showOneOptionDialog(
                contextRef, MentorValues.getString(R.string.no_network)
            )
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    /**
     * Sends the end-trip-session request on the AsyncTask thread pool. On success the trip ends
     * and the upload step starts. On failure the counter rises: the first and second failures show
     * a retry dialog, and the third logs a warning and ends the trip anyway. Offline, a retry
     * dialog appears instead of the request.
     */
    private fun getEndTripSessionAndUploadingTripFiles() {
        if (SessionManager.getInstance().isNetworkAvailable) {
            val sessionApiResponseAsync = NetworkTask.EndTripSessionNetworkCall(
                requireActivity(),
                GenericResponseCallBack { genericResponse ->
                    if (genericResponse.isSuccessful) {
                        endTripManually()
                    } else {
                        tripSessionRequestCounter++
                        if (tripSessionRequestCounter < 3) {
                            showFailedToGetEndTripSessionDialog()
                        } else {
                            logger.warn("Failed to send end session api")
                            endTripManually()
                        }
                    }
                })
            sessionApiResponseAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            showNoNetworkAlertForGettingEndTripSession()
        }
    }

    /**
     * Cancel just closes the dialog. Try again repeats the whole end-session step, including its
     * network check.
     */
    private fun showNoNetworkAlertForGettingEndTripSession() {
        try {
            noNetworkAlertDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(R.string.no_network)
                .setCancelable(false)
                .setNegativeButton(
                    MentorValues.getString(R.string.cancel)
                ) { _, _ -> }
                .setPositiveButton(
                    MentorValues.getString(R.string.try_again)
                ) { _, _ -> getEndTripSessionAndUploadingTripFiles() }.show()
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    /**
     * Non-cancelable with only Try again, so the user retries until the third failure lets the
     * trip end.
     */
    private fun showFailedToGetEndTripSessionDialog() {
        failedToGetTripSessionDialog = AlertDialog.Builder(requireActivity())
            .setMessage(MentorValues.getString(R.string.trip_upload_fail_try_again))
            .setCancelable(false)
            .setPositiveButton(
                MentorValues.getString(R.string.try_again)
            ) { _, _ ->
                getEndTripSessionAndUploadingTripFiles()
            }.create()
        failedToGetTripSessionDialog?.show()
    }

    /**
     * Stops the trip through SessionManager and resets the upload counter, so the next
     * isTripFilesUpload pass counts as the first.
     */
    private fun endTripManually() {
        SessionManager.getInstance().stopManualTripWithNoDvcr()
        tripUploadFailCounter = 0
        isTripFilesUpload()
    }

    /**
     * Each online pass raises tripUploadFailCounter and picks a step. At 1, pending trips start
     * the five-second polling. At 2, a dialog offers to rerun it. At 3 or more, a final failure
     * dialog appears whose OK resets both counters and leaves the user logged in. At any step, no
     * pending trips means logout. Offline passes show a retry alert without counting. For example,
     * a polling round that times out comes back here with the counter at 2 and gets the retry
     * dialog.
     */
    private fun isTripFilesUpload() {
        when {
            SessionManager.getInstance().isNetworkAvailable -> {
                tripUploadFailCounter++

                when {
                    tripUploadFailCounter == 1 -> {
                        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                            showProgressBarForUploadingTripFile()
                        } else {
                            startLogoutAndCloseActivity()
                        }
                    }
                    tripUploadFailCounter < 3 -> {
                        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                            try {
                                tripUploadRequestAlert =
                                    AlertDialog.Builder(activity)
                                        .setMessage(R.string.trip_upload_fail_try_again)
                                        .setCancelable(false)
                                        .setPositiveButton(
                                            MentorValues.getString(R.string.try_again)
                                        ) { _, _ -> showProgressBarForUploadingTripFile() }
                                        .show()
                            } catch (e: Exception) {
                                logger.error("Error: ${e.localizedMessage}")
                            }
                        } else {
                            startLogoutAndCloseActivity()
                        }
                    }
                    else -> {
                        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                            try {
                                tripUploadRequestAlert =
                                    AlertDialog.Builder(activity).setTitle(R.string.trip_upload_fail)
                                        .setMessage(R.string.trip_upload_fail_message)
                                        .setCancelable(false)
                                        .setPositiveButton(
                                            MentorValues.getString(R.string.ok)
                                        ) { _, _ ->
                                            tripUploadFailCounter = 0
                                            tripSessionRequestCounter = 0
                                            dismissTripUploadingProgressBar()
                                        }.show()
                            } catch (e: Exception) {
                                logger.error("Error: ${e.localizedMessage}")
                            }
                        } else {
                            startLogoutAndCloseActivity()
                        }
                    }
                }
            }
            else -> {
                showNoNetworkAlertUploadTripFilesFailed()
            }
        }
    }

    private fun showNoNetworkAlertUploadTripFilesFailed() {
        dismissTripUploadingProgressBar()
        try {
            noNetworkAlertDialog =
                AlertDialog.Builder(activity).setTitle(R.string.error_title)
                    .setMessage(R.string.no_network)
                    .setCancelable(false)
                    .setPositiveButton(
                        MentorValues.getString(R.string.try_again)
                    ) { _, _ -> isTripFilesUpload() }.show()
        } catch (e: Exception) {
            logger.error("Error: ${e.localizedMessage}")
        }
    }

    /**
     * Resets the poll counter so each round gets up to nine checks. It then processes old trips,
     * shows the upload dialog and starts polling, or logs out if nothing is pending. Any exception
     * closes the upload dialog and stops the flow.
     */
    private fun showProgressBarForUploadingTripFile() {
        tripUploadInternalCounter = 0
        try {
            if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
                SessionManager.getInstance().processOldTrips()
                showTripUploadingProgressBar()
                checkAfterDelayTripFileState()
            } else {
                startLogoutAndCloseActivity()
            }
        } catch (e: Exception) {
            logger.error("failed to check the trip upload ${e.localizedMessage}")
            dismissTripUploadingProgressBar()
        }
    }

    /**
     * Posts one check to the main looper after 5000 ms and re-posts itself while trips remain and
     * the network is up. A round ends when no trips are pending (logout), when the counter passes
     * 8, or when the network is gone (retry alert). Passing 8 happens on the ninth check, about 45
     * s in, and hands control back to isTripFilesUpload.
     */
    private fun checkAfterDelayTripFileState() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            {
                when {
                    SessionManager.getInstance().numberOfTripsInProgress > 0 -> {
                        tripUploadInternalCounter++
                        when {
                            tripUploadInternalCounter > 8 -> {
                                dismissTripUploadingProgressBar()
                                isTripFilesUpload()
                            }
                            SessionManager.getInstance().isNetworkAvailable -> {
                                checkAfterDelayTripFileState()
                            }
                            else -> {
                                showNoNetworkAlertUploadTripFilesFailed()
                            }
                        }
                    }
                    else -> {
                        dismissTripUploadingProgressBar()
                        startLogoutAndCloseActivity()
                    }
                }
            }, 5000
        )
    }

    /**
     * Stops the tracked trip with a manual end trigger, clears sessionId and stops the data
     * collector service before checking for pending trips. If any are pending, they are processed
     * and the upload dialog shows for a fixed 15000 ms. Logout then proceeds whether or not the
     * uploads finished.
     */
    private fun endTripAndLogout() {
        logger.info("logout, Start to shutting down the data collector")
        SessionManager.getInstance().stopTrip(DataCollectorDataUtil.EndTrigger.MANUAL_END)
        SessionManager.getInstance().sessionId = ""
        SessionManager.getInstance().stopDataCollectorService()

        if (SessionManager.getInstance().numberOfTripsInProgress > 0) {
            SessionManager.getInstance().processOldTrips()
            showTripUploadingProgressBar()
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                logoutAndDismissProgressBar()
            } ,15000)
        } else {
            startLogoutAndCloseActivity()
        }
    }

    /**
     * Delegates to startLogoutAndCloseActivity, which dismisses the upload dialog itself.
     */
    private fun logoutAndDismissProgressBar() {
        startLogoutAndCloseActivity()
    }

    /**
     * Every logout path ends here. It swaps the upload dialog for the generic progress dialog,
     * hides three notifications and logs the event. It then asks the host for external sign-out
     * and a login reminder when the session calls for them. Both session checks run before
     * clearSession.
     */
    private fun startLogoutAndCloseActivity() {
        logger.info("Starting to logging out")
        dismissTripUploadingProgressBar()

        showProgressBar()

        // hide notification when user logout
        MentorNotification.hideMessageNotification()

        // hide endShift notification
        MentorNotification.hideEndShiftNotification()

        // hide token expire notification
        MentorNotification.hideTokenExpireNotification()

        EventTracker.trackFirebaseEvent("More_Logout")

        // azure logout
        if (SessionManager.getInstance().isUserLoggedInWithAzure) {
            callback?.logoutAzure()
        }

        if (SessionManager.getInstance().shouldNotifyUserToLogin()) {
            callback?.scheduleLoginReminder()
        }

        // clear session
        SessionManager.getInstance().clearSession()

        // A one-shot timer fires after 10000 ms to close the progress dialog, ask the host for the
        // launch activity and finish this activity. TimerTask.run executes on the Timer's own
        // thread, and timer.cancel inside it ends that thread after this single run. If scheduling
        // throws, the activity finishes at once without asking for the launch activity.
        try {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    // remove process bar after 10 seconds
                    dismissProgressBar()
                    callback?.startLaunchActivity()
                    activity?.finish()
                    logger.info("Done to logging out")
                }
            }, 10000)
        } catch (e: Exception) {
            dismissProgressBar()
            logger.error("Failed to delay ${e.localizedMessage}")
            activity?.finish()
            logger.info("Done to logging out")
        }
    }

    /**
     * Created only while an activity is present, and non-cancelable, so the back key cannot close
     * it during the upload wait.
     */
    private fun showTripUploadingProgressBar() {
        try {
            val contextRef: WeakReference<Activity> = WeakReference(activity)
            if (contextRef.get() != null) {
                progressDialog = DialogUtil.createProgressDialog(
                    contextRef, MentorValues.getString(R.string.uploading_trip_please_wait)
                )
                progressDialog?.setCancelable(false)
                progressDialog?.show()
            }
        } catch (e: Exception) {
            logger.error("Showing Trip Uploading ProgressBar, ${e.localizedMessage}")
        }
    }

    /**
     * Same pattern as the upload dialog, using the generic progress builder; errors are logged
     * only.
     */
    private fun showProgressBar() {
        try {
            val contextRef: WeakReference<Activity> = WeakReference(activity)
            if (contextRef.get() != null) {
                progressBar = DialogUtil.progressBarBuilder(contextRef)
                progressBar?.setCancelable(false)
                progressBar?.show()
            }
        } catch (e: Exception) {
            logger.error("Showing ProgressBar error: ${e.localizedMessage}")
        }
    }

    /**
     * Leaves the field set; the isShowing check makes a second call do nothing, and exceptions
     * from a dialog whose window is gone are ignored.
     */
    private fun dismissProgressBar() {
        try {
            if (progressBar != null && progressBar!!.isShowing) {
                progressBar?.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun dismissTripUploadingProgressBar() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }


    /**
     * Hides the back button and done text in the shared toolbar and paints the toolbar and status
     * bar with above_toolbar_color. myActivity and its aboveToolbar must be non-null.
     */
    private fun updateDashboard() {
        val backText =
            myActivity!!.aboveToolbar!!.findViewById<View>(R.id.left_back_button) as ImageView
        backText.visibility = View.GONE
        val rightDoneText =
            myActivity!!.aboveToolbar!!.findViewById<View>(R.id.left_done_text) as TextView
        rightDoneText.visibility = View.GONE

        myActivity!!.aboveToolbar!!.setBackgroundColor(resources.getColor(R.color.above_toolbar_color))
        requireActivity().window.statusBarColor = resources.getColor(R.color.above_toolbar_color)
    }

    /**
     * Supplies the layout resource that this screen's view lookups expect.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_more
    }
}
