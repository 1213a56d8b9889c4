/*
 * Shared base for trip detail screens. It loads one trip by the id in the launching Intent, shows
 * its summary, event and feedback panels, and lets the user change the trip's drive mode, while
 * subclasses supply the map through the abstract map methods. onCreate resolves the trip and
 * finishes early when the id is missing or the trip is not ready. initViewResource and
 * initInteraction bind and wire the lateinit views, so both have to run before onResume, because
 * updateUi reads those views. onResume registers for TRIP_LIST cache updates and redraws; onPause
 * unregisters, resets the event selection and records this trip as the one left in view. Mode
 * changes go out through CacheHelper.updateTripDriverMode and come back through
 * updateDriverModeResult.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.custom.TripDetailSummaryItem
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.listener.TripUpdateListener
import com.zenlara.mentor.network.model.GeoBoundBox
import com.zenlara.mentor.network.model.MapPoint
import com.zenlara.mentor.network.model.TripUploadResult
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.ItemData
import com.zenlara.mentor.ui.adapter.FeedbackAdapter
import com.zenlara.mentor.ui.adapter.TripEventsExpandableListAdapter
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.ListViewUtil
import com.zenlara.mentor.util.uiutil.OnSwipeTouchListener
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.event.EventType
import com.zenlara.telematics.api.model.v4.geo.GeoPoint
import com.zenlara.telematics.api.model.v4.geo.Leg
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zenlara.telematics.api.model.v4.trip.TripSource
import com.here.sdk.core.errors.InstantiationErrorException
import com.zhy.android.percent.support.PercentRelativeLayout

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import org.apache.log4j.Logger

/**
 * Implements CachePolicyManager.CacheUpdateListener so that onCacheUpdated can redraw the drive
 * mode when the trip list cache changes. The listener is registered only between onResume and
 * onPause.
 */
abstract class BaseTripDetailActivity : EdBaseActivity(), Serializable, CachePolicyManager.CacheUpdateListener {

    lateinit var cancelBtn: View
    val log: Logger = Logger.getLogger("BaseTripDetailActivity")
    lateinit var tripSummary: TripDetailSummaryItem
    lateinit var eventTab: View
    lateinit var eventTv: TextView
    lateinit var feedbackTab: View
    lateinit var feedbackTv: TextView
    lateinit var collapseIcon: View
    lateinit var noEventTv: TextView
    lateinit var feedbackList: RecyclerView
    lateinit var eventList: ExpandableListView
    lateinit var eventIndicator: View
    lateinit var feedbackIndicator: View
    lateinit var modeSmallIcon: ImageView
    lateinit var modeSelectorView: View
    lateinit var modeSmallContainer: View
    lateinit var tripEvent: View
    lateinit var driverModeView: View
    lateinit var passengerModeView: View
    lateinit var personalModeView: View
    /**
     * Taken from the "type" extra. EVENT opens the screen directly on the events panel in
     * initViewResource, and DETAIL is the default.
     */
    var type = DetailType.DETAIL
    /**
     * Assigned only from the "trip_id" extra. onCreate finishes when it is unset or empty. The
     * same id is passed to the feedback adapter, the feedback screen and the drive mode update.
     */
    lateinit var tripId: String
    /**
     * True while the summary's extra detail is collapsed. The gesture handlers check it so that
     * each swipe acts only when it would change the state.
     */
    var hideDetail: Boolean = false
    lateinit var currentTrip: Trip
    /**
     * Trip length. When the stored duration is zero, onCreate derives it from the start and end
     * timestamps.
     */
    var tripDuration: Long = 0
    /**
     * Stays null until getTripGeoPoints finds bounds with four nonzero values. Otherwise it keeps
     * its previous box.
     */
    var geoBoundBox: GeoBoundBox? = null
    var endTripTrigger: String? = null
    /**
     * True only when DateUtil.isLessThenSevenDays accepts the trip start. It gates the mode
     * selector and chooses between the blue and grey driver icon.
     */
    var shouldEditTripEnable = true
    /**
     * -1 means no event group or child is selected. onPause resets both values and pushes them
     * into the adapter.
     */
    var currentGroup = -1
    var currentChild = -1
    /**
     * Groups keyed by the display label that addItemToList assigns to each event type.
     */
    var eventGroup: MutableMap<String, ItemData> = HashMap()
    /**
     * Taken from the session once, when the activity object is constructed.
     */
    var cacheHelper: CacheHelper = SessionManager.getInstance().cacheHelper
    /**
     * Holds the dialog from showDialog so that onPause can dismiss it if it is still on screen.
     */
    var alertDialog: AlertDialog? = null
    var selectedEventGroups: MutableMap<Int, Boolean> = HashMap()

