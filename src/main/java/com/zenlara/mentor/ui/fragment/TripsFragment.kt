/*
 * Shows the user's trips in two tabs: trips from the last seven days and older trips. It also
 * offers pull-to-refresh, bulk drive-mode editing of selected recent trips, an optional insurance
 * offer card, and opening one trip's detail when an id is passed in the arguments. onStart reads
 * the session's trip list, sorts it, splits it into the two tab lists, binds the views, wires the
 * listeners and then shows the current tab. Between onResume and onPause the fragment is
 * registered for TRIP_LIST cache updates, which re-read and re-split the list through
 * refreshContents. The edit button is the fragment's own toolbar button in the defender
 * environment and the activity's aboveToolbar feedback_button otherwise.
 */
package com.zenlara.mentor.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.listener.TripUpdateListener
import com.zenlara.mentor.network.model.TripUploadResult
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.activity.InsuranceActivity
import com.zenlara.mentor.ui.adapter.TripsAdapter
import com.zenlara.mentor.ui.animation.AnimationFactory
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zhy.android.percent.support.PercentLinearLayout

import java.lang.ref.WeakReference
import java.util.Locale

import org.apache.log4j.Logger

/**
 * Implements CacheUpdateListener so that CachePolicyManager can call onCacheUpdated, but only
 * while onResume has registered it and onPause has not yet unregistered it.
 */
class TripsFragment : MainFragment(), CachePolicyManager.CacheUpdateListener {
    val log: Logger = Logger.getLogger("TripsFragment")
    /**
     * Holds the session's trip list. It is nullable because refreshContents tolerates a missing
     * session list. The result of sortByDate is never used, so the sort call is relied on to order
     * this list itself.
     */
    private var myTripList: List<Trip>? = ArrayList()
    /**
     * The two lists below are cleared and refilled by extractTripList rather than replaced, and
     * these same instances are handed to every TripsAdapter built here.
     */
    private var last7DaysTripList: ArrayList<Trip> = ArrayList()
    private var olderTripList: ArrayList<Trip> = ArrayList()
    private lateinit var noTripMessage: TextView
    private lateinit var tripListView: RecyclerView
    private var tripAdapter: TripsAdapter? = null
    private lateinit var last7DaysTab: TextView
    private lateinit var olderTab: TextView
    private lateinit var driverModeContainer: View
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var personalModeContainer: View
    private lateinit var passengerModeContainer: View
    private lateinit var modeSelectionView: View
    private lateinit var lvArea: View
    private lateinit var defenderTripToolbar: ConstraintLayout
    private lateinit var editButton: TextView
    private lateinit var pageTitle: TextView
    /**
     * True between showEdit and hideEdit. It is passed to each new adapter so rows show selection
     * controls, and it is reset in onStart and when switching to the older tab.
     */
    private var inBatchEdit = false
    /**
     * Taken from the SessionManager singleton when the fragment is constructed and used for the
     * detail download, batch updates and the UI flag.
     */
    private var cacheHelper = SessionManager.getInstance().cacheHelper
    /**
     * Set only outside the defender environment, and only when the host activity implements the
     * interface. It stays null otherwise, so calls through it do nothing.
     */
    private var callback: DashboardStartTasksCallback? = null
    private lateinit var progressBarContainer: RelativeLayout
    /**
     * The selected tab. As a field it outlives onStart, so coming back to the same fragment
     * instance keeps the last tab chosen.
     */
    private var type = TRIP_LIST_TYPE.LAST_7_DAYS_LIST
    /**
     * The last dialog from showDialog, kept so onPause can dismiss it.
     */
    private var alertDialog: AlertDialog? = null
    lateinit var jerryView: View

