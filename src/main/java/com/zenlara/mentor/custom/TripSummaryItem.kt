/*
 * Renders one trip as a row in a trip list. setupTrip looks the trip up by id in the
 * SessionManager list, fills in date, name, distance, duration and a status- or mode-specific
 * score area, then attaches the touch handlers. The row has two faces in one slot: the item head,
 * and a mode selector panel. moveModeSelectionToLeft slides the selector in and
 * moveModeSelectionToRight slides it back; tapping the driver, passenger or personal option sends
 * the new mode through CacheHelper. Batch edit mode uses TripsEditSingleton.batchEditMap, keyed by
 * trip id, and replaces mode changes with a select toggle. setupTrip must run before the row is
 * used, since mTripId is lateinit and mTrip starts null.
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
import com.zenlara.mentor.network.SessionManager.TripsEditSingleton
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
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.OnSwipeTouchListener
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.mentor.util.uiutil.UpdateDriverModeDialogListener
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode
import com.zenlara.telematics.api.model.v4.trip.TripStatus
import com.zhy.android.percent.support.PercentRelativeLayout

import java.lang.ref.WeakReference

import org.apache.log4j.Logger

/**
 * Row view that inflates trip_summary_layout into itself; the init block reads two boolean
 * styleable attributes, for the events section and for mode selection, once at construction.
 */