    /*For overspeeding*/
    lateinit var speedingContainer: View
    /**
     * Both unit labels get the same kph or mph text in initViewResource, based on the session's
     * isKm setting.
     */
    lateinit var speedUnit1: TextView
    lateinit var speedUnit2: TextView
    lateinit var yourSpeedTv: TextView
    lateinit var speedLimitTv: TextView
    /**
     * Nullable, and every use in this class goes through ?. so that calls before it is assigned do
     * nothing.
     */
    var eventAdapter: TripEventsExpandableListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            // valueOf throws IllegalArgumentException for an extra that is not a DetailType name.
            // A missing extra falls back to DETAIL.
            type = DetailType.valueOf(bundle.getString("type") ?: "DETAIL")
            tripId = bundle.getString("trip_id") ?: ""
        }
        // The isInitialized check covers a launch with no extras at all, where tripId is never
        // assigned.
        if (!this::tripId.isInitialized || tripId.isEmpty()) {
            finish()
            return
        }
        val trip = SessionManager.getInstance().getUserTrip(tripId)
        // Only a trip accepted by isTripReadyForShowing is kept. Otherwise the activity finishes
        // with currentTrip uninitialized, which isTripInitialized lets callers detect.
        if (TripDataUtil.isTripReadyForShowing(trip)) {
            currentTrip = trip!!
            endTripTrigger = trip.endTripTrigger
            var duration = currentTrip.duration.toInt().toLong()
            // A zero duration is rebuilt from the timestamp gap divided by 1000. For example, a
            // start of 1,000,000 and an end of 1,600,000 give 600.
            duration = if (duration == 0L) {
                (currentTrip.endTimestamp!! - currentTrip.startTimestamp!!) / 1000
            } else {
                duration
            }
            tripDuration = duration
            shouldEditTripEnable = DateUtil.isLessThenSevenDays(currentTrip.startTimestamp)
            log.warn("updating the trip detail duration:$tripDuration")
        } else {
            log.warn("Trip is missing leaving the trip detail page, try to download the trip")
            finish()
        }
    }

    /**
     * Registration comes before updateUi so that a cache change arriving during the redraw is
     * still delivered.
     */
    public override fun onResume() {
        super.onResume()
        CachePolicyManager.instance.registerCacheListener(CachePolicyManager.CacheField.TRIP_LIST, this)
        updateUi()
    }


    /**
     * Clears the in-view trip id that onPause set. It then rebuilds the feedback list with a new
     * layout manager and adapter on every resume, refreshes the event adapter and redraws the
     * summary.
     */
    private fun updateUi() {
        SessionManager.TripsEditSingleton.inViewTripId = null
        feedbackList.layoutManager = LinearLayoutManager(this)
        val tripHasSpeedingEvent = isTripHasSpeedingEvent(currentTrip)
        // A trip with no source is treated as TripSource.MENTOR_GEOTAB by the feedback adapter.
        feedbackList.adapter =
            FeedbackAdapter(
                this, currentTrip.source ?: TripSource.MENTOR_GEOTAB, tripId,
                endTripTrigger, tripHasSpeedingEvent
            )
        eventAdapter?.notifyDataSetChanged()
        refreshCurrentTrip()
    }

    /**
     * Walks every eventCounts entry and its per-type counts, returning true at the first SPEEDING
     * type. Null entries and null type lists are skipped, and a null or empty eventCounts gives
     * false. Only the type is tested, never the count value.
     */
    private fun isTripHasSpeedingEvent(currentTrip: Trip): Boolean {
        val eventCounts = currentTrip.eventCounts
        if (eventCounts.isNullOrEmpty()) {
            return false
        }
        for (count in eventCounts) {
            val eventTypeCounts = count?.eventTypeCounts ?: continue
            for (typeCount in eventTypeCounts) {
                if (typeCount.eventType == EventType.SPEEDING) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Called by CachePolicyManager while registered. updateSmallIcon reads the trip back from
     * SessionManager, so the icon follows the newly cached drive mode.
     */
    override fun onCacheUpdated() {
        refreshCurrentTrip()
        updateModeView(currentTrip.driveMode)
        updateSmallIcon(currentTrip.driveMode)
    }

    /**
     * Lets callers check whether onCreate kept a trip. Reading currentTrip after an early finish
     * throws UninitializedPropertyAccessException.
     */
    fun isTripInitialized(): Boolean {
        return this::currentTrip.isInitialized
    }


    /**
     * Logs a tracking event and syncs the mode colours and icon. It then hands tripSummary the
     * trip's events (an empty list when null) plus three callbacks: an action that opens the
     * events panel, a gesture listener for the summary body and one for the address box.
     */
    private fun refreshCurrentTrip() {
        EventTracker.trackFirebaseEvent("Trip_Detail_Here_Map")
        updateModeView(currentTrip.driveMode)
        updateSmallIcon(currentTrip.driveMode)
        tripSummary.setupTrip(
            tripId,
            false,
            currentTrip.events ?: ArrayList(),
            true,
            {
                // Opening the events panel recomputes the geo points before moveMap, so the map is
                // framed with a box built from the current route.
                tripSummary.visibility = View.GONE
                tripEvent.visibility = View.VISIBLE
                updateSmallIcon(currentTrip.driveMode)
                getTripGeoPoints()
                moveMap()
            },
            object : OnSwipeTouchListener(this@BaseTripDetailActivity) {
                // A tap closes the mode selector when it is open. Otherwise it opens feedback, but
                // only for a valid, non-short trip while the network is available; with no network
                // it shows a toast instead.
                override fun onClick() {
                    if (tripSummary.selectorVisible()) {
                        tripSummary.moveModeSelectionToRight()
                    } else {
                        if (!TripDataUtil.isValidUserTrip(currentTrip) || TripDataUtil.isShortTrip(
                                currentTrip
                            )
                        ) {
                            return
                        }
                        if (SessionManager.getInstance().isNetworkAvailable) {
                            EventTracker.trackFirebaseEvent("Trip_Rating")
                            showUserFeedback()
                        } else {
                            Toast.makeText(
                                this@BaseTripDetailActivity,
                                MentorValues.getString(R.string.no_network),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }

                // A downward swipe collapses the detail only when it is expanded, and each state
                // change reframes the map for the new panel height.
                override fun onSwipeBottom() {
                    if (hideDetail) {
                        return
                    }
                    tripSummary.hideMoreDetail(true)
                    hideDetail = true
                    moveMap()
                }

                override fun onSwipeTop() {
                    if (!hideDetail) {
                        return
                    }
                    tripSummary.hideMoreDetail(false)
                    hideDetail = false
                    moveMap()
                }

                // A left swipe always moves the mode selection left, while a right swipe acts only
                // when the selector is visible.
                override fun onSwipeLeft() {
                    tripSummary.moveModeSelectionToLeft()
                }

                override fun onSwipeRight() {
                    if (tripSummary.selectorVisible()) {
                        tripSummary.moveModeSelectionToRight()
                    }
                }
            }, object : OnSwipeTouchListener(this@BaseTripDetailActivity) {
                // Tapping the address box toggles the detail either way and reframes the map. The
                // if expression's last value becomes the new hideDetail.
                override fun onClick() {
                    EventTracker.trackFirebaseEvent("Trip_Address_Box")
                    hideDetail = if (hideDetail) {
                        tripSummary.hideMoreDetail(false)
                        moveMap()
                        false
                    } else {
                        tripSummary.hideMoreDetail(true)
                        tripSummary.itemHead
                        moveMap()
                        true
                    }
                }

                override fun onSwipeBottom() {
                    if (hideDetail) {
                        return
                    }
                    tripSummary.hideMoreDetail(true)
                    hideDetail = true
                    moveMap()
                }

                override fun onSwipeTop() {
                    if (!hideDetail) {
                        return
                    }
                    tripSummary.hideMoreDetail(false)
                    hideDetail = false
                    moveMap()
                }

                override fun onSwipeLeft() {
                    tripSummary.moveModeSelectionToLeft()
                }
            })
    }

    /**
     * Passes the id under "trip_id", the same key that onCreate reads.
     */
    fun showUserFeedback() {
        val intent = Intent(
            this,
            FeedbackFactorActivity::class.java
        )
        intent.putExtra("trip_id", tripId)
        startActivity(intent)
    }

    /**
     * Map operations come from subclasses. Summary gestures call moveMap(), and panel size changes
     * in this class call moveMap(10).
     */
    abstract fun moveMap()
    abstract fun moveMap(paddingPercentage: Int)
    abstract fun zoomToCenterOfMap()
    @Throws(InstantiationErrorException::class)
    abstract fun updateMap()
    /**
     * Undoes onResume: it stores this trip as the one in view, clears the event selection in both
     * this activity and the adapter, and stops cache callbacks.
     */
    public override fun onPause() {
        super.onPause()
        SessionManager.TripsEditSingleton.inViewTripId = tripId
        currentGroup = -1
        currentChild = -1
        eventAdapter?.currentChild = -1
        eventAdapter?.currentGroup = currentGroup
        cacheHelper.setUiFlag(false)
        CachePolicyManager.instance
            .unRegisterCacheUpdateListener(CachePolicyManager.CacheField.TRIP_LIST, this)
        // Only a dialog that is still showing is dismissed and dropped. An exception while
        // dismissing also drops the reference.
        try {
            if (alertDialog != null) {
                if (alertDialog!!.isShowing) {
                    alertDialog!!.dismiss()
                    alertDialog = null
                }
            }
        } catch (e: Exception) {
            alertDialog = null
        }
    }

    @Throws(InstantiationErrorException::class)
    abstract fun onMapReady()
    abstract fun initializeMapView(savedInstanceState: Bundle?)

    /**
     * Reads currentTrip for the short-trip check, so it must run only after onCreate kept a trip.
     * It calls initializeMapView before applying the EVENT start state, so the map view exists
     * before the panels switch.
     */
    fun initViewResource(savedInstanceState: Bundle?) {
        cancelBtn = findViewById(R.id.cancel_btn)
        tripSummary = findViewById(R.id.trip_summary)
        tripEvent = findViewById(R.id.trip_event)
        eventTab = findViewById(R.id.events_tab)
        eventTv = findViewById(R.id.events_tv)
        eventIndicator = findViewById(R.id.events_indicator)
        feedbackTab = findViewById(R.id.feedback_tab)
        feedbackTv = findViewById(R.id.feedback_tv)
        feedbackIndicator = findViewById(R.id.feedback_indicator)
        collapseIcon = findViewById(R.id.collapse_icon)
        noEventTv = findViewById(R.id.empty_events_tv)
        eventList = findViewById(R.id.events_list)
        feedbackList = findViewById(R.id.feedback_list)
        modeSmallContainer = findViewById(R.id.mode_selector_container)
        modeSmallIcon = findViewById(R.id.mode_small_icon)
        modeSelectorView = findViewById(R.id.mode_selector)
        driverModeView = findViewById(R.id.driver_mode)
        passengerModeView = findViewById(R.id.passenger_mode)
        personalModeView = findViewById(R.id.personal_mode)
        tripSummary.showModeSelection = true
        speedingContainer = findViewById(R.id.speeding_container)
        speedUnit1 = findViewById(R.id.speed_unit_part1)
        speedUnit2 = findViewById(R.id.speed_unit_part2)
        yourSpeedTv = findViewById(R.id.your_speed_tv)
        speedLimitTv = findViewById(R.id.speed_limit_tv)
        if (SessionManager.getInstance().isKm) {
            speedUnit1.text = MentorValues.getString(R.string.kph)
            speedUnit2.text = MentorValues.getString(R.string.kph)
        } else {
            speedUnit1.text = MentorValues.getString(R.string.mph)
            speedUnit2.text = MentorValues.getString(R.string.mph)
        }
        // Shift-based accounts and short trips get no mode controls at all, so the mode click
        // handlers in initInteraction cannot be reached through these views.
        if (EntitlementManager.getInstance().isShiftBase || TripDataUtil.isShortTrip(
                currentTrip
            )
        ) {
            modeSelectorView.visibility = View.GONE
            modeSmallContainer.visibility = View.GONE
            modeSmallIcon.visibility = View.GONE
        }

        // With the personal option hidden, the driver and passenger buttons each take half the
        // selector width. Percent values are fractions, so 0.5f means 50%.
        if (EnvironmentManager.isConsumer() || EnvironmentManager.isDefender()) {
            personalModeView.visibility = View.GONE
            val lp = driverModeView.layoutParams as PercentRelativeLayout.LayoutParams
            lp.percentLayoutInfo.widthPercent.percent = 0.5f
            driverModeView.requestLayout()

            val lp2 = passengerModeView.layoutParams as PercentRelativeLayout.LayoutParams
            lp2.percentLayoutInfo.widthPercent.percent = 0.5f
            passengerModeView.requestLayout()
        }

        initializeMapView(savedInstanceState)
        // The EVENT start state shows the events panel in place of the summary. A trip with zero
        // events shows the empty message instead of the list.
        if (type == DetailType.EVENT) {
            tripSummary.visibility = View.GONE
            tripEvent.visibility = View.VISIBLE
            if (TripDataUtil.getEventsCount(currentTrip) == 0) {
                noEventTv.visibility = View.VISIBLE
                eventList.visibility = View.GONE
            } else {
                eventList.visibility = View.GONE
                eventList.visibility = View.VISIBLE
            }
        }

        // Pushes the cancel button 56 dp down and 6 dp in from the right so it clears the status
        // bar once content is laid out behind it.
        if (EnvironmentManager.isDefender()) {
            val params = cancelBtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, MentorValues.convertDpToPixel(56), MentorValues.convertDpToPixel(6), 0)

            var flags = window.decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //update the decor view's status bar and the background
            window?.decorView?.systemUiVisibility = flags
            //update the status bar to transparent so that we can observe the background
            window?.statusBarColor = Color.TRANSPARENT
        }

    }

    /**
     * Wires every click handler. It uses the views bound in initViewResource, so it must run after
     * that method.
     */
    fun initInteraction() {
        cancelBtn.setOnClickListener { finish() }

        // Returns from the events panel to the summary: it closes an open mode selector, hides the
        // speeding box, reframes the map, and, when an adapter exists, collapses every group and
        // removes the selected marker.
        collapseIcon.setOnClickListener {
            if (modeSelectorView.visibility == View.VISIBLE) {
                hideModeSelectorOnEvents()
            }
            tripSummary.visibility = View.VISIBLE
            tripEvent.visibility = View.GONE
            speedingContainer.visibility = View.GONE
            moveMap(10)
            eventAdapter?.let {
                (0 until it.groupCount).forEach { i ->
                    eventList.collapseGroup(i)
                }
                removeSelectedMarker()
            }
        }
        // adjustEventListSize decides whether the list or the empty message becomes visible, so
        // this handler leaves both alone.
        eventTab.setOnClickListener {
            feedbackList.visibility = View.GONE
            eventIndicator.visibility = View.VISIBLE
            feedbackIndicator.visibility = View.INVISIBLE
            eventTv.setTextColor(MentorValues.getColor(R.color.blue_bar_light))
            feedbackTv.setTextColor(MentorValues.getColor(R.color.text_grey))
            adjustEventListSize(true)
        }

        feedbackTab.setOnClickListener {
            eventList.visibility = View.GONE
            noEventTv.visibility = View.GONE
            feedbackList.visibility = View.VISIBLE
            eventIndicator.visibility = View.INVISIBLE
            feedbackIndicator.visibility = View.VISIBLE
            speedingContainer.visibility = View.GONE

            eventTv.setTextColor(MentorValues.getColor(R.color.text_grey))
            EventTracker.trackFirebaseEvent("Trip_Detail_Feedback_Tab")
            feedbackTv.setTextColor(MentorValues.getColor(R.color.blue_bar_light))
            // The feedback list takes 24% of the height for the MENTOR_GEOTAB source under
            // EnvironmentManager.isAmazon() and 50% otherwise. The null check makes a sourceless
            // trip always get 50%.
            val lp = feedbackList.layoutParams as PercentRelativeLayout.LayoutParams
            lp.percentLayoutInfo.heightPercent.percent =
                  if (currentTrip.source != null
                      && EnvironmentManager.isAmazon()
                      && currentTrip.source == TripSource.MENTOR_GEOTAB) 0.24f else 0.5f
            feedbackList.requestLayout()
            moveMap(10)

        }
        // Expanding a group makes the list taller, so its height percentage is recomputed and the
        // map reframed.
        eventList.setOnGroupExpandListener { adjustEventListSize(true) }

        // Each mode button sends an update only when it differs from the trip's current mode, so a
        // repeated tap does nothing.
        driverModeView.setOnClickListener {
            if (currentTrip.driveMode != TripDriveMode.DRIVER) {
                updateMode(TripDriveMode.DRIVER)
            }
        }
        passengerModeView.setOnClickListener {
            if (currentTrip.driveMode != TripDriveMode.PASSENGER) {
                updateMode(TripDriveMode.PASSENGER)
            }
        }
        personalModeView.setOnClickListener {
            if (currentTrip.driveMode != TripDriveMode.PERSONAL) {
                updateMode(TripDriveMode.PERSONAL)
            }
        }

        // The selector toggles only for an undisputed, non-short, non-bad-data trip whose mode is
        // applicable. Trips outside the edit window get the cannot-change alert instead.
        modeSmallContainer.setOnClickListener {
            if (!currentTrip.isDisputed() && !TripDataUtil.isShortTrip(
                    currentTrip
                ) && !TripDataUtil.isBadDataTrip(currentTrip)
            ) {
                if (currentTrip.driveMode != TripDriveMode.NOT_APPLICABLE) {
                    if (shouldEditTripEnable) {
                        if (modeSelectorView.visibility == View.GONE) {
                            showModeSelectorOnEvents()
                        } else {
                            hideModeSelectorOnEvents()
                        }
                    } else {
                        DialogUtil.showCannotChangeDriverTypeAlert(this)
                    }
                }
            }
        }
    }

    /**
     * Turns the small icon into a 26×21 cancel glyph on a grey background. For shift-based
     * accounts the selector itself stays hidden.
     */
    private fun showModeSelectorOnEvents() {
        modeSmallIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.cancel)
        modeSmallIcon.layoutParams.width = MentorValues.getPixelFromDimenByDensity(26).toInt()
        modeSmallIcon.layoutParams.height = MentorValues.getPixelFromDimenByDensity(21).toInt()
        modeSmallIcon.requestLayout()
        modeSmallContainer.setBackgroundColor(MentorValues.getColor(R.color.divider_grey))
        if (EntitlementManager.getInstance().isShiftBase) {
            modeSelectorView.visibility = View.GONE
        } else {
            modeSelectorView.visibility = View.VISIBLE
        }
        updateModeView(currentTrip.driveMode)
    }

    /**
     * Reverses showModeSelectorOnEvents: it restores the 35×28 size and normal background, and
     * shows the trip's mode icon again.
     */
    private fun hideModeSelectorOnEvents() {
        modeSmallIcon.layoutParams.width = MentorValues.getPixelFromDimenByDensity(35).toInt()
        modeSmallIcon.layoutParams.height = MentorValues.getPixelFromDimenByDensity(28).toInt()
        modeSmallIcon.requestLayout()
        modeSmallContainer.setBackgroundColor(MentorValues.getColor(R.color.item_bg_color))
        updateSmallIcon(currentTrip.driveMode)
        modeSelectorView.visibility = View.GONE
    }

    /**
     * Heights are fractions of the screen height. An empty trip gets a 10% message. Otherwise the
     * list gets its measured height ÷ screen height + 0.02, capped at 0.4. Example: a 600 px list
     * on a 2400 px screen gives 0.25 → 0.27; a 1200 px list gives 0.5 → 0.4.
     */
    fun adjustEventListSize(needMoveMap: Boolean) {
        if (TripDataUtil.getEventsCount(currentTrip) == 0) {
            noEventTv.visibility = View.VISIBLE
            eventList.visibility = View.GONE
            val lp = noEventTv.layoutParams as PercentRelativeLayout.LayoutParams
            lp.percentLayoutInfo.heightPercent.percent = 0.1f
            noEventTv.requestLayout()

        } else {
            noEventTv.visibility = View.GONE
            eventList.visibility = View.VISIBLE
            val lp = eventList.layoutParams as PercentRelativeLayout.LayoutParams
            val paramsPercents = lp.percentLayoutInfo
            // Resources.getSystem() gives the whole display's metrics, not this window's size.
            val displayMetrics = Resources.getSystem().displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val listHeight = ListViewUtil.getListHeightBasedOnChildren(eventList)
            val percentage = listHeight.toFloat() / screenHeight
            if (percentage > 0.4f) {
                paramsPercents.heightPercent.percent = 0.4f
            } else {
                paramsPercents.heightPercent.percent = percentage + 0.02f
            }
            eventList.requestLayout()
        }
        if (needMoveMap) {
            moveMap(10)
        }
    }

    /**
     * Refills the shared companion lists from currentTrip.route and grows a latitude/longitude box
     * over every point. Legs with fewer than two points are logged and left out of the flattened
     * list and the box, though tripLegsList still holds every leg.
     */
    fun getTripGeoPoints() {
        geoPointFlattedList.clear()
        tripLegsList.clear()
        tripLegsList.addAll(currentTrip.route)
        try {
            var maxLon = 0f
            var minLon = 0f
            var minLat = 0f
            var maxLat = 0f
            var hasPoints = false
            currentTrip.route.forEach { item ->
                if (item.geoPoints != null && item.geoPoints.size > 1) {
                    item.geoPoints.forEach { point ->
                        geoPointFlattedList.add(point)
                        if (!hasPoints) {
                            // start the bounds at the first point so they are not pinned to zero
                            maxLon = point.longitude
                            minLon = point.longitude
                            maxLat = point.latitude
                            minLat = point.latitude
                            hasPoints = true
                        }
                        if (point.longitude > maxLon) {
                            maxLon = point.longitude
                        }
                        if (point.longitude < minLon) {
                            minLon = point.longitude
                        }
                        if (point.latitude > maxLat) {
                            maxLat = point.latitude
                        }
                        if (point.latitude < minLat) {
                            minLat = point.latitude
                        }
                    }
                } else {
                    log.warn("A Trip leg with not enough points ignored")
                }
            }
            // A box is stored only when all four bounds are nonzero. The first MapPoint pairs
            // maxLat with minLon and the second minLat with maxLon, giving opposite corners of the
            // route.
            if (maxLon != 0f && minLon != 0f && minLat != 0f && maxLat != 0f) {
                log.warn("base_map , update geobox for zooming")
                geoBoundBox = GeoBoundBox(
                    MapPoint(
                        maxLat,
                        minLon
                    ),
                    MapPoint(
                        minLat,
                        maxLon
                    )
                )
            }
        } catch (e: Exception) {
            // On failure the error is logged and geoBoundBox keeps whatever value it had before.
            log.error("base_map , failed to update", e)
        }
    }

    /**
     * Builds a non-cancelable dialog with a single yes button that dismisses it. Storing it in
     * alertDialog lets onPause close it.
     */
    private fun showDialog(title: String, message: String) {
        val dialog: AlertDialog?
        dialog = let { AlertDialog.Builder(it).let { it1 ->
            it1.setTitle(title)
            it1.setMessage(message)
            it1.setCancelable(false)
            it1.setPositiveButton(android.R.string.yes) { dialog, _ -> dialog.dismiss() }
            it1.create()
        } }
        alertDialog = dialog
        alertDialog?.show()
    }

    /**
     * Adds one event to eventGroup under its display label. Events with a null type, or a type not
     * listed below, are dropped. Three labels come from string resources and the rest are fixed
     * text.
     */
    fun addItemToList(event: Event) {
        if (event.eventType == null) {
            return
        }
        val groupName = when (event.eventType) {
            EventType.HARD_ACCELERATION -> "Hard Acceleration"
            EventType.HARD_BRAKING -> "Hard Braking"
            EventType.HARD_CORNERING -> "Hard Cornering"
            EventType.CALL_INCOMING -> "Call Received"
            EventType.CALL_OUTGOING -> "Outgoing Call"
            EventType.PHONE_MANIPULATION -> "Phone Manipulation"
            EventType.SPEEDING -> "speeding"
            EventType.SMOOTH_LEFT_TURN -> "Smooth Left Turn"
            EventType.SMOOTH_RIGHT_TURN -> "Smooth Right Turn"
            EventType.SMOOTH_START -> "Smooth Start"
            EventType.SMOOTH_STOP -> "Smooth Stop"
            EventType.SEAT_BELT_OFF -> MentorValues.getString(R.string.seat_belt_off)
            EventType.REVERSE -> MentorValues.getString(R.string.reverse)
            EventType.SPEEDING_15_MPH -> MentorValues.getString(R.string.sse)
            else -> return
        }
        // The first event with a label creates an ItemData with count 1 and that single child.
        // Each later event adds one to the count and appends to a copied child list. Example: two
        // HARD_BRAKING events give one "Hard Braking" group with count 2 and two children.
        if (!eventGroup.containsKey(groupName)) {
            val itemList: MutableList<Event> = ArrayList()
            itemList.add(event)
            val item = ItemData(
                1,
                groupName,
                event.eventType.eventBehaviouralImpact,
                itemList)
            eventGroup[groupName] = item
        } else {
            val dataItem: ItemData? = eventGroup[groupName]
            if (dataItem != null) {
                dataItem.count = dataItem.count + 1
                val childList: MutableList<Event> = dataItem.childItemList.toMutableList()
                childList.add(event)
                dataItem.setItemDataChildren(childList)
                eventGroup[groupName] = dataItem
            }
        }
    }

    /**
     * Marker hooks for subclasses. removeSelectedMarker runs when the events panel collapses.
     */
    abstract fun zoomWithToEvent(event: Event)
    abstract fun drawSelectedGroupsMarker()
    abstract fun removeSelectedMarker()

    /**
     * Sends a one-trip id list to updateTripDriverMode only when the network is available, holding
     * this activity through a WeakReference. The result arrives in updateDriverModeResult.
     * Offline, an error dialog is shown and nothing is sent.
     */
    private fun updateMode(mode: TripDriveMode) {
        val tripIdList: MutableList<String> = ArrayList()
        tripIdList.add(tripId)
        if (NetworkUtil.isNetworkAvailable()) {
            cacheHelper.updateTripDriverMode(WeakReference(this), tripIdList, mode, object :
                TripUpdateListener {
                override fun onTaskComplete(status: TripUploadResult) {
                    updateDriverModeResult(mode, status)
                }
            })
        } else {
            showDialog(
                MentorValues.getString(R.string.error_title),
                MentorValues.getString(R.string.no_network)
            )
        }
    }

    /**
     * On success the icon is refreshed, the selector closes and the small container background is
     * restored; switching to PASSENGER also finishes the screen. A failure maps to an
     * internal-error, no-network or cannot-change message, and the cannot-change case gets its own
     * alert instead of the one-option dialog.
     */
    private fun updateDriverModeResult(mode: TripDriveMode, status: TripUploadResult) {
        if (status == TripUploadResult.TRIP_UPDATE_UPLOAD_SUCCESSFUL) {
            val trip = SessionManager.getInstance().getTripResponseFromList(tripId)
            updateSmallIcon(trip?.driveMode ?: mode)

            modeSelectorView.visibility = View.GONE
            modeSmallContainer.setBackgroundColor(MentorValues.getColor(R.color.item_bg_color))
            if (mode == TripDriveMode.PASSENGER) {
                finish()
            }
        } else {
            var error: String? = null
            error = when (status) {
                TripUploadResult.TRIP_UPDATE_FAILED -> MentorValues.getString(R.string.internal_error)
                TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE -> MentorValues.getString(R.string.no_network)
                else -> MentorValues.getString(R.string.user_cannot_change_driver_mode_message)
            }
            if (error == MentorValues.getString(R.string.user_cannot_change_driver_mode_message)) {
                DialogUtil.showCannotChangeDriverTypeAlert(this)
            } else {
                DialogUtil.showOneOptionDialog(WeakReference(this as Activity), error)
            }
        }
    }

    /**
     * Highlights the button for the given mode in blue and greys the other two. Any other mode,
     * such as NOT_APPLICABLE, greys all three.
     */
    private fun updateModeView(mode: TripDriveMode) {
        when (mode) {
            TripDriveMode.DRIVER -> {
                driverModeView.setBackgroundColor(MentorValues.getColor(R.color.blue_bar_light))
                passengerModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                personalModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
            }
            TripDriveMode.PASSENGER -> {
                driverModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                passengerModeView.setBackgroundColor(MentorValues.getColor(R.color.blue_bar_light))
                personalModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
            }
            TripDriveMode.PERSONAL -> {
                driverModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                passengerModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                personalModeView.setBackgroundColor(MentorValues.getColor(R.color.blue_bar_light))
            }
            else -> {
                driverModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                passengerModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                personalModeView.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
            }
        }
    }

    /**
     * Looks the trip up in the session trip list, then in the cached details, and logs and returns
     * when neither has it. The icon shows personal when the stored mode is PERSONAL, otherwise a
     * blue driver icon inside the edit window or a grey one outside it.
     */
    private fun updateSmallIcon(driveMode: TripDriveMode) {
        var summary: Trip? = SessionManager.getInstance().getTripResponseFromList(currentTrip.tripId)
        if (summary == null) {
            summary = SessionManager.getInstance().getCachedTripDetail(currentTrip.tripId)
        }
        if (summary == null) {
            log.error("The trip summary is null, trip:" + currentTrip.tripId)
            return
        }
        if (summary.driveMode === TripDriveMode.PERSONAL) {
            modeSmallIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.role_personal_lg_blue)
        } else if (shouldEditTripEnable) {
            modeSmallIcon.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.role_driver_lg_blue)
        } else {
            modeSmallIcon.setImageResource(R.drawable.role_driver_lg_gray)
        }
    }

    /**
     * These lists belong to the class, not an instance, so every detail screen's getTripGeoPoints
     * clears and refills the same two lists.
     */
    companion object {
        var tripLegsList: ArrayList<Leg> = ArrayList()
        var geoPointFlattedList: ArrayList<GeoPoint> = ArrayList()
    }
}