    /**
     * In the defender environment no callback is taken, because the insurance button there starts
     * InsuranceActivity directly.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!EnvironmentManager.isDefender()) {
            if (context is DashboardStartTasksCallback) {
                callback = context
            }
        }
    }

    /**
     * Called from onResume and onCacheUpdated. It re-reads and re-splits the session list, then
     * pushes the list for the current tab into the adapter and toggles the list and the empty
     * message to match. The recent tab reuses the existing adapter through updateData; the older
     * tab gets a new adapter.
     */
    private fun refreshContents() {
        log.info("On Refresh Contents " + isAdded)
        // Stops the swipe spinner first, so a refresh ends even when the list is null or the
        // fragment is detached.
        refreshCompleted()
        myTripList = SessionManager.getInstance().userTripsList
        if (myTripList != null) {
            // Sorting happens before extractTripList, as in onStart, so the two split lists are
            // filled in date order.
            DateUtil.sortByDate(myTripList!!, false)
        }
        extractTripList()
        // Cache callbacks can arrive after the fragment leaves its activity. updateAdapter calls
        // requireActivity, which throws when the fragment is not added.
        if (isAdded && myTripList != null) {

            if (type == TRIP_LIST_TYPE.LAST_7_DAYS_LIST) {
                tripAdapter?.updateData(last7DaysTripList, inBatchEdit)
            } else {
                updateAdapter()
            }
            // The empty message text is not changed here; its wording stays whatever updateList
            // last set for the tab.
            val shownList = if (type == TRIP_LIST_TYPE.LAST_7_DAYS_LIST) last7DaysTripList else olderTripList
            tripListView.visibility = if (shownList.isEmpty()) View.GONE else View.VISIBLE
            noTripMessage.visibility = if (shownList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun getLayoutId() = R.layout.fragment_trips

    override fun onStart() {
        super.onStart()

        myTripList = SessionManager.getInstance().userTripsList
        // Unlike refreshContents, this assumes the session list is non-null; the !! throws
        // otherwise.
        DateUtil.sortByDate(myTripList!!, false)
        extractTripList()
        setTitle(MentorValues.getString(R.string.trips))
        // A restarted fragment begins outside batch edit, even if it was in edit mode when it
        // stopped.
        inBatchEdit = false

        // Binding must come first, because initInteraction and switchToTab use the lateinit views
        // that initViewResource assigns.
        initViewResource()
        initInteraction()
        TripDisputeManager.instance.cleanList()

        if (arguments != null) {
            val tripId = arguments?.getString(tripDetailId)
            // onStart runs again each time the user returns. For example, opening with an id shows
            // the detail, and after pressing back onStart sees tripDetailVisited true and does not
            // reopen it.
            if (tripId != null && !tripDetailVisited) {
                tripDetailVisited = true
                val trip = SessionManager.getInstance().getUserTrip(tripId)
                // A cached trip that is ready opens at once. Otherwise the details are downloaded
                // and the detail opens from the callback.
                if (TripDataUtil.isTripReadyForShowing(trip)) {
                    val intent = TripDataUtil.getTripDetailIntent(context, trip!!)
                    intent.putExtra("type", "DETAIL")
                    intent.putExtra("trip_id", tripId)
                    activity?.startActivity(intent)
                } else {
                    val activityReference = WeakReference(activity)
                    // The spinner is shown only while the activity still exists and is not
                    // finishing.
                    if (activityReference.get() != null && !activityReference.get()!!.isFinishing) {
                        progressBarContainer.visibility = View.VISIBLE
                    }
                    cacheHelper.downloadTripDetails(tripId, object : NetworkTaskCallback {
                        override fun onTaskComplete() {
                            progressBarContainer.visibility = View.GONE
                            // The downloaded trip is read from the CurrentTrip singleton, not from
                            // a callback argument.
                            val downloadedTrip = CurrentTrip.getInstance().currentTrip
                            if (TripDataUtil.isTripReadyForShowing(downloadedTrip)) {
                                try {
                                    // context may be null by the time the download finishes. Any
                                    // exception while building or starting the intent is logged
                                    // instead of propagated.
                                    val intent = TripDataUtil.getTripDetailIntent(context, downloadedTrip!!)
                                    intent.putExtra("type", "DETAIL")
                                    intent.putExtra("trip_id", tripId)
                                    context?.startActivity(intent)

                                } catch (e: Exception) {
                                    log.error("Failed to show the trip detail, " + e.localizedMessage)
                                }
                            } else {
                                // No message is shown if the fragment is no longer attached when the
                                // download callback fires.
                                activity?.let { Toast.makeText(it, MentorValues.getString(R.string.internal_error), Toast.LENGTH_SHORT).show() }
                            }
                        }

                        override fun onTaskFailed() {
                            progressBarContainer.visibility = View.GONE
                            activity?.let { Toast.makeText(it, MentorValues.getString(R.string.internal_error), Toast.LENGTH_SHORT).show() }
                        }

                        override fun onFailedNoNetwork() {
                            progressBarContainer.visibility = View.GONE
                            activity?.let { Toast.makeText(it, MentorValues.getString(R.string.no_network), Toast.LENGTH_SHORT).show() }
                        }
                    })
                }
            }
        }

        // Runs last, so the list, the edit button and the tab colours reflect the current type
        // after everything above is set up.
        switchToTab()
    }

    /**
     * Lives only as long as this fragment instance and is not written to the arguments or any
     * saved state.
     */
    private var tripDetailVisited = false

    /**
     * Binds every lateinit view, adjusts the mode panel for the consumer environment, creates the
     * first adapter for the current tab, and decides whether the insurance offer card is shown.
     */
    private fun initViewResource() {
        swipeContainer = requireView().findViewById(R.id.swipeContainer)

        driverModeContainer = requireView().findViewById(R.id.driver_container)
        passengerModeContainer = requireView().findViewById(R.id.passenger_container)
        personalModeContainer = requireView().findViewById(R.id.personal_container)

        val isConsumer = EnvironmentManager.isConsumer()
        // The consumer environment offers only driver and passenger, so each takes half the width
        // and the personal option is hidden.
        if (isConsumer) {
            (driverModeContainer.layoutParams as PercentLinearLayout.LayoutParams).percentLayoutInfo.widthPercent.percent = 0.5f
            driverModeContainer.requestLayout()
            (passengerModeContainer.layoutParams as PercentLinearLayout.LayoutParams).percentLayoutInfo.widthPercent.percent = 0.5f
            passengerModeContainer.requestLayout()
            personalModeContainer.visibility = View.GONE
        }

        modeSelectionView = requireView().findViewById(R.id.batch_mode_select)

        swipeContainer.setColorSchemeResources(android.R.color
                .holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)

        last7DaysTab = requireView().findViewById(R.id.last_7_days_tab)
        olderTab = requireView().findViewById(R.id.older_tab)

        noTripMessage = requireView().findViewById(R.id.no_trip_message)
        tripListView = requireView().findViewById(R.id.trips_recycler_view)
        lvArea = requireView().findViewById(R.id.lv_area)

        defenderTripToolbar =  requireView().findViewById(R.id.defender_trips_toolbar)
        editButton =  requireView().findViewById(R.id.edit_trip_mode)
        pageTitle = requireView().findViewById(R.id.trip_page_title)

        progressBarContainer = requireView().findViewById(R.id.progressBarContainer)

        tripListView.layoutManager = LinearLayoutManager(activity)
        // The first adapter is never in edit mode; showEdit rebuilds it when editing starts.
        tripAdapter = if (type == TRIP_LIST_TYPE.LAST_7_DAYS_LIST) {
            TripsAdapter(requireActivity(), last7DaysTripList, false)
        } else {
            TripsAdapter(requireActivity(), olderTripList, false)
        }
        tripListView.adapter = tripAdapter

        jerryView = requireView().findViewById(R.id.jerry_view)
        // The card needs all three conditions: the device locale country is US, the session says
        // to show the offer, and the user already has at least one trip.
        if (Locale.getDefault().country.equals("US", ignoreCase = true) && SessionManager.getInstance().shouldShowInsuranceOffer() && !SessionManager.getInstance().isUserDoesNotHaveAnyTripYet) {
            jerryView.visibility = View.VISIBLE

            jerryView.findViewById<ImageView>(R.id.close_button).setOnClickListener {
                EventTracker.trackFirebaseEvent("Close_Jerry_Offer_Trip_Page")
                // On the last allowed showing, a single-option dialog stops the offer for good
                // when confirmed. Until then the card stays visible. Earlier showings let the user
                // postpone the offer or decline it.
                if (SessionManager.getInstance().isLastTimeToShowInsuranceOffer) {
                    DialogUtil.showOneOptionDialog(WeakReference(activity), MentorValues.getString(R.string.insurance_found_in_more), object :
                        DialogOneOptionClickListener {
                        override fun onOptionClicked() {
                            SessionManager.getInstance().setNoShowForInsuranceOffer()
                            jerryView.visibility = View.GONE
                        }
                    })
                } else {
                    DialogUtil.showCancelOptionForJerryInsurance(requireActivity() as Activity, object : JerryCloseOptionCallbacks {
                        override fun onReminderMeLaterSelection() {
                            EventTracker.trackFirebaseEvent("Close_Jerry_Reminder_Me_Later_Selection")
                            SessionManager.getInstance().setNextTimeForShowingInsuranceOffer()
                            jerryView.visibility = View.GONE
                        }

                        override fun onNotInterestingSelection() {
                            EventTracker.trackFirebaseEvent("Close_Jerry_Not_Interesting_Selection")
                            SessionManager.getInstance().setNoShowForInsuranceOffer()
                            jerryView.visibility = View.GONE
                        }
                    })
                }
            }
            jerryView.findViewById<TextView>(R.id.show_me_saving_button).setOnClickListener {
                EventTracker.trackFirebaseEvent("Show_Jerry_Offer_Trip_Page")
                // Defender starts InsuranceActivity itself with the campaign id. Other
                // environments delegate to the host activity, which does nothing when callback is
                // null.
                if (EnvironmentManager.isDefender()) {
                    val intent = Intent(requireActivity(), InsuranceActivity::class.java)
                    intent.putExtra("Campaign_id", "mentor-trips")
                    requireActivity().startActivity(intent)
                } else {
                    callback?.showInsuranceActivity("mentor-trips")
                }
            }
        } else {
            jerryView.visibility = View.GONE
        }
    }

    /**
     * Wires the edit button, the refresh gesture, the three drive-mode buttons and the tab
     * switches. The !! on the toolbar lookups requires the host activity and its aboveToolbar to
     * exist.
     */
    private fun initInteraction() {
        if (EnvironmentManager.isDefender()){
            defenderTripToolbar.visibility = View.VISIBLE
            if (type == TRIP_LIST_TYPE.OLDER_LIST) {
                editButton.visibility = View.GONE
            }
            editButton.setOnClickListener { handleEditButton() }
        }
        else if (!EntitlementManager.getInstance().isShiftBase && type != TRIP_LIST_TYPE.OLDER_LIST) {
            myActivity?.aboveToolbar?.findViewById<Button>(R.id.feedback_button)!!.setOnClickListener { handleEditButton() }
        } else {
            modeSelectionView.visibility = View.GONE
            myActivity?.aboveToolbar?.findViewById<Button>(R.id.feedback_button)!!.visibility = View.GONE
        }
        /*For download data from server*/
        swipeContainer.setOnRefreshListener { CachePolicyManager.instance.refreshTripRelatedCache(true) }

        /*Change driver mode listener*/
        driverModeContainer.setOnClickListener { tripBatchUpdate(TripDriveMode.DRIVER) }

        passengerModeContainer.setOnClickListener { tripBatchUpdate(TripDriveMode.PASSENGER) }

        personalModeContainer.setOnClickListener { tripBatchUpdate(TripDriveMode.PERSONAL) }

        // Tab clicks act only on a real change, so tapping the active tab does not rebuild the
        // list.
        last7DaysTab.setOnClickListener {
            if (type != TRIP_LIST_TYPE.LAST_7_DAYS_LIST) {
                type = TRIP_LIST_TYPE.LAST_7_DAYS_LIST
                switchToTab()
            }
        }

        olderTab.setOnClickListener {
            if (type != TRIP_LIST_TYPE.OLDER_LIST) {
                type = TRIP_LIST_TYPE.OLDER_LIST
                switchToTab()
            }
        }
    }

    /**
     * Reads the state from the panel's visibility rather than from inBatchEdit. showEdit makes the
     * panel VISIBLE only when its slide animation ends.
     */
    private fun handleEditButton(){
        EventTracker.trackFirebaseEvent("Trips_Bulk_Edit")
        if (modeSelectionView.visibility == View.GONE) {
            showEdit()
        } else {
            hideEdit()
        }
    }

    /**
     * Splits the sorted list in order, so both tab lists stay date-sorted. The !! requires every
     * trip to have a startTimestamp. When myTripList is null, both lists keep their previous
     * contents.
     */
    private fun extractTripList() {
        if (myTripList != null) {
            last7DaysTripList.clear()
            olderTripList.clear()
            for (trip in myTripList!!) {
                if (DateUtil.isLessThenSevenDays(trip.startTimestamp!!)) {
                    last7DaysTripList.add(trip)
                } else {
                    olderTripList.add(trip)
                }
            }
        }
    }

    /**
     * Shows the list for type, sets the edit button for it and recolours the tabs.
     */
    private fun switchToTab() {
        when (type) {
            TRIP_LIST_TYPE.LAST_7_DAYS_LIST -> {
                // On the recent tab, edit is shown only when there are recent trips; shift-based
                // users are left as initInteraction set them.
                if (!EntitlementManager.getInstance().isShiftBase) {
                    editButtonVisible(!last7DaysTripList.isEmpty())
                }
                updateList(last7DaysTripList)
            }

            TRIP_LIST_TYPE.OLDER_LIST -> {
                editButtonVisible(false)
                // Leaving for the older tab drops batch edit at once, without the slide animation
                // hideEdit uses.
                inBatchEdit = false
                modeSelectionView.visibility = View.GONE
                updateList(olderTripList)
            }
        }
        updateTab()
    }

    /**
     * Chooses which button acts as edit: the fragment's toolbar button in defender, the activity's
     * feedback_button elsewhere.
     */
    private fun editButtonVisible(show: Boolean) {
        if (EnvironmentManager.isDefender()) {
            if (show) {
                editButton.text = MentorValues.getString(R.string.edit)
                editButton.visibility = View.VISIBLE
            } else {
                editButton.visibility = View.GONE
            }
        } else {
            val button = myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button)
            if (show) {
                button.text = MentorValues.getString(R.string.edit)
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
        }
    }

    /**
     * For an empty list, only the view is hidden and the message text is chosen per tab, so the
     * previous adapter stays attached. A non-empty list gets a fresh adapter carrying the current
     * inBatchEdit.
     */
    private fun updateList(tripList: ArrayList<Trip>) {
        if (tripList.isEmpty()) {
            tripListView.visibility = View.GONE
            noTripMessage.visibility = View.VISIBLE
            if (type == TRIP_LIST_TYPE.LAST_7_DAYS_LIST) {
                noTripMessage.text = MentorValues.getString(R.string.no_recent_trip_messages)
            } else {
                noTripMessage.text = MentorValues.getString(R.string.no_older_trip_found)
            }
        } else {
            tripListView.visibility = View.VISIBLE
            noTripMessage.visibility = View.GONE
            tripAdapter = TripsAdapter(requireActivity(), tripList, inBatchEdit)
            tripListView.adapter = tripAdapter
            tripAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The selected tab gets the highlight text colour on white, and the other gets white text on
     * the non-active colour.
     */
    private fun updateTab() {
        when (type) {
            TRIP_LIST_TYPE.LAST_7_DAYS_LIST -> {
                last7DaysTab.setTextColor(getSelectedItemColor())
                last7DaysTab.setBackgroundColor(MentorValues.getColor(R.color.white_color))
                olderTab.setTextColor(MentorValues.getColor(R.color.white_color))
                olderTab.setBackgroundColor(MentorValues.getColor(R.color.nonActiveColor))
            }

            TRIP_LIST_TYPE.OLDER_LIST -> {
                last7DaysTab.setTextColor(MentorValues.getColor(R.color.white_color))
                last7DaysTab.setBackgroundColor(MentorValues.getColor(R.color.nonActiveColor))
                olderTab.setTextColor(getSelectedItemColor())
                olderTab.setBackgroundColor(MentorValues.getColor(R.color.white_color))
            }
        }
    }

    private fun getSelectedItemColor(): Int {
        // Defender takes its highlight from the colorPrimary of the com.jaygoo.widget resources.
        val colorRes = if (EnvironmentManager.isDefender()) com.jaygoo.widget.R.color.colorPrimary else R.color.blue_bar
        return MentorValues.getColor(colorRes)
    }

    /**
     * Sends the chosen drive mode for every trip marked true in batchEditMap. For example, {a:
     * true, b: false, c: true} sends [a, c]. When nothing is selected, nothing happens and no
     * message is shown.
     */
    private fun tripBatchUpdate(tripDriverMode : TripDriveMode) {
        val tripIds = ArrayList<String>()

        for (entry in SessionManager.TripsEditSingleton.batchEditMap.entries) {
            val tripId = entry.key
            if (entry.value) {
                tripIds.add(tripId)
            }
        }
        if (!tripIds.isEmpty()) {
            // Network is checked first, so an offline tap shows a dialog and never starts the
            // request or the spinner.
            if (NetworkUtil.isNetworkAvailable()) {
                progressBarContainer.visibility = View.VISIBLE
                cacheHelper.updateTripDriverMode(WeakReference(activity), tripIds, tripDriverMode, object :
                    TripUpdateListener {
                    override fun onTaskComplete(status: TripUploadResult) {
                        // The spinner is hidden after the result is handled, whatever the status.
                        handleBatchUpdateTripResult(status)
                        progressBarContainer.visibility = View.GONE
                    }
                })
            } else {
                showDialog(MentorValues.getString(R.string.error_title), MentorValues.getString(R.string.no_network))
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, only by its button. It is stored
     * so onPause can close it.
     */
    private fun showDialog(title: String, message: String) {
        alertDialog =
                AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                        .setPositiveButton(R.string.yes) { dialogInterface, _ -> dialogInterface.dismiss() }.create()
        alertDialog?.show()
    }

    /**
     * Success leaves edit mode. A network or generic failure shows a dialog whose button also
     * leaves edit mode. Any other status shows the cannot-change alert and keeps edit mode on.
     */
    private fun handleBatchUpdateTripResult(status: TripUploadResult) {
        if (status == TripUploadResult.TRIP_UPDATE_UPLOAD_SUCCESSFUL) {
            hideEdit()
        } else {
            val message = when (status) {
                TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE -> MentorValues.getString(R.string.no_network)
                TripUploadResult.TRIP_UPDATE_FAILED -> MentorValues.getString(R.string.internal_error)
                else -> MentorValues.getString(R.string.user_cannot_change_driver_mode_message)
            }
            // The fallback branch is detected by comparing the chosen text with the cannot-change
            // string.
            if (message == MentorValues.getString(R.string.user_cannot_change_driver_mode_message)) {
                // The cast requires the fragment to still be attached, because a null context
                // fails the cast.
                DialogUtil.showCannotChangeDriverTypeAlert(context as Activity)
            } else {
                DialogUtil.showOneOptionDialog(WeakReference(context as Activity), message, object : DialogOneOptionClickListener {
                    override fun onOptionClicked() {
                        hideEdit()
                    }
                })
            }

        }

    }

    /**
     * Clears batchEditMap so each edit session starts with no trips selected. It then relabels the
     * edit button as cancel, slides the mode panel in, and rebuilds the adapter in edit mode.
     */
    private fun showEdit() {
        inBatchEdit = true
        SessionManager.TripsEditSingleton.batchEditMap.clear()
        if (EnvironmentManager.isDefender()) {
            editButton.text = MentorValues.getString(R.string.cancel)
        } else {
            myActivity?.aboveToolbar?.findViewById<Button>(R.id.feedback_button)!!.text = MentorValues.getString(R.string.cancel)
        }
        AnimationFactory.moveFromBottom(modeSelectionView, object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                modeSelectionView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        myTripList = SessionManager.getInstance().userTripsList
        // Edit is reachable only on the recent tab, so the edit adapter always shows
        // last7DaysTripList.
        tripAdapter = TripsAdapter(requireActivity(), last7DaysTripList, true)
        tripListView.adapter = tripAdapter
        tripAdapter!!.notifyDataSetChanged()
    }

    /**
     * Mirrors showEdit, except that batchEditMap is not cleared here; the next showEdit clears it.
     */
    private fun hideEdit() {
        inBatchEdit = false
        if (EnvironmentManager.isDefender()) {
            editButton.text = MentorValues.getString(R.string.edit)
        } else {
            myActivity?.aboveToolbar?.findViewById<Button>(R.id.feedback_button)!!.text = MentorValues.getString(R.string.edit)
        }
        AnimationFactory.moveToBottom(modeSelectionView, object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                modeSelectionView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        // Always rebuilds over the recent list, because edit mode is only entered from the recent
        // tab.
        tripAdapter = TripsAdapter(requireActivity(), last7DaysTripList, inBatchEdit)
        tripListView.adapter = tripAdapter
        tripAdapter!!.notifyDataSetChanged()
    }

    private fun refreshCompleted() {
        swipeContainer.isRefreshing = false
    }

    /**
     * Rebuilds a non-edit adapter for the current tab and redraws the list.
     */
    private fun updateAdapter() {
        log.info("trip list update!")
        tripAdapter = if (type == TRIP_LIST_TYPE.LAST_7_DAYS_LIST) {
            TripsAdapter(requireActivity(), last7DaysTripList, false)
        } else {
            TripsAdapter(requireActivity(), olderTripList, false)
        }

        tripListView.adapter = tripAdapter
        tripAdapter!!.notifyDataSetChanged()
        tripListView.invalidate()
    }

    override fun onCacheUpdated() {
        refreshContents()
    }

    /**
     * Registers for trip list cache updates, and restores the edit button label from inBatchEdit.
     * Outside defender, it also resets the shared activity toolbar, which other screens may have
     * changed, before reloading the list.
     */
    override fun onResume() {
        super.onResume()

        MoreFragment.count = 0
        log.info("TripsFragment registerCacheListener: " + CachePolicyManager.CacheField.TRIP_LIST)
        CachePolicyManager.instance.registerCacheListener(CachePolicyManager.CacheField.TRIP_LIST, this)

        if (EnvironmentManager.isDefender()) {
            if (inBatchEdit) {
                editButton.text = MentorValues.getString(R.string.cancel)
            } else {
                editButton.text = MentorValues.getString(R.string.edit)
            }
        } else {
            myActivity?.aboveToolbar?.findViewById<ImageView>(R.id.left_back_button)!!.visibility = View.GONE
            myActivity?.aboveToolbar?.findViewById<TextView>(R.id.left_done_text)!!.visibility = View.GONE

            // Uses the same rule as initInteraction for whether the feedback button serves as
            // edit.
            if (!EntitlementManager.getInstance().isShiftBase && type != TRIP_LIST_TYPE.OLDER_LIST) {
                myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).visibility = View.VISIBLE
                if (inBatchEdit) {
                    myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).text =
                            MentorValues.getString(R.string.cancel)
                } else {
                    myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).text =
                            MentorValues.getString(R.string.edit)
                }
            } else {
                myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).visibility = View.GONE
            }

            myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).setTextColor(MentorValues.getColor(R.color.blue_bar_light))
            myActivity?.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).setBackgroundColor(MentorValues.getColor(R.color.transparency))

            myActivity!!.mainToolbarArea!!.visibility = View.VISIBLE
            myActivity!!.aboveToolbar!!.isClickable = false
            myActivity!!.aboveToolbar!!.setBackgroundColor(MentorValues.getColor(R.color.above_toolbar_color))
            requireActivity().window.statusBarColor = MentorValues.getColor(R.color.above_toolbar_color)
        }

        // Runs after registration, so the list is current even if the cache changed while the
        // fragment was paused.
        refreshContents()
    }

    /**
     * Undoes what onResume set up. It stops the refresh spinner, clears the UI flag and the viewed
     * trip id, and unregisters from cache updates, so paused screens receive none.
     */
    override fun onPause() {
        super.onPause()

        refreshCompleted()
        cacheHelper?.setUiFlag(false)
        progressBarContainer.visibility = View.GONE
        tripAdapter?.onPause()
        SessionManager.TripsEditSingleton.inViewTripId = null
        CachePolicyManager.instance.unRegisterCacheUpdateListener(CachePolicyManager.CacheField.TRIP_LIST, this)

        // Dismiss the dialog if it is still showing
        try {
            if (alertDialog != null) {
                if (alertDialog!!.isShowing) {
                    alertDialog?.dismiss()
                    alertDialog = null
                }
            }
        } catch (e: Exception) {
            alertDialog = null
        }
    }

    /**
     * Selects which split list is shown and which edit rules apply.
     */
    enum class TRIP_LIST_TYPE {
        LAST_7_DAYS_LIST, OLDER_LIST
    }

    companion object {
        const val tripDetailId = "trip_detail_id"
        /**
         * The id may be null; onStart then finds no id and opens no detail.
         */
        fun newInstance(tripDetailId: String?): TripsFragment {
            val bundle = Bundle()
            bundle.putString(TripsFragment.tripDetailId, tripDetailId)
            val fragment = TripsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