class TripSummaryItem
/**
 * @param context the Context the view is running in, through which it can
 * access the current theme, resources, etc.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr An attribute in the current theme that contains a
 * reference to a style resource that supplies default values for
 * the view. Can be 0 to not look for defaults.
 */
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    val log = Logger.getLogger("TripSummaryItem")

    // Assigned only by setupTrip; the dev-mode detail button and the batch map lookups read it, so
    // using them before setupTrip throws UninitializedPropertyAccessException.
    private lateinit var mTripId: String
    private var mContext: Context
    // Read from styleable index 0 in init; decides whether the events section starts visible.
    private var showEvents = false
    // Read from styleable index 1 in init. When false, moveModeSelectionToLeft changes nothing
    // after its guards, and moveModeSelectionToRight skips the slide animation but still restores
    // the head face.
    var showModeSelection: Boolean
    private var rView: View? = null
    private var tripTimeTv: TextView? = null
    private var routeTv: TextView? = null
    private var ecoRateTv: ImageView? = null
    private var ecoRateText: TextView? = null
    private var tripStarScore: ImageView? = null
    private var otherModeIv: ImageView? = null
    private var specialTripTv: TextView? = null
    private var distanceTv: TextView? = null
    private var durationTv: TextView? = null
    private var itemReactView: View? = null
    private var activeIndicator: View? = null
    // Front face of the row. The slide methods and the events arrow handler keep it and
    // modeSelectView in opposite states, one VISIBLE and the other INVISIBLE.
    var itemHead: View
    var modeSelectView: View
    private var tripRateInSelectTv: ImageView? = null
    private var otherModeInSelectIv: ImageView? = null
    private var driverModeView: View? = null
    private var passengerModeView: View? = null
    private var personalModeView: View? = null
    private var eventsView: View? = null
    private var eventsNumberTv: TextView? = null
    private var eventsArrow: View? = null
    private var modeSmallView: View? = null
    private var modeSmall: ImageView? = null
    private var batchSelectContainer: View? = null
    private var batchSelectIv: ImageView? = null
    private var contentContainer: View? = null
    var detailView: View
    private var itemContainer: View? = null
    private var devModeContainer: LinearLayout? = null
    private var tripIdView: TextView? = null
    // Non-null because init assigns it from findViewById; it is only wired up in dev sessions.
    private var tripDetailButton: Button
    private var alertIcon: ImageView? = null
    private var outOfWorkHours: TextView? = null
    private var weatherIconContainer: ConstraintLayout? = null
    private var weatherIcon: ImageView? = null
    private var extraSpace: View? = null

    // Supplied by the host through the six-argument setupTrip and attached in initInteraction.
    // When it is null, itemHead keeps any earlier listener, but itemReactView has its listener
    // cleared, because setOnTouchListener(null) removes it.
    private var mItemHeadSwipeListener: OnSwipeTouchListener? = null
    // Trip fetched from SessionManager's list by id. It stays null until setupTrip finds one, and
    // most render and edit paths return early or do nothing while it is null.
    private var mTrip: Trip? = null
    // When true, a successful switch to passenger mode finishes the hosting activity.
    private var mNeedCloseAfterModeChange = false
    private var eventsArrowClickListener: OnClickListener? = null
    // Host swipe listener shared by the score, special-label and in-selector icons.
    private var mRateSwipeListener: OnSwipeTouchListener? = null
    // Batch edit flag set by setupTrip. While true, option taps, the selector slides and host
    // event clicks are ignored, and updateEditStatus toggles selection instead.
    private var mInBatchEditMode = false
    // True when the trip started within seven days, per DateUtil. It starts true in init and is
    // recomputed on each render. It decides whether the mode flag opens the selector or shows the
    // cannot-change alert, and whether the flag icon is blue or gray.
    private var shouldEditTripEnable = false
    // Taken from the SessionManager singleton in init; updateMode sends mode changes through it.
    private var cacheHelper: CacheHelper? = null
    // Stores the host listeners and the close flag before delegating, because the two-argument
    // setupTrip ends in initInteraction, which reads these fields when it attaches handlers.
    fun setupTrip(tripId: String, needEdit: Boolean, needCloseAfterModeChange: Boolean,
                  eventClickListener: OnClickListener?, rateSwipeListener: OnSwipeTouchListener?, headerSwipeListener: OnSwipeTouchListener?) {
        eventsArrowClickListener = eventClickListener
        mRateSwipeListener = rateSwipeListener
        mItemHeadSwipeListener = headerSwipeListener
        mNeedCloseAfterModeChange = needCloseAfterModeChange
        setupTrip(tripId, needEdit)
    }

    // Binds the row to a trip id. It shows the active dot if the id matches
    // TripsEditSingleton.inViewTripId, reloads and renders the trip, sets the batch-select layout,
    // and then rewires the handlers. Both branches set each visibility explicitly, so binding
    // another id overwrites the previous state.
    fun setupTrip(tripId: String, needEdit: Boolean) {
        mTripId = tripId
        tripIdView!!.text = tripId
        if (mTripId == TripsEditSingleton.inViewTripId) {
            activeIndicator!!.visibility = View.VISIBLE
        } else {
            activeIndicator!!.visibility = View.INVISIBLE
        }
        // Must run before the batch checks below, because updateTripItemView(true) is what loads
        // mTrip for this id. In the other order those checks would read the previously bound trip,
        // or null.
        updateTripItemView(true)
        mInBatchEditMode = needEdit
        if (needEdit) {
            batchSelectContainer!!.visibility = View.VISIBLE
            val params = contentContainer!!.layoutParams as PercentRelativeLayout.LayoutParams
            // Applies a right margin of -60 density-scaled units while the batch-select column is
            // shown; the else branch sets it back to zero.
            params.setMargins(0, 0, MentorValues.getPixelFromDimenByDensity(-60).toInt(), 0)
            eventsArrow!!.isClickable = false
            if (mTrip != null) {
                // A trip can be selected only if it is not disputed, not short, not bad data,
                // started within seven days and falls inside work hours. Ineligible trips hide the
                // circle with INVISIBLE, so the column keeps its width.
                if (!mTrip!!.isDisputed && !TripDataUtil.isShortTrip(mTrip!!) && !TripDataUtil.isBadDataTrip(mTrip!!) && DateUtil.isLessThenSevenDays(mTrip!!.getStartTimestamp()) && !TripDataUtil.isTripOutSideWorkHours(mTrip)) {
                    batchSelectIv!!.visibility = View.VISIBLE
                    // batchEditMap holds the selection for each trip id: a true entry shows the
                    // check, while a false or missing entry shows the empty circle.
                    if (TripsEditSingleton.batchEditMap!!.containsKey(mTripId)) {
                        if (TripsEditSingleton.batchEditMap!![mTripId] != false) {
                            batchSelectIv!!.setImageResource(R.drawable.check)
                        } else {
                            batchSelectIv!!.setImageResource(R.drawable.oval_white)
                        }
                    } else {
                        batchSelectIv!!.setImageResource(R.drawable.oval_white)
                    }
                } else {
                    batchSelectIv!!.visibility = View.INVISIBLE
                }
            }
        } else {
            batchSelectContainer!!.visibility = View.GONE
            val params = contentContainer!!.layoutParams as PercentRelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            eventsArrow!!.isClickable = true
        }
        // Handlers are attached after rendering, so the TripDataUtil checks inside initInteraction
        // see the freshly loaded mTrip and batch flag.
        initInteraction()
    }

    // GONE removes the detail block from layout so the row shrinks; passing false restores it.
    fun hideMoreDetail(hide: Boolean) {
        if (hide) {
            detailView!!.visibility = View.GONE
        } else {
            detailView!!.visibility = View.VISIBLE
        }
    }

    // True while the mode selector face is showing; the slide methods and the events arrow handler
    // change it.
    fun selectorVisible(): Boolean {
        return modeSelectView!!.visibility == View.VISIBLE
    }

    fun inBatchEditMode(): Boolean {
        return mInBatchEditMode
    }

    fun showBlueDot() {
        activeIndicator!!.visibility = View.VISIBLE
    }

    fun unshowBlueDot() {
        activeIndicator!!.visibility = View.INVISIBLE
    }

    // Attaches the touch and click handlers for the current trip. It runs on every setupTrip, and
    // each set call replaces the listener from the previous bind rather than adding another.
    private fun initInteraction() {
        // Restores the head face and the score-or-mode icons for the trip's mode without
        // animation. It then forwards the click to the host only outside batch edit.
        eventsArrow!!.setOnClickListener { v ->
            if (mTrip == null) {
                return@setOnClickListener
            }
            itemHead!!.visibility = View.VISIBLE
            modeSelectView!!.visibility = View.INVISIBLE
            if (mTrip?.getDriveMode() == TripDriveMode.DRIVER) {
                ecoRateTv!!.visibility = View.VISIBLE
                ecoRateText!!.visibility = View.VISIBLE
                tripStarScore!!.visibility = View.VISIBLE
                otherModeIv!!.visibility = View.INVISIBLE
            } else {
                ecoRateTv!!.visibility = View.GONE
                ecoRateText!!.visibility = View.GONE
                tripStarScore!!.visibility = View.GONE
                otherModeIv!!.visibility = View.VISIBLE
            }
            if (!mInBatchEditMode) {
                if (eventsArrowClickListener != null) {
                    eventsArrowClickListener!!.onClick(eventsArrow)
                }
            }
        }
        // setOnClickListener above makes the arrow clickable again, so batch mode has to turn
        // clicks off after registering it.
        if (mInBatchEditMode) {
            eventsArrow!!.isClickable = false
        }
        if (mItemHeadSwipeListener != null) {
            itemHead!!.setOnTouchListener(mItemHeadSwipeListener)
        }
        batchSelectIv!!.setOnClickListener { updateEditStatus() }
        batchSelectContainer!!.setOnClickListener { updateEditStatus() }
        itemReactView!!.setOnTouchListener(mItemHeadSwipeListener)
        // A right swipe on the selector closes it only while the head is hidden, so swiping a
        // closed row does not replay the slide-out.
        modeSelectView!!.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeRight() {
                if (itemHead!!.visibility != View.VISIBLE) {
                    moveModeSelectionToRight()
                }
            }
        })
        // These views use the host's rate swipe listener; if that listener is null, their
        // listeners are cleared.
        ecoRateTv!!.setOnTouchListener(mRateSwipeListener)
        ecoRateText!!.setOnTouchListener(mRateSwipeListener)
        tripStarScore!!.setOnTouchListener(mRateSwipeListener)
        specialTripTv!!.setOnTouchListener(mRateSwipeListener)
        tripRateInSelectTv!!.setOnTouchListener(mRateSwipeListener)
        otherModeInSelectIv!!.setOnTouchListener(mRateSwipeListener)
        // Each option ignores taps in batch mode and taps on the mode already set. Otherwise it
        // writes the mode to the local trip first, closes the selector, and then asks the server
        // through updateMode, so the row shows the new mode before the server answers. A right
        // swipe on any option also closes the selector.
        driverModeView!!.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeRight() {
                moveModeSelectionToRight()
            }

            override fun onClick() {
                if (mInBatchEditMode) {
                    return
                }
                if (mTrip?.getDriveMode() != TripDriveMode.DRIVER) {
                    mTrip?.setDriveMode(TripDriveMode.DRIVER)
                    moveModeSelectionToRight()
                    updateMode(TripDriveMode.DRIVER)
                }
            }
        })
        // Same flow as the driver option, plus a Firebase event named after the mode; the driver
        // option logs none.
        passengerModeView!!.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeRight() {
                moveModeSelectionToRight()
            }

            override fun onClick() {
                if (mInBatchEditMode) {
                    return
                }
                if (mTrip?.getDriveMode() != TripDriveMode.PASSENGER) {
                    mTrip?.setDriveMode(TripDriveMode.PASSENGER)
                    moveModeSelectionToRight()
                    EventTracker.trackFirebaseEvent("Passenger")
                    updateMode(TripDriveMode.PASSENGER)
                }
            }
        })
        personalModeView!!.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeRight() {
                moveModeSelectionToRight()
            }

            override fun onClick() {
                if (mInBatchEditMode) {
                    return
                }
                if (mTrip?.getDriveMode() != TripDriveMode.PERSONAL) {
                    mTrip?.setDriveMode(TripDriveMode.PERSONAL)
                    moveModeSelectionToRight()
                    EventTracker.trackFirebaseEvent("Personal")
                    updateMode(TripDriveMode.PERSONAL)
                }
            }
        })
        // The small mode flag opens or closes the selector while the trip is within its seven-day
        // edit window, and otherwise shows the cannot-change alert. The analytics event fires in
        // both cases.
        modeSmallView!!.setOnClickListener {
            EventTracker.trackFirebaseEvent("Passenger_Flag")
            if (shouldEditTripEnable) {
                if (modeSelectView!!.visibility != View.VISIBLE) {
                    moveModeSelectionToLeft()
                } else {
                    moveModeSelectionToRight()
                }
            } else {
                DialogUtil.showCannotChangeDriverTypeAlert(mContext)
            }
        }
        // Trips outside work hours never show the events section, whatever init set from
        // showEvents.
        if (TripDataUtil.isTripOutSideWorkHours(mTrip)) {
            eventsView!!.visibility = View.GONE
        }
        // Only the first weather context's icon name is used. WeatherIcon maps it to a drawable
        // id, and any exception from that lookup or the drawable load is logged so the row still
        // renders.
        if (EnvironmentManager.shouldAddWeatherInfoToTripFiles()) {
            if (mTrip != null && mTrip!!.getWeatherContexts() != null && !mTrip!!.getWeatherContexts().isEmpty()) {
                try {
                    weatherIcon!!.setImageDrawable(rView!!.context.resources.getDrawable(WeatherIcon.getWeatherIcon(mTrip!!.getWeatherContexts().get(0).getIconName()).weatherIconId))
                } catch (e: Exception) {
                    log.error("Failed to show the weather icon ," + e.localizedMessage)
                }
            }
        }
    }

    // Toggles this trip's entry in batchEditMap and swaps the image to match. Example: an entry of
    // true becomes false and shows the empty circle, while false or missing becomes true and shows
    // the check. It requires mTrip to be loaded. It does nothing for disputed, short, bad-data or
    // NOT_APPLICABLE trips, for trips older than seven days or outside work hours, and outside
    // batch mode.
    fun updateEditStatus() {
        if (!mTrip!!.isDisputed && !TripDataUtil.isShortTrip(mTrip!!) && !TripDataUtil.isBadDataTrip(mTrip!!)) {
            if (mTrip!!.getDriveMode() == TripDriveMode.NOT_APPLICABLE) {
                return
            }
            if (DateUtil.isLessThenSevenDays(mTrip!!.getStartTimestamp()) && !TripDataUtil.isTripOutSideWorkHours(mTrip)) {
                if (mInBatchEditMode) {
                    if (TripsEditSingleton.batchEditMap!![mTripId] == true) {
                        batchSelectIv!!.setImageResource(R.drawable.oval_white)
                        TripsEditSingleton.batchEditMap!![mTripId] = false
                    } else {
                        batchSelectIv!!.setImageResource(R.drawable.check)
                        TripsEditSingleton.batchEditMap!![mTripId] = true
                    }
                }
            }
        }
    }

    // Opens the mode selector. The guards are checked in this order: shift-based entitlement, no
    // trip, disputed, short or bad data, NOT_APPLICABLE mode, started more than seven days ago,
    // and batch mode. Any match returns with nothing changed.
    fun moveModeSelectionToLeft() {
        if (EntitlementManager.getInstance().isShiftBase) {
            log.warn("For shift base this feature should not be available!!")
            return
        }
        if (mTrip == null) {
            log.warn("Trip is null!")
            return
        }
        if (mTrip!!.isDisputed || TripDataUtil.isShortTrip(mTrip!!) || TripDataUtil.isBadDataTrip(mTrip!!)) {
            return
        }
        if (mTrip!!.getDriveMode() == TripDriveMode.NOT_APPLICABLE) {
            return
        }
        if (!DateUtil.isLessThenSevenDays(mTrip!!.getStartTimestamp())) {
            return
        }
        if (mInBatchEditMode) {
            return
        }
        // With showModeSelection false, the guards can all pass and the row still stays on its
        // head face.
        if (showModeSelection) {
            otherModeIv!!.visibility = View.INVISIBLE
            ecoRateTv!!.visibility = View.GONE
            ecoRateText!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            // Hides the head's score and mode icons before starting the animations, which slide
            // the selector in and run the disappear animation on the head.
            AnimationFactory.moveFromRightToLeft(modeSelectView!!)
            AnimationFactory.disappear(itemHead!!)
            // For the trip currently in view, the active dot is hidden along with the head;
            // moveModeSelectionToRight restores it under the same condition.
            if (mTripId == TripsEditSingleton.inViewTripId) {
                AnimationFactory.disappear(activeIndicator!!)
                activeIndicator!!.visibility = View.INVISIBLE
            }
            // The selector shows the trip's current mode: the rating icon for a driver trip, the
            // other-mode icon otherwise.
            if (mTrip!!.getDriveMode() == TripDriveMode.DRIVER) {
                tripRateInSelectTv!!.visibility = View.VISIBLE
                otherModeInSelectIv!!.visibility = View.INVISIBLE
            } else {
                tripRateInSelectTv!!.visibility = View.INVISIBLE
                otherModeInSelectIv!!.visibility = View.VISIBLE
            }
            // Final visibilities are set straight after the animations start, so selectorVisible
            // reports the new state immediately.
            modeSelectView!!.visibility = View.VISIBLE
            itemHead!!.visibility = View.INVISIBLE
        }
    }

    // Closes the selector and returns to the head face. It returns unchanged in batch mode. The
    // slide-out runs only when showModeSelection is true, but the head, the active dot and the
    // final visibilities are restored in either case.
    fun moveModeSelectionToRight() {
        if (mInBatchEditMode) {
            return
        }
        if (showModeSelection) {
            AnimationFactory.moveFromLeftToRight(modeSelectView!!, object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Reads mTrip's mode only when the animation ends. For an option tap this is
                // already the newly chosen mode, because the click handlers set it before calling
                // this method.
                override fun onAnimationEnd(animation: Animation) {
                    if (mTrip!!.getDriveMode() == TripDriveMode.DRIVER) {
                        ecoRateTv!!.visibility = View.VISIBLE
                        ecoRateText!!.visibility = View.VISIBLE
                        tripStarScore!!.visibility = View.VISIBLE
                        otherModeIv!!.visibility = View.GONE
                    } else {
                        ecoRateTv!!.visibility = View.GONE
                        ecoRateText!!.visibility = View.GONE
                        tripStarScore!!.visibility = View.GONE
                        otherModeIv!!.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        AnimationFactory.appear(itemHead!!)
        if (mTripId == TripsEditSingleton.inViewTripId) {
            AnimationFactory.appear(activeIndicator!!)
            activeIndicator!!.visibility = View.VISIBLE
        }
        itemHead!!.visibility = View.VISIBLE
        modeSelectView!!.visibility = View.INVISIBLE
    }

    // Renders mTrip into the row. With getTripFromList true it first reloads mTrip from
    // SessionManager by id; with false it keeps the local copy, which updateDriverModeResult has
    // just updated. The status branches are checked in order (disputed, short, bad data, out of
    // work hours, invalid), and the first match shows its label and returns before any
    // mode-specific layout.
    private fun updateTripItemView(getTripFromList: Boolean) {
        if (getTripFromList) {
            // An empty id skips the lookup and leaves mTrip as it was.
            if (!TextUtils.isEmpty(mTripId)) {
                mTrip = SessionManager.getInstance().getTripResponseFromList(mTripId)
            }
        }
        if (mTrip == null) return
        // Seven-day edit window computed from the trip start and cached for the click handlers and
        // the mode flag icon.
        shouldEditTripEnable = DateUtil.isLessThenSevenDays(mTrip!!.getStartTimestamp())
        tripTimeTv!!.text = DateDataFormatter.getTripDateString(mTrip!!.getStartTimestamp(), mTrip!!.getTimeZoneId())
        routeTv!!.text = mTrip?.getTripName()
        // The distance is converted with toInt before formatting, which truncates a fractional
        // value such as 1234.9 to 1234. The unit and the dev-mode detail come from the session.
        distanceTv!!.text = Util.getDistanceString(
            mTrip!!.getDistance().toInt(),
            SessionManager.getInstance().isKm, SessionManager.getInstance().isDev
        )
        // The duration is passed as whole seconds via toLong; dev sessions get the dev formatting
        // flag.
        durationTv!!.text = DateUtil.secToMinAndHours(mTrip!!.getDuration().toLong(),
            SessionManager.getInstance().isDev)
        if (TripDataUtil.isPartialTripWorkHours(mTrip)) {
            alertIcon!!.visibility = View.VISIBLE
        } else {
            alertIcon!!.visibility = View.GONE
        }
        // The listener is attached even while the icon is GONE. It needs an Activity context
        // because of the cast, and opens a one-option dialog about a partially captured trip whose
        // option callback does nothing.
        alertIcon!!.setOnClickListener { v ->
            DialogUtil.showOneOptionDialog(WeakReference<Activity>(context as Activity),
                    MentorValues.getString(R.string.partial_trip_captured),
                    object : DialogOneOptionClickListener {
                        override fun onOptionClicked() {
                            // nothing to do
                        }
                    })
        }
        // Replaces the listener set in init with one that also requires a non-null icon name on
        // the first weather context before opening the weather dialog.
        weatherIconContainer!!.setOnClickListener {
            if (mTrip!!.weatherContexts != null && !mTrip!!.weatherContexts.isEmpty()) {
                if (mTrip!!.weatherContexts[0].iconName != null) {
                    DialogUtil.showWeatherInformationDialog(weatherIconContainer!!, mTrip!!)
                }
            }
        }
        // Every text color is set in both branches, so the result does not depend on what the row
        // showed before.
        if (mTrip!!.status == TripStatus.OUT_OF_WORK_HOURS) {
            routeTv!!.setTextColor(MentorValues.getColor(R.color.dark_gry))
            distanceTv!!.setTextColor(MentorValues.getColor(R.color.dark_gry))
            durationTv!!.setTextColor(MentorValues.getColor(R.color.dark_gry))
        } else {
            routeTv!!.setTextColor(MentorValues.getColor(R.color.item_dark_text))
            distanceTv!!.setTextColor(MentorValues.getColor(R.color.item_dark_text))
            durationTv!!.setTextColor(MentorValues.getColor(R.color.item_dark_text))
        }
        // Disputed trips replace the score and mode icons with a label and show the disputed text
        // in the events slot too. Returning here skips the mode flag update at the end, so
        // modeSmallView stays hidden.
        if (mTrip!!.isDisputed) {
            modeSmallView!!.visibility = View.GONE
            ecoRateTv!!.visibility = View.GONE
            ecoRateText!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            otherModeIv!!.visibility = View.GONE
            specialTripTv!!.visibility = View.VISIBLE
            specialTripTv!!.text = MentorValues.getString(R.string.disputed)
            eventsNumberTv!!.text = MentorValues.getString(R.string.disputed)
            itemContainer!!.visibility = View.VISIBLE
            outOfWorkHours!!.visibility = View.GONE
            return
        }
        // Short trips still show their event count, unlike disputed and bad-data trips.
        if (TripDataUtil.isShortTrip(mTrip!!)) {
            modeSmallView!!.visibility = View.GONE
            ecoRateTv!!.visibility = View.GONE
            ecoRateText!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            otherModeIv!!.visibility = View.GONE
            specialTripTv!!.visibility = View.VISIBLE
            specialTripTv!!.text = MentorValues.getString(R.string.short_trip)
            eventsNumberTv!!.text = TripDataUtil.getEventsCount(mTrip!!).toString()
            itemContainer!!.visibility = View.VISIBLE
            outOfWorkHours!!.visibility = View.GONE
            return
        }
        if (TripDataUtil.isBadDataTrip(mTrip!!)) {
            modeSmallView!!.visibility = View.GONE
            ecoRateTv!!.visibility = View.GONE
            ecoRateText!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            otherModeIv!!.visibility = View.GONE
            specialTripTv!!.visibility = View.VISIBLE
            specialTripTv!!.text = MentorValues.getString(R.string.bad_data)
            eventsNumberTv!!.text = MentorValues.getString(R.string.not_available)
            itemContainer!!.visibility = View.VISIBLE
            outOfWorkHours!!.visibility = View.GONE
            return
        }
        // Out-of-work-hours trips hide the special label and every score and mode icon, showing
        // only the work-hours indicator.
        if (mTrip!!.status == TripStatus.OUT_OF_WORK_HOURS) {
            modeSmallView!!.visibility = View.GONE
            ecoRateTv!!.visibility = View.GONE
            ecoRateText!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            otherModeIv!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            specialTripTv!!.visibility = View.GONE
            itemContainer!!.visibility = View.VISIBLE
            outOfWorkHours!!.visibility = View.VISIBLE
            return
        }
        // Any trip that TripDataUtil does not consider valid shows not-available for both the
        // label and the events count.
        if (!TripDataUtil.isValidTrip(mTrip!!)) {
            modeSmallView!!.visibility = View.GONE
            ecoRateTv!!.visibility = View.GONE
            ecoRateText!!.visibility = View.GONE
            tripStarScore!!.visibility = View.GONE
            otherModeIv!!.visibility = View.GONE
            specialTripTv!!.visibility = View.VISIBLE
            specialTripTv!!.text = MentorValues.getString(R.string.not_available)
            eventsNumberTv!!.text = MentorValues.getString(R.string.not_available)
            itemContainer!!.visibility = View.VISIBLE
            outOfWorkHours!!.visibility = View.GONE
            return
        }
        // Past all the status branches, the trip renders normally. The mode flag is hidden for
        // shift-based entitlements, matching the early return in moveModeSelectionToLeft.
        outOfWorkHours!!.visibility = View.GONE
        if (EntitlementManager.getInstance().isShiftBase) {
            modeSmallView!!.visibility = View.GONE
        } else {
            modeSmallView!!.visibility = View.VISIBLE
        }
        // Each mode sets the head icons, the in-selector icon, the events text, the selector
        // highlight through updateModeView, and a blue (editable) or gray (locked) mode flag.
        // NOT_APPLICABLE and any other value leave all of these as they were.
        when (mTrip!!.getDriveMode()) {
            TripDriveMode.DRIVER -> {
                // For drivers, itemContainer starts GONE and becomes visible only when a rating
                // exists and eco driving is enabled.
                itemContainer!!.visibility = View.GONE
                ecoRateTv!!.visibility = View.VISIBLE
                ecoRateText!!.visibility = View.VISIBLE
                tripStarScore!!.visibility = View.VISIBLE
                tripRateInSelectTv!!.visibility = View.VISIBLE
                specialTripTv!!.visibility = View.GONE
                otherModeIv!!.visibility = View.GONE
                eventsNumberTv!!.text = TripDataUtil.getEventsCount(mTrip!!).toString()
                // Stars need a total score that has a rating. The eco leaf also needs eco driving
                // enabled, an eco score value and a drawable from TripUtilV4; otherwise ecoRateTv
                // keeps its previous image.
                if (TripDataUtil.getTotalScore(mTrip!!) != null) {
                    if (TripDataUtil.getTotalScore(mTrip!!)!!.rating != null) {
                        if (EntitlementManager.getInstance().isEcoDrivingEnable) {
                            itemContainer!!.visibility = View.VISIBLE
                            val ecoScore = TripDataUtil.getEcoScore(mTrip!!)
                            if (ecoScore != null && ecoScore.value != null) {
                                val d = TripUtilV4.getEcoOneLeave(rView!!.context, ecoScore.value)
                                if (d != null) {
                                    ecoRateTv!!.setImageDrawable(d)
                                    ecoRateText!!.setTextColor(TripUtilV4.getEcoLeaveTextColor(ecoScore.value))
                                    ecoRateText!!.text = TripUtilV4.getEcoLeaveText(ecoScore.value)
                                }
                            }
                        }
                        tripStarScore!!.setImageDrawable(ImageUtil.getStars(rView!!.context,
                            TripDataUtil.getTotalScore(mTrip!!)!!.value))
                        tripRateInSelectTv!!.setImageResource(R.drawable.role_driver_lg_blue)
                    }
                }
                updateModeView(TripDriveMode.DRIVER)
                if (shouldEditTripEnable) {
                    modeSmall!!.setImageResource(R.drawable.role_driver_lg_blue)
                } else {
                    modeSmall!!.setImageResource(R.drawable.role_driver_lg_gray)
                }
            }
            TripDriveMode.PASSENGER -> {
                ecoRateTv!!.visibility = View.GONE
                ecoRateText!!.visibility = View.GONE
                tripStarScore!!.visibility = View.GONE
                tripRateInSelectTv!!.visibility = View.GONE
                otherModeIv!!.visibility = View.VISIBLE
                otherModeInSelectIv!!.visibility = View.VISIBLE
                specialTripTv!!.visibility = View.GONE
                itemContainer!!.visibility = View.VISIBLE
                otherModeIv!!.setImageResource(R.drawable.role_passenger_lg_gray)
                otherModeInSelectIv!!.setImageResource(R.drawable.role_passenger_lg_gray)
                // Passenger trips show not-available in place of an event count, while personal
                // trips below still show the count.
                eventsNumberTv!!.text = MentorValues.getString(R.string.not_available)
                updateModeView(TripDriveMode.PASSENGER)
                if (shouldEditTripEnable) {
                    modeSmall!!.setImageResource(R.drawable.role_passenger_lg_blue)
                } else {
                    modeSmall!!.setImageResource(R.drawable.role_passenger_lg_gray)
                }
            }
            TripDriveMode.PERSONAL -> {
                ecoRateTv!!.visibility = View.GONE
                ecoRateText!!.visibility = View.GONE
                tripStarScore!!.visibility = View.GONE
                tripRateInSelectTv!!.visibility = View.GONE
                otherModeIv!!.visibility = View.VISIBLE
                otherModeInSelectIv!!.visibility = View.VISIBLE
                specialTripTv!!.visibility = View.GONE
                itemContainer!!.visibility = View.VISIBLE
                otherModeIv!!.setImageResource(R.drawable.role_personal_lg_gray)
                otherModeInSelectIv!!.setImageResource(R.drawable.role_personal_lg_gray)
                eventsNumberTv!!.text = TripDataUtil.getEventsCount(mTrip!!).toString()
                updateModeView(TripDriveMode.PERSONAL)
                if (shouldEditTripEnable) {
                    modeSmall!!.setImageResource(R.drawable.role_personal_lg_blue)
                } else {
                    modeSmall!!.setImageResource(R.drawable.role_personal_lg_gray)
                }
            }
            TripDriveMode.NOT_APPLICABLE -> {
            }
            else -> {
            }
        }
    }

    // Sends a mode change for this single trip through CacheHelper and passes the outcome to
    // updateDriverModeResult. The hosting context must be an Activity. Offline, no request is made
    // and only a toast is shown.
    private fun updateMode(mode: TripDriveMode) {
        val tripIds = ArrayList<String>()
        tripIds.add(mTrip!!.tripId)
        if (NetworkUtil.isNetworkAvailable()) {
            cacheHelper!!.updateTripDriverMode(WeakReference<Activity?>(context as Activity), tripIds, mode,
                    object : TripUpdateListener {
                        override fun onTaskComplete(status: TripUploadResult) {
                            updateDriverModeResult(mode, status)
                        }
                    })
        } else {
            Toast.makeText(context, MentorValues.getString(R.string.no_network), Toast.LENGTH_LONG).show()
        }
    }

    // On success it highlights the new mode, stores it on the local trip and re-renders from that
    // local copy. On failure the message starts as the generic cannot-change text and is replaced
    // for network and general failures; any other status keeps the generic text.
    private fun updateDriverModeResult(mode: TripDriveMode, status: TripUploadResult) {
        log.info("trip mode is: " + mode.name)
        if (status === TripUploadResult.TRIP_UPDATE_UPLOAD_SUCCESSFUL) {
            updateModeView(mode)
            mTrip?.setDriveMode(mode)
            updateTripItemView(false)
            // Close the hosting activity only when the trip was switched to passenger mode.
            if (mNeedCloseAfterModeChange && mode == TripDriveMode.PASSENGER) {
                val activity = context as Activity
                activity?.finish()
            }
        } else {
            var message = MentorValues.getString(R.string.user_cannot_change_driver_mode_message)
            when (status) {
                TripUploadResult.TRIP_UPDATE_FAILED_NETWORK_ISSUE -> {
                    message = MentorValues.getString(R.string.no_network)
                }
                TripUploadResult.TRIP_UPDATE_FAILED -> {
                    message = MentorValues.getString(R.string.internal_error)
                }
                else -> {
                }
            }
            // Chooses the generic cannot-change alert when neither failure case above changed the
            // message. Otherwise it shows a dialog that receives the attempted mode; when its
            // option is chosen, it highlights the mode it reports and re-renders.
            if (message == MentorValues.getString(R.string.user_cannot_change_driver_mode_message)) {
                DialogUtil.showCannotChangeDriverTypeAlert(mContext)
            } else {
                DialogUtil.showUpdateTripDriverDialog(WeakReference<Activity>(context as Activity),
                        message,
                        mode,
                        object : UpdateDriverModeDialogListener {
                            override fun onOptionClicked(mode: TripDriveMode) {
                                updateModeView(mode)
                                // Passes true, so the row reloads the trip from the session list
                                // instead of trusting the local mode.
                                updateTripItemView(true)
                                // Closes the host under the same rule as the success path: only
                                // for a switch to passenger mode, and only when the host asked for
                                // it.
                                if (mNeedCloseAfterModeChange && mode == TripDriveMode.PASSENGER) {
                                    val activity = context as Activity
                                    activity?.finish()
                                }
                            }
                        })
            }
        }
    }

    // Highlights one selector option with blue_bar_light and greys the other two. Any mode outside
    // the three, such as NOT_APPLICABLE, greys all three.
    private fun updateModeView(mode: TripDriveMode) {
        when (mode) {
            TripDriveMode.DRIVER -> {
                driverModeView!!.setBackgroundColor(MentorValues.getColor(R.color.blue_bar_light))
                passengerModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                personalModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
            }
            TripDriveMode.PASSENGER -> {
                driverModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                passengerModeView!!.setBackgroundColor(MentorValues.getColor(R.color.blue_bar_light))
                personalModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
            }
            TripDriveMode.PERSONAL -> {
                driverModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                passengerModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                personalModeView!!.setBackgroundColor(MentorValues.getColor(R.color.blue_bar_light))
            }
            else -> {
                driverModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                passengerModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
                personalModeView!!.setBackgroundColor(MentorValues.getColor(R.color.text_grey))
            }
        }
    }

    // Runs after the property initializers. It reads the styleable flags, inflates the layout into
    // this view and looks up every child; setupTrip relies on all of these lookups.
    init {
        mContext = context
        shouldEditTripEnable = true
        cacheHelper = SessionManager.getInstance().cacheHelper
        // The TypedArray from obtainStyledAttributes must be recycled, so both flags are copied
        // out first, using indexes 0 and 1 of the TripSummaryItem styleable.
        val array = getContext()
                .theme
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.TripSummaryItem,
                        defStyleAttr,
                        0)
        showEvents = array.getBoolean(0, false)
        showModeSelection = array.getBoolean(1, false)
        array.recycle()
        // Because this view is passed as the root, View.inflate attaches the layout to it and
        // returns it, so rView is this view.
        rView = View.inflate(context, R.layout.trip_summary_layout, this)
        tripTimeTv = rView!!.findViewById(R.id.trip_date)
        routeTv = rView!!.findViewById(R.id.route)
        ecoRateTv = rView!!.findViewById(R.id.trip_eco_score)
        ecoRateText = rView!!.findViewById(R.id.trip_eco_score_text)
        tripStarScore = rView!!.findViewById(R.id.trip_star_score)
        otherModeIv = rView!!.findViewById(R.id.other_mode)
        specialTripTv = rView!!.findViewById(R.id.special_trip)
        distanceTv = rView!!.findViewById(R.id.distance_text)
        durationTv = rView!!.findViewById(R.id.duration_text)
        itemReactView = rView!!.findViewById(R.id.event)
        activeIndicator = rView!!.findViewById(R.id.active_indicator)
        itemHead = rView!!.findViewById(R.id.item_head)
        modeSelectView = rView!!.findViewById(R.id.mode_select_view)
        tripRateInSelectTv = rView!!.findViewById(R.id.trip_rate_in_select)
        otherModeInSelectIv = rView!!.findViewById(R.id.other_mode_in_select)
        driverModeView = rView!!.findViewById(R.id.driver_container)
        passengerModeView = rView!!.findViewById(R.id.passenger_container)
        personalModeView = rView!!.findViewById(R.id.personal_container)
        eventsView = rView!!.findViewById(R.id.event_container)
        eventsNumberTv = rView!!.findViewById(R.id.events_number)
        eventsArrow = rView!!.findViewById(R.id.arrow_container)
        modeSmallView = rView!!.findViewById(R.id.mode_small_container)
        modeSmall = rView!!.findViewById(R.id.mode_small)
        batchSelectContainer = rView!!.findViewById(R.id.batch_select_container)
        batchSelectIv = rView!!.findViewById(R.id.index_select)
        contentContainer = rView!!.findViewById(R.id.content_container)
        detailView = rView!!.findViewById(R.id.detail_content)
        itemContainer = rView!!.findViewById(R.id.trip_desc)
        devModeContainer = rView!!.findViewById(R.id.dev_mode_trip_container)
        tripIdView = rView!!.findViewById(R.id.dev_mode_trip_id)
        tripDetailButton = rView!!.findViewById(R.id.dev_mode_trip_detail_button)
        alertIcon = rView!!.findViewById(R.id.alert_icon)
        outOfWorkHours = rView!!.findViewById(R.id.outside_work_hour)
        weatherIconContainer = rView!!.findViewById(R.id.weather_icon_container)
        weatherIcon = rView!!.findViewById(R.id.weather_icon)
        extraSpace = rView!!.findViewById(R.id.extra_space_trip_item_divider);
        // mTrip is still null at this point, so this sets only the initial state. initInteraction
        // hides the events section again for out-of-work-hours trips once a trip is bound.
        if (showEvents) {
            if (!TripDataUtil.isTripOutSideWorkHours(mTrip)) {
                eventsView!!.visibility = View.VISIBLE
            } else {
                eventsView!!.visibility = View.GONE
            }
        } else {
            eventsView!!.visibility = View.GONE
        }
        // When weather info is enabled, the weather icon slot takes the place of the divider
        // spacing. The click listener set here is later replaced by the stricter one in
        // updateTripItemView.
        if(EnvironmentManager.shouldAddWeatherInfoToTripFiles()) {
            extraSpace!!.visibility = View.GONE
            weatherIconContainer!!.visibility = View.VISIBLE
            weatherIconContainer!!.setOnClickListener( { view -> if (mTrip != null) {
                DialogUtil.showWeatherInformationDialog(weatherIconContainer!!, mTrip!!);
            } })
        }else{
            extraSpace!!.visibility = View.VISIBLE
            weatherIconContainer!!.visibility = View.GONE
        }
        // Dev sessions show the trip id and a button that lists every route geo point in a dialog.
        // It reads the trip through getUserTrip when clicked, using the id bound by setupTrip.
        // Each point adds one line: a space, the time offset, a comma, the latitude, a comma, the
        // longitude, and a newline. A trip with no route gives an empty message.
        if (SessionManager.getInstance().isDev) {
            devModeContainer!!.visibility = View.VISIBLE
            tripDetailButton!!.setOnClickListener(OnClickListener {
                val trip = SessionManager.getInstance().getUserTrip(mTripId)
                var msg = ""
                if (trip != null && trip.route != null) {
                    for (leg in trip.route) {
                        for (geoPoint in leg.geoPoints) {
                            msg = msg + " " + geoPoint.timeOffset + ", " + geoPoint.latitude + ", " + geoPoint.longitude + "\n"
                        }
                    }
                }

                val factory = LayoutInflater.from(rView!!.context)
                val textEntryView = factory.inflate(R.layout.dev_debug_trip_detail, null)
                val tv = textEntryView.findViewById<View>(R.id.textMessage) as TextView
                tv.text = msg
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Time , Latitude,  Longitude")
                builder.setView(textEntryView)
                builder.setPositiveButton("Okay", null)
                val alertDialog = builder.create()
                alertDialog.show()
            })
        }

        if (EnvironmentManager.isConsumer() || EnvironmentManager.isDefender()) {
            // Consumer and defender hide the personal option and widen the driver and passenger options.
            personalModeView!!.visibility = View.GONE
            // The percent layout params are changed in place and requestLayout applies them; each
            // remaining option takes 37 percent of the parent's width.
            val passenger = driverModeView!!.layoutParams as PercentRelativeLayout.LayoutParams
            passenger.percentLayoutInfo
                    .widthPercent.percent = .37f
            driverModeView!!.requestLayout()
            val driver = passengerModeView!!.layoutParams as PercentRelativeLayout.LayoutParams
            driver.percentLayoutInfo
                    .widthPercent.percent = .37f
            passengerModeView!!.requestLayout()
        }
    }
}
