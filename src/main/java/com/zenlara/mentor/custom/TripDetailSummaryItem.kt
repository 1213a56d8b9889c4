/*
 * A custom RelativeLayout that shows one trip as a list row: date, name, distance and duration (or
 * idling and fuel stats), star and eco scores, an events count, and a hidden panel for switching
 * the trip between driver, passenger and personal mode. A caller passes a trip id to the public
 * setupTrip. That method stores the callbacks and events, and the private overload loads the Trip
 * from SessionManager through updateTripItemView, then wires every touch handler in
 * initInteraction. Tapping the small mode icon slides the panel in with moveModeSelectionToLeft or
 * out with moveModeSelectionToRight. Choosing a mode sends it through
 * cacheHelper.updateTripDriverMode, and the reply comes back to updateDriverModeResult, which
 * refreshes the row. Batch-selection state is shared with other rows through
 * SessionManager.TripsEditSingleton.batchEditMap, keyed by trip id, and the highlighted row is
 * chosen by comparing against inViewTripId.
 */
package com.zenlara.mentor.custom

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.copilotandroid.R
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.listener.TripUpdateListener
import com.zenlara.mentor.network.model.TripUploadResult
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.animation.AnimationFactory
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.WeatherIcon
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.mentor.util.uiutil.UpdateDriverModeDialogListener
import com.zenlara.telematics.api.model.v4.event.Event
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zhy.android.percent.support.PercentRelativeLayout

import java.lang.ref.WeakReference

import org.apache.log4j.Logger

class TripDetailSummaryItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Forwarded from the events-arrow click handler only when the row is not in batch edit mode;
     * if it is null, the tap only resets the row.
     */
    private var eventsArrowClickListener: View.OnClickListener? = null
    /**
     * Set as the touch listener on every score, special-trip and in-panel score view in
     * initInteraction; a null value clears those listeners.
     */
    private var mRateSwipeListener: com.zenlara.mentor.util.uiutil.OnSwipeTouchListener? = null
    /**
     * Put on itemHead only when it is non-null, but put on itemReactView unconditionally.
     */
    private var mItemHeadSwipeListener: com.zenlara.mentor.util.uiutil.OnSwipeTouchListener? = null
    private var mContext: Context = context
    /**
     * When true, a switch to PASSENGER that succeeds, or is confirmed in the failure dialog,
     * finishes the hosting Activity.
     */
    internal var mNeedCloseAfterModeChange = false
    /**
     * Copied from needEdit in setupTrip. While it is true, mode taps, panel slides and the
     * events-arrow callback are suppressed, and the batch checkbox becomes active.
     */
    internal var mInBatchEditMode = false
    /**
     * Reassigned by updateTripItemView on every refresh; stays null until that method finds the id
     * in the session trip list or the cached trip details.
     */
    internal var mTrip: Trip? = null
    /**
     * Assigned first in the private setupTrip, so updateTripItemView and the dev-mode button must
     * only run after setupTrip has been called.
     */
    private lateinit var mTripId: String
    /**
     * Recomputed on each refresh from DateUtil.isLessThenSevenDays on the start time. It decides
     * whether the mode icon opens the panel or shows an alert, and whether that icon is blue or
     * gray.
     */
    private var shouldEditTripEnable = true
    val log: Logger = Logger.getLogger("TripDetailSummaryItem")

    /**
     * Passed to TripDataUtil to choose the idling layout and to compute the idling percentage; it
     * is an empty list until setupTrip supplies events.
     */
    private var eventList: List<Event> = ArrayList()
    /**
     * Taken from the session in init and used only to send drive-mode updates.
     */
    private lateinit var cacheHelper: CacheHelper

    /**
     * Read from styleable index 0; applied once in init to show or hide the events container.
     */
    private var showEvents = false
    /**
     * Read from styleable index 1. When it is false, moveModeSelectionToLeft does nothing and
     * moveModeSelectionToRight skips its animation but still restores the head view.
     */
    var showModeSelection = false
    /**
     * View.inflate with this as the root attaches the layout to this view and returns this view,
     * so the later findViewById calls search the inflated children.
     */
    private val rView: View
    private val tripTimeTv: TextView
    private val routeTv: TextView
    internal val rateTv: TextView
    internal val tripStarScore: ImageView
    internal val tripEcoScore: ImageView
    internal val tripEcoScoreTextView: TextView
    /**
     * Icon shown in place of the scores for passenger and personal trips.
     */
    lateinit var otherModeIv: ImageView
    private val specialTripTv: TextView
    private val distanceTv: TextView
    private val durationTv: TextView
    private val itemReactView: View
    private val activeIndicator: View
    lateinit var itemHead: View
    /**
     * Three-column mode chooser. selectorVisible reports whether it is VISIBLE, and the mode icon
     * tap uses that same check to decide whether to open or close it.
     */
    private val modeSelectView: View
    private val tripRateInSelectTv: ImageView
    private val tripEcoRateInSelectTv: ImageView
    private val otherModeInSelectIv: ImageView
    private val driverModeView: View
    private val passengerModeView: View
    private val personalModeView: View
    private val eventsView: View
    private val eventsNumberTv: TextView
    private val eventsArrow: View
    private val modeSmallView: View
    private val modeSmall: ImageView
    /**
     * Batch checkbox area, made visible only when setupTrip runs in edit mode; tapping the box or
     * its container toggles selection.
     */
    private val batchSelectContainer: View
    private val batchSelectIv: ImageView
    private val contentContainer: View
    private val detailView: View
    lateinit var itemContainer: View
    private val devModeContainer: LinearLayout
    private val tripIdView: TextView
    private val tripDetailButton: Button

    /**
     * Exactly one of these two stats panels is made visible by updateTripItemView, depending on
     * TripDataUtil.shouldShowTripIdlingData.
     */
    private val fleetTripDetailContainer: ConstraintLayout
    private val dvcrTripDetailContainer: LinearLayout
    private val dvcrDistanceValue: TextView
    private val dvcrDurationValue: TextView
    private val gasConsumptionForTrip: TextView
    private val idlingForTrip: TextView
    private val gasConsumptionTitle: TextView
    /**
     * Shown only when EnvironmentManager enables weather info; otherwise extraSpace takes its
     * place.
     */
    private val weatherIconContainer: ConstraintLayout
    private val weatherIcon: ImageView
    private val extraSpace: View

    init {
        cacheHelper = SessionManager.getInstance().cacheHelper
        // The attributes are read with positional indexes 0 and 1, so they depend on the attribute
        // order declared in the TripSummaryItem styleable.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TripSummaryItem,
            defStyleAttr, 0
        )
        showEvents = attributes.getBoolean(0, false)
        showModeSelection = attributes.getBoolean(1, false)
        // The TypedArray is recycled only after both reads, because it must not be accessed once
        // recycled.
        attributes.recycle()
        rView = inflate(context, R.layout.trip_detail_summary_layout, this)
        tripTimeTv = rView.findViewById(R.id.trip_date)
        routeTv = rView.findViewById(R.id.route)
        rateTv = rView.findViewById(R.id.trip_rate)
        tripStarScore = rView.findViewById(R.id.trip_star_score)
        tripEcoScore = rView.findViewById(R.id.trip_eco_score)
        tripEcoScoreTextView = rView.findViewById(R.id.trip_eco_score_text)
        otherModeIv = rView.findViewById(R.id.other_mode)
        specialTripTv = rView.findViewById(R.id.special_trip)
        distanceTv = rView.findViewById(R.id.distance_text)
        durationTv = rView.findViewById(R.id.duration_text)
        itemReactView = rView.findViewById(R.id.event)
        activeIndicator = rView.findViewById(R.id.active_indicator)
        itemHead = rView.findViewById(R.id.item_head)
        modeSelectView = rView.findViewById(R.id.mode_select_view)
        tripRateInSelectTv = rView.findViewById(R.id.trip_rate_in_select)
        tripEcoRateInSelectTv = rView.findViewById(R.id.trip_eco_rate_in_select)
        otherModeInSelectIv = rView.findViewById(R.id.other_mode_in_select)
        driverModeView = rView.findViewById(R.id.driver_container)
        passengerModeView = rView.findViewById(R.id.passenger_container)
        personalModeView = rView.findViewById(R.id.personal_container)
        eventsView = rView.findViewById(R.id.event_container)
        eventsNumberTv = rView.findViewById(R.id.events_number)
        eventsArrow = rView.findViewById(R.id.arrow_container)
        modeSmallView = rView.findViewById(R.id.mode_small_container)
        modeSmall = rView.findViewById(R.id.mode_small)
        batchSelectContainer = rView.findViewById(R.id.batch_select_container)
        batchSelectIv = rView.findViewById(R.id.index_select)
        contentContainer = rView.findViewById(R.id.content_container)
        detailView = rView.findViewById(R.id.detail_content)
        itemContainer = rView.findViewById(R.id.trip_desc)
        devModeContainer = rView.findViewById(R.id.dev_mode_trip_container)
        tripIdView = rView.findViewById(R.id.dev_mode_trip_id)
        tripDetailButton = rView.findViewById(R.id.dev_mode_trip_detail_button)
        fleetTripDetailContainer = rView.findViewById(R.id.fleet_trip_detail_container)
        dvcrTripDetailContainer = rView.findViewById(R.id.dvcr_trip_detail)
        dvcrDistanceValue = rView.findViewById(R.id.dvcr_distance_text)
        dvcrDurationValue = rView.findViewById(R.id.dvcr_duration_text)
        gasConsumptionForTrip = rView.findViewById(R.id.dvcr_mpg_text)
        idlingForTrip = rView.findViewById(R.id.dvcr_idling_text)
        gasConsumptionTitle = rView.findViewById(R.id.dvcr_mpg_title)
        weatherIconContainer = rView.findViewById(R.id.weather_icon_container)
        weatherIcon = rView.findViewById(R.id.weather_icon)
        extraSpace = rView.findViewById(R.id.extra_space_trip_item_divider)
        if (showEvents) {
            eventsView.visibility = View.VISIBLE
        } else {
            eventsView.visibility = View.GONE
        }

        // The click handler reads mTrip when the tap happens, so a tap before any trip has loaded
        // does nothing.
        if(EnvironmentManager.shouldAddWeatherInfoToTripFiles()){
            extraSpace.visibility = View.GONE
            weatherIconContainer.visibility = View.VISIBLE
            weatherIconContainer.setOnClickListener {
                mTrip?.let {
                    DialogUtil.showWeatherInformationDialog(weatherIconContainer,it)
                }
            }
        }else{
            extraSpace.visibility = View.VISIBLE
            weatherIconContainer.visibility = View.GONE
        }

        // This debug button lists every geo point of every route leg of the trip in a dialog.
        if (SessionManager.getInstance().isDev) {
            devModeContainer.visibility = View.VISIBLE
            tripDetailButton.setOnClickListener {
                val info = StringBuilder()
                // The trip is looked up again with getUserTrip instead of using mTrip, so the list
                // comes from that source; if it has no trip or no route, the dialog is empty.
                val trip = SessionManager.getInstance().getUserTrip(mTripId)
                if (trip != null && trip.route != null) {
                    for (leg in trip.route!!) {
                        for (point in leg.geoPoints!!) {
                            // Each point adds one line of the form " timeOffset, latitude,
                            // longitude". For example, a point with offset 30, latitude 1.5 and
                            // longitude 2.5 adds " 30, 1.5, 2.5" followed by a newline.
                            info.append(" ")
                                .append(point.timeOffset)
                                .append(", ")
                                .append(point.latitude)
                                .append(", ")
                                .append(point.longitude)
                            info.append("\n")
                        }
                    }
                }

                // The dialog layout is inflated without a parent because the AlertDialog hosts it
                // through setView.
                val alertLayout: View = LayoutInflater.from(rView.context).inflate(R.layout.dev_debug_trip_detail, null)
                val tv = alertLayout.findViewById<TextView>(R.id.textMessage)
                tv.text = info.toString()
                // The dialog is built with the constructor context, which has to be able to show a
                // dialog.
                val alert: AlertDialog.Builder = AlertDialog.Builder(context)
                alert.setTitle("Time , Latitude,  Longitude")
                alert.setView(alertLayout)
                alert.setPositiveButton("Okay", null)
                val dialog: AlertDialog = alert.create()
                dialog.show()
            }
        }
        // In consumer or defender builds the personal column is hidden. Each of the two remaining
        // columns is set to 37% width through PercentRelativeLayout, and requestLayout applies the
        // new percent.
        if (EnvironmentManager.isConsumer() || EnvironmentManager.isDefender()) {
            personalModeView.visibility = View.GONE
            var layoutParams = driverModeView.layoutParams as PercentRelativeLayout.LayoutParams
            layoutParams.percentLayoutInfo.widthPercent.percent = 0.37f
            driverModeView.requestLayout()
            layoutParams = passengerModeView.layoutParams as PercentRelativeLayout.LayoutParams
            layoutParams.percentLayoutInfo.widthPercent.percent = 0.37f
            passengerModeView.requestLayout()
        }
    }

    /**
     * Callbacks, the close flag and the events are stored before delegating. This order matters
     * because updateTripItemView reads eventList and initInteraction installs the stored
     * listeners.
     */
    fun setupTrip(
        tripId: String,
        needEdit: Boolean,
        events: List<Event>,
        needCloseAfterModeChange: Boolean,
        eventClickListener: View.OnClickListener?,
        rateSwipeListener: com.zenlara.mentor.util.uiutil.OnSwipeTouchListener?,
        headerSwipeListener: com.zenlara.mentor.util.uiutil.OnSwipeTouchListener?
    ) {
        eventsArrowClickListener = eventClickListener
        mRateSwipeListener = rateSwipeListener
        mItemHeadSwipeListener = headerSwipeListener
        mNeedCloseAfterModeChange = needCloseAfterModeChange
        eventList = events
        setupTrip(tripId, needEdit)
    }

    /**
     * Marks the active row, loads and renders the trip, applies batch-mode layout, then rebinds
     * interactions. initInteraction comes last so that it sees the final mInBatchEditMode.
     */
    private fun setupTrip(
        tripId: String,
        needEdit: Boolean
    ) {
        this.mTripId = tripId
        tripIdView.text = tripId
        // The row shows its indicator only when its id matches the trip currently open for
        // viewing.
        if (mTripId == SessionManager.TripsEditSingleton.inViewTripId) {
            activeIndicator.visibility = View.VISIBLE
        } else {
            activeIndicator.visibility = View.INVISIBLE
        }
        // This runs before the batch checks below because they depend on the mTrip it loads.
        updateTripItemView()
        mInBatchEditMode = needEdit
        if (needEdit) {
            batchSelectContainer.visibility = View.VISIBLE
            val contentParam = contentContainer.layoutParams as PercentRelativeLayout.LayoutParams
            // In batch mode the content is pulled over with a negative right margin computed by
            // MentorValues from -60, to make room for the checkbox.
            contentParam.setMargins(
                0, 0,
                MentorValues.getPixelFromDimenByDensity(-60).toInt(), 0
            )
            eventsArrow.isClickable = false
            // The checkbox is hidden for disputed, short, bad-data or older trips.
            // updateEditStatus also ignores taps on NOT_APPLICABLE trips.
            mTrip?.let { trip ->
                if (trip.isDisputed ||
                    TripDataUtil.isShortTrip(trip) ||
                    TripDataUtil.isBadDataTrip(trip) ||
                    !DateUtil.isLessThenSevenDays(mTrip!!.startTimestamp!!)
                ) {
                    batchSelectIv.visibility = View.INVISIBLE
                } else {
                    batchSelectIv.visibility = View.VISIBLE
                    // The check mark appears only when the map holds an entry for this id that is
                    // not false; a missing or false entry shows the empty circle.
                    if (SessionManager.TripsEditSingleton.batchEditMap
                            .containsKey(mTripId) &&
                        SessionManager.TripsEditSingleton.batchEditMap[mTripId] != false
                    ) {
                        batchSelectIv.setImageResource(R.drawable.check)
                    } else {
                        batchSelectIv.setImageResource(R.drawable.oval_white)
                    }
                }
            }
        }
        initInteraction()
    }

    /**
     * Shows or hides the trip detail section.
     */
    fun hideMoreDetail(hide: Boolean) {
        if (hide) {
            detailView.visibility = View.GONE
        } else {
            detailView.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors the panel's current visibility, which moveModeSelectionToLeft and
     * moveModeSelectionToRight set directly rather than after their animations.
     */
    fun selectorVisible(): Boolean {
        return modeSelectView.visibility == View.VISIBLE
    }

    fun inBatchEditMode(): Boolean {
        return mInBatchEditMode
    }

    /**
     * Re-installs every listener on each setupTrip call, replacing the earlier ones, and refreshes
     * the weather icon from the current mTrip.
     */
    private fun initInteraction() {
        // The arrow tap is tracked even when no trip is loaded. With a trip, it closes the panel,
        // restores the score visibility for the current mode, and then forwards the tap unless the
        // row is in batch mode.
        eventsArrow.setOnClickListener {
            EventTracker.trackFirebaseEvent("Trip_Events_Logged")
            if(mTrip == null){
                return@setOnClickListener
            }
            itemHead.visibility = View.VISIBLE
            modeSelectView.visibility = View.INVISIBLE
            if (mTrip?.driveMode == TripDriveMode.DRIVER) {
                rateTv.visibility = View.VISIBLE
                tripStarScore.visibility = View.VISIBLE
                // Eco views are only shown here when the entitlement is on; otherwise they keep
                // whatever visibility they already had.
                if(EntitlementManager.getInstance().isEcoDrivingEnable) {
                    tripEcoScore.visibility = View.VISIBLE
                    tripEcoScoreTextView.visibility = View.VISIBLE
                }
                otherModeIv.visibility = View.INVISIBLE
            } else {
                rateTv.visibility = View.GONE
                tripStarScore.visibility = View.GONE
                tripEcoScore.visibility = View.GONE
                tripEcoScoreTextView.visibility = View.GONE
                otherModeIv.visibility = View.VISIBLE
            }
            if (!mInBatchEditMode) {
                if (null != eventsArrowClickListener) {
                    eventsArrowClickListener!!.onClick(eventsArrow)
                }
            }
        }
        // setOnClickListener makes a view clickable again, so in batch mode the arrow is disabled
        // once more after its listener is set.
        if (mInBatchEditMode) {
            eventsArrow.isClickable = false
        }

        if (null != mItemHeadSwipeListener) {
            itemHead.setOnTouchListener(mItemHeadSwipeListener)
        }

        batchSelectIv.setOnClickListener {
            updateEditStatus()
        }

        batchSelectContainer.setOnClickListener {
            updateEditStatus()
        }
        // Unlike itemHead, this view gets the head swipe listener even when it is null, which
        // clears its touch handling.
        itemReactView.setOnTouchListener(mItemHeadSwipeListener)

        modeSelectView.setOnTouchListener(object :
            com.zenlara.mentor.util.uiutil.OnSwipeTouchListener(
                context
            ) {
            // A right swipe closes the panel only while the head is hidden, which means only while
            // the panel is open.
            override fun onSwipeRight() {
                if (itemHead.visibility != View.VISIBLE) {
                    moveModeSelectionToRight()
                }
            }
        })
        rateTv.setOnTouchListener(mRateSwipeListener)
        tripStarScore.setOnTouchListener(mRateSwipeListener)
        tripEcoScore.setOnTouchListener(mRateSwipeListener)
        tripEcoScoreTextView.setOnTouchListener(mRateSwipeListener)
        specialTripTv.setOnTouchListener(mRateSwipeListener)
        tripRateInSelectTv.setOnTouchListener(mRateSwipeListener)
        tripEcoRateInSelectTv.setOnTouchListener(mRateSwipeListener)
        otherModeInSelectIv.setOnTouchListener(mRateSwipeListener)
        driverModeView.setOnTouchListener(object :
            com.zenlara.mentor.util.uiutil.OnSwipeTouchListener(context) {
            override fun onSwipeRight() {
                moveModeSelectionToRight()
            }

            // The new mode is written into mTrip before the request, so later refreshes of this
            // row see it at once. Tapping the mode that is already set does nothing.
            override fun onClick() {
                if (mInBatchEditMode) {
                    return
                }
                if (mTrip?.driveMode != TripDriveMode.DRIVER) {
                    mTrip?.driveMode = TripDriveMode.DRIVER
                    moveModeSelectionToRight()
                    updateMode(TripDriveMode.DRIVER)
                }
            }
        })
        passengerModeView.setOnTouchListener(object :
            com.zenlara.mentor.util.uiutil.OnSwipeTouchListener(
                context
            ) {
            override fun onSwipeRight() {
                moveModeSelectionToRight()
            }

            // Same flow as the driver column, plus a tracked "Passenger" event.
            override fun onClick() {
                if (mInBatchEditMode) {
                    return
                }
                if (mTrip?.driveMode != TripDriveMode.PASSENGER) {
                    mTrip?.driveMode = TripDriveMode.PASSENGER
                    moveModeSelectionToRight()
                    EventTracker.trackFirebaseEvent("Passenger")
                    updateMode(TripDriveMode.PASSENGER)
                }
            }
        })
        personalModeView.setOnTouchListener(object :
            com.zenlara.mentor.util.uiutil.OnSwipeTouchListener(
                context
            ) {
            override fun onSwipeRight() {
                moveModeSelectionToRight()
            }

            // Same flow as the driver column, plus a tracked "Personal" event.
            override fun onClick() {
                if (mInBatchEditMode) {
                    return
                }
                if (mTrip?.driveMode != TripDriveMode.PERSONAL) {
                    mTrip?.driveMode = TripDriveMode.PERSONAL
                    moveModeSelectionToRight()
                    EventTracker.trackFirebaseEvent("Personal")
                    updateMode(TripDriveMode.PERSONAL)
                }
            }
        })
        // For trips that are still editable, this toggles the panel open or closed; for older
        // trips it only shows the cannot-change alert.
        modeSmallView.setOnClickListener {
            if (shouldEditTripEnable) {
                if (modeSelectView.visibility != View.VISIBLE) {
                    moveModeSelectionToLeft()
                } else {
                    moveModeSelectionToRight()
                }
            } else {
                DialogUtil.showCannotChangeDriverTypeAlert(mContext)
            }
        }

        // The icon comes from the first weather context. Any exception from the lookup is logged,
        // and the icon is left as it was.
        if(EnvironmentManager.shouldAddWeatherInfoToTripFiles()){
            if(mTrip?.weatherContexts != null && mTrip!!.weatherContexts!!.isNotEmpty()) {
                try {
                    weatherIcon.setImageDrawable(rView.context.resources.getDrawable(WeatherIcon.getWeatherIcon(mTrip!!.weatherContexts!![0].iconName).weatherIconId))
                }catch (e:Exception){
                    log.error("Failed to show the weather icon ,"+e.localizedMessage)
                }
            }
        }
    }

    /**
     * Flips this trip's selection in the shared batch map, but only in batch mode and only for
     * trips that may be edited. Example: if the entry is true, it becomes false and the circle is
     * shown; if the entry is missing or false, it becomes true and the check mark is shown.
     */
    fun updateEditStatus() {
        if (!mTrip!!.isDisputed &&
            !TripDataUtil.isShortTrip(mTrip!!) &&
            !(TripDataUtil.isBadDataTrip(mTrip!!)) &&
            mTrip!!.driveMode != TripDriveMode.NOT_APPLICABLE &&
            DateUtil.isLessThenSevenDays(mTrip!!.startTimestamp!!) && mInBatchEditMode
        ) {
            // Comparing with true treats a missing entry the same as an unselected one.
            if (true == SessionManager.TripsEditSingleton.batchEditMap[mTripId]) {
                batchSelectIv.setImageResource(R.drawable.oval_white)
                SessionManager.TripsEditSingleton.batchEditMap[mTripId] = false
            } else {
                batchSelectIv.setImageResource(R.drawable.check)
                SessionManager.TripsEditSingleton.batchEditMap[mTripId] = true
            }
        }
    }

    /**
     * Opens the mode panel. It does nothing for shift-based entitlement, for disputed, short,
     * bad-data, NOT_APPLICABLE or older trips, in batch mode, or when showModeSelection is off.
     */
    fun moveModeSelectionToLeft() {
        if(EntitlementManager.getInstance().isShiftBase){
            return
        }
        if (mTrip!!.isDisputed ||
            TripDataUtil.isShortTrip(mTrip!!) ||
            TripDataUtil.isBadDataTrip(mTrip!!) ||
            mTrip!!.driveMode == TripDriveMode.NOT_APPLICABLE ||
            !DateUtil.isLessThenSevenDays(mTrip!!.startTimestamp!!)
        ) {
            return
        }
        if (mInBatchEditMode) {
            return
        }
        // Scores are hidden in the head, the panel slides in and the head fades out; the active
        // indicator is hidden too when this row is the one in view.
        if (showModeSelection) {
            otherModeIv.visibility = View.INVISIBLE
            rateTv.visibility = View.GONE
            tripStarScore.visibility = View.GONE
            tripEcoScore.visibility = View.GONE
            tripEcoScoreTextView.visibility = View.GONE
            AnimationFactory.moveFromRightToLeft(modeSelectView)
            AnimationFactory.disappear(itemHead)
            if (mTripId == SessionManager.TripsEditSingleton.inViewTripId) {
                AnimationFactory.disappear(activeIndicator)
                activeIndicator.visibility = View.INVISIBLE
            }

            // Inside the panel, driver trips show their star and eco images; other modes show
            // their mode icon.
            if (mTrip!!.driveMode == TripDriveMode.DRIVER) {
                tripRateInSelectTv.visibility = View.VISIBLE
                tripEcoRateInSelectTv.visibility = View.VISIBLE
                otherModeInSelectIv.visibility = View.INVISIBLE
            } else {
                tripRateInSelectTv.visibility = View.INVISIBLE
                tripEcoRateInSelectTv.visibility = View.INVISIBLE
                otherModeInSelectIv.visibility = View.VISIBLE
            }
            // The final visibilities are set right away, so selectorVisible and the close handlers
            // see the open state before the animation finishes.
            modeSelectView.visibility = View.VISIBLE
            itemHead.visibility = View.INVISIBLE
        }
    }

    /**
     * Closes the mode panel and shows the head again; batch mode blocks it. Score visibility is
     * restored only when the slide animation ends, so that step is skipped when showModeSelection
     * is off.
     */
    fun moveModeSelectionToRight() {
        if (mInBatchEditMode) {
            return
        }
        if (showModeSelection) {
            AnimationFactory.moveFromLeftToRight(
                modeSelectView,
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        // This reads mTrip when the animation ends, so it reflects any mode chosen
                        // while the panel was open.
                        if (mTrip!!.driveMode == TripDriveMode.DRIVER) {
                            rateTv.visibility = View.VISIBLE
                            tripStarScore.visibility = View.VISIBLE
                            if(EntitlementManager.getInstance().isEcoDrivingEnable) {
                                tripEcoScore.visibility = View.VISIBLE
                                tripEcoScoreTextView.visibility = View.VISIBLE
                            }
                            otherModeIv.visibility = View.GONE
                        } else {
                            rateTv.visibility = View.GONE
                            tripStarScore.visibility = View.GONE
                            tripEcoScore.visibility = View.GONE
                            tripEcoScoreTextView.visibility = View.GONE
                            otherModeIv.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
        }
        // The head and indicator are restored even when no animation ran, so this also serves as a
        // plain reset.
        AnimationFactory.appear(itemHead)
        if (mTripId == SessionManager.TripsEditSingleton.inViewTripId) {
            AnimationFactory.appear(activeIndicator)
            activeIndicator.visibility = View.VISIBLE
        }
        itemHead.visibility = View.VISIBLE
        modeSelectView.visibility = View.INVISIBLE
    }

    /**
     * Reloads the trip from the session on every call, looking first in the trip list and then in
     * the cached details, so a mode change stored there shows up after an update. With an empty
     * id, the previous mTrip is kept. If no trip is found, the views are left untouched.
     */
    internal fun updateTripItemView() {
        if (!TextUtils.isEmpty(mTripId)) {
            mTrip = SessionManager.getInstance().getTripResponseFromList(mTripId)
           if(mTrip == null) {
               mTrip = SessionManager.getInstance().getCachedTripDetail(mTripId)
           }
        }

        if (null == mTrip) {
            return
        }

        shouldEditTripEnable = DateUtil.isLessThenSevenDays(mTrip?.startTimestamp!!)

        tripTimeTv.text = DateDataFormatter.getTripDateString(mTrip!!.startTimestamp!!,mTrip!!.timeZoneId)
        routeTv.text = mTrip?.tripName


        // The idling layout computes duration from the timestamps in milliseconds, while the fleet
        // layout uses trip.duration. For example, a start of 1,000,000 and an end of 1,600,000
        // give 600 seconds.
        if(TripDataUtil.shouldShowTripIdlingData(mTrip,eventList)) {
            fleetTripDetailContainer.visibility = View.GONE
            dvcrTripDetailContainer.visibility = View.VISIBLE
            dvcrDistanceValue.text = Util.getDistanceString(mTrip!!.distance!!,
                SessionManager.getInstance().isKm,
                SessionManager.getInstance().isDev)
            dvcrDurationValue.text = DateUtil.secToMinAndHours((mTrip!!.endTimestamp!! - mTrip!!.startTimestamp!!) / 1000, SessionManager.getInstance().isDev)
            // A missing fuel consumption is passed on as 0.0.
            gasConsumptionForTrip.text = Util.getVehicleGasConsumption(mTrip!!.distance!!,mTrip!!.fuelConsumption?:0.0f,SessionManager.getInstance().isKm)
            idlingForTrip.text = Util.getVehicleIdlingPercentage((mTrip!!.endTimestamp!! - mTrip!!.startTimestamp!!) / 1000,eventList)
            // The title switches to km per litre only in km mode; otherwise it keeps the text from
            // the layout.
            if(SessionManager.getInstance().isKm){
                gasConsumptionTitle.text = MentorValues.getString(R.string.kmpl)
            }
        }else{
            fleetTripDetailContainer.visibility = View.VISIBLE
            dvcrTripDetailContainer.visibility = View.GONE
            distanceTv.text = Util.getDistanceString(mTrip!!.distance!!,SessionManager.getInstance().isKm,SessionManager.getInstance().isDev)
            durationTv.text = DateUtil.secToMinAndHours(mTrip!!.duration.toLong(), SessionManager.getInstance().isDev)
        }

        // Status checks run in order (disputed, short, bad data, invalid), and each one returns
        // early, so a disputed short trip is labelled disputed. Each of them hides the mode icon,
        // which stops mode changes from this row.
        if (mTrip!!.isDisputed) {
            modeSmallView.visibility = View.GONE
            rateTv.visibility = View.GONE
            tripStarScore.visibility = View.GONE
            tripEcoScore.visibility = View.GONE
            tripEcoScoreTextView.visibility = View.GONE
            otherModeIv.visibility = View.GONE
            specialTripTv.visibility = View.VISIBLE
            specialTripTv.text = MentorValues.getString(R.string.disputed)
            eventsNumberTv.text = MentorValues.getString(R.string.disputed)
            return
        }
        if (TripDataUtil.isShortTrip(mTrip!!)) {
            modeSmallView.visibility = View.GONE
            rateTv.visibility = View.GONE
            tripStarScore.visibility = View.GONE
            tripEcoScore.visibility = View.GONE
            tripEcoScoreTextView.visibility = View.GONE
            otherModeIv.visibility = View.GONE
            specialTripTv.visibility = View.VISIBLE
            specialTripTv.text = MentorValues.getString(R.string.short_trip)
            // Short trips still report their event count, whereas the other special statuses show
            // a label instead.
            eventsNumberTv.text = TripDataUtil.getEventsCount(mTrip!!).toString()
            return
        }
        if (TripDataUtil.isBadDataTrip(mTrip!!)) {
            modeSmallView.visibility = View.GONE
            rateTv.visibility = View.GONE
            tripStarScore.visibility = View.GONE
            tripEcoScore.visibility = View.GONE
            tripEcoScoreTextView.visibility = View.GONE
            otherModeIv.visibility = View.GONE
            specialTripTv.visibility = View.VISIBLE
            specialTripTv.text = MentorValues.getString(R.string.bad_data)
            eventsNumberTv.text = MentorValues.getString(R.string.not_available)
            return
        }
        if (!TripDataUtil.isValidTrip(mTrip!!)) {
            modeSmallView.visibility = View.GONE
            rateTv.visibility = View.GONE
            tripStarScore.visibility = View.GONE
            tripEcoScore.visibility = View.GONE
            tripEcoScoreTextView.visibility = View.GONE
            otherModeIv.visibility = View.GONE
            specialTripTv.visibility = View.VISIBLE
            specialTripTv.text = MentorValues.getString(R.string.not_available)
            eventsNumberTv.text = MentorValues.getString(R.string.not_available)
            return
        }

        if(EntitlementManager.getInstance().isShiftBase){
            modeSmallView.visibility = View.GONE
        }else{
            modeSmallView.visibility = View.VISIBLE
        }

        // NOT_APPLICABLE and any other mode fall into the empty branch, which leaves the score and
        // icon views as earlier steps set them.
        when (mTrip!!.driveMode) {
            TripDriveMode.DRIVER -> {
                rateTv.visibility = View.VISIBLE
                tripStarScore.visibility = View.VISIBLE
                tripRateInSelectTv.visibility = View.VISIBLE
                specialTripTv.visibility = View.GONE
                otherModeIv.visibility = View.GONE
                eventsNumberTv.text = TripDataUtil.getEventsCount(mTrip!!).toString()
                // Star images and the dev-only numeric score are set only when a total score with
                // a rating exists; otherwise the views stay visible but keep their previous
                // content.
                if (TripDataUtil.getTotalScore(mTrip!!) != null && TripDataUtil.getTotalScore(
                        mTrip!!
                    )!!.rating != null
                ) {
                    if (SessionManager.getInstance().isDev) {
                        rateTv.text =
                            TripDataUtil.getTotalScore(mTrip!!)!!.value.toString()
                    }


                    if(EntitlementManager.getInstance().isEcoDrivingEnable) {
                        tripEcoScore.visibility = View.VISIBLE
                        tripEcoScoreTextView.visibility = View.VISIBLE
                        val ecoScore = TripDataUtil.getEcoScore(mTrip!!)
                        if (ecoScore != null && ecoScore.value != null) {
                            // If no eco leaf drawable comes back, the eco views become visible
                            // without new content.
                            val ecoOneLeave =
                                TripUtilV4.getEcoOneLeave(rView.context, ecoScore.value)
                            if (ecoOneLeave != null) {
                                tripEcoScore.setImageDrawable(ecoOneLeave)
                                tripEcoRateInSelectTv.setImageDrawable(ecoOneLeave)
                                tripEcoScoreTextView.setTextColor(
                                    TripUtilV4.getEcoLeaveTextColor(
                                        ecoScore.value
                                    )
                                )
                                tripEcoScoreTextView.text =
                                    TripUtilV4.getEcoLeaveText(ecoScore.value)
                            }
                        }
                    }
                    tripStarScore.setImageDrawable(
                        ImageUtil.getStars(
                            rView.context,
                            TripDataUtil.getTotalScore(mTrip!!)?.value!!
                        )
                    )

                    tripRateInSelectTv.setImageDrawable(
                        ImageUtil.getStars(
                            rView.context,
                            TripDataUtil.getTotalScore(mTrip!!)?.value!!
                        )
                    )
                }

                // Highlights the driver column in the panel; the small icon is blue if the trip
                // can still be edited and gray if not.
                updateModeView(TripDriveMode.DRIVER)
                if (shouldEditTripEnable) {
                    modeSmall.setImageResource(R.drawable.role_driver_lg_blue)
                } else {
                    modeSmall.setImageResource(R.drawable.role_driver_lg_gray)
                }
            }
            TripDriveMode.PERSONAL -> {
                rateTv.visibility = View.GONE
                tripStarScore.visibility = View.GONE
                tripRateInSelectTv.visibility = View.GONE
                tripEcoRateInSelectTv.visibility = View.GONE
                tripEcoScore.visibility = View.GONE
                tripEcoScoreTextView.visibility = View.GONE
                otherModeIv.visibility = View.VISIBLE
                otherModeInSelectIv.visibility = View.VISIBLE
                specialTripTv.visibility = View.GONE
                otherModeIv.setImageResource(R.drawable.role_personal_lg_gray)
                otherModeInSelectIv.setImageResource(R.drawable.role_personal_lg_gray)
                eventsNumberTv.text = TripDataUtil.getEventsCount(mTrip!!).toString()
                updateModeView(TripDriveMode.PERSONAL)
                if (shouldEditTripEnable) {
                    modeSmall.setImageResource(R.drawable.role_personal_lg_blue)
                } else {
                    modeSmall.setImageResource(R.drawable.role_personal_lg_gray)
                }
            }
            TripDriveMode.PASSENGER -> {
                rateTv.visibility = View.GONE
                tripStarScore.visibility = View.GONE
                tripEcoScore.visibility = View.GONE
                tripEcoScoreTextView.visibility = View.GONE
                tripRateInSelectTv.visibility = View.GONE
                tripEcoRateInSelectTv.visibility = View.GONE
                otherModeIv.visibility = View.VISIBLE
                otherModeInSelectIv.visibility = View.VISIBLE
                specialTripTv.visibility = View.GONE
                otherModeIv.setImageResource(R.drawable.role_passenger_lg_gray)
                otherModeInSelectIv.setImageResource(R.drawable.role_passenger_lg_gray)
                // Passenger trips show "not available" instead of an event count.
                eventsNumberTv.text = MentorValues.getString(R.string.not_available)
                updateModeView(TripDriveMode.PASSENGER)
                if (shouldEditTripEnable) {
                    modeSmall.setImageResource(R.drawable.role_passenger_lg_blue)
                } else {
                    modeSmall.setImageResource(R.drawable.role_passenger_lg_gray)
                }
            }
            else -> {}
        }
    }

    /**
     * Sends a one-trip list with the new mode and needs the context to be an Activity. When
     * offline, it only shows a toast: no request is sent and the row is not refreshed.
     */
    internal fun updateMode(mode: TripDriveMode) {
        val ids: MutableList<String> = ArrayList()
        ids.add(mTrip!!.tripId)

        if (NetworkUtil.isNetworkAvailable()) {
            cacheHelper.updateTripDriverMode(
                WeakReference(context as Activity),
                ids,
                mode,
                object : TripUpdateListener {
                    override fun onTaskComplete(status: TripUploadResult) {
                        // The result is handled in updateDriverModeResult, which decides between
                        // refreshing the row and showing an error.
                        updateDriverModeResult(mode, status)
                    }
                })
        } else {
            Toast.makeText(
                context,
                MentorValues.getString(R.string.no_network),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * On success, it recolours the panel, reloads the row from the session, and may close the
     * screen. On any other status, it picks a message and either shows the cannot-change alert or
     * an update dialog.
     */
    internal fun updateDriverModeResult(mode: TripDriveMode, status: TripUploadResult) {
        if (status == TripUploadResult.TRIP_UPDATE_UPLOAD_SUCCESSFUL) {
            updateModeView(mode)
            updateTripItemView()
            if (mNeedCloseAfterModeChange && mode == TripDriveMode.PASSENGER) {
                val activity: Activity? = context as Activity?
                activity?.finish()
            }
        } else {
            // A network failure maps to no_network, a generic failure to internal_error, and every
            // other status to the cannot-change message.
            val message: String = when (status) {
                TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE -> {
                    MentorValues.getString(R.string.no_network)
                }
                TripUploadResult.TRIP_UPDATE_FAILED -> {
                    MentorValues.getString(R.string.internal_error)
                }
                else -> {
                    MentorValues.getString(R.string.user_cannot_change_driver_mode_message)
                }
            }


            // The cannot-change case is recognised by comparing message strings, and it shows its
            // own alert instead of the update dialog.
            if(message == MentorValues.getString(R.string.user_cannot_change_driver_mode_message)){
                DialogUtil.showCannotChangeDriverTypeAlert(mContext)
            }else{
                DialogUtil.showUpdateTripDriverDialog(
                    WeakReference(context as Activity),
                    message,
                    mode,
                    object : UpdateDriverModeDialogListener {
                        // The mode chosen in the dialog gets the same refresh and optional screen
                        // close as a successful update.
                        override fun onOptionClicked(mode: TripDriveMode) {
                            updateModeView(mode)
                            updateTripItemView()
                            if (mNeedCloseAfterModeChange && mode == TripDriveMode.PASSENGER) {
                                val activity: Activity? = context as Activity?
                                activity?.finish()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Gives the chosen mode's column the blue_bar_light background and the other two text_grey;
     * any other mode leaves all three grey.
     */
    internal fun updateModeView(mode: TripDriveMode) {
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
}
