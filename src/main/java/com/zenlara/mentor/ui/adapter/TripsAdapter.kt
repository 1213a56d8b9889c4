/*
 * Shows a list of trips in a RecyclerView, where each row is a TripSummaryItem wired with one
 * click listener and two swipe-aware touch listeners. Taps lead to showUserFeedback or
 * showTripDetail. Both look the trip up through SessionManager and check drive mode, validity and
 * entitlement. They then start the next activity at once when detail data is already held, or
 * download it through CacheHelper behind a progress dialog and continue in the callback. The
 * adapter keeps the current progress and alert dialogs so that onPause can dismiss them. It also
 * keeps currPosition and positionToViewHolder so that only the last tapped row shows the blue dot.
 */
package com.zenlara.mentor.ui.adapter

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.custom.TripSummaryItem
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.ui.activity.DetailType
import com.zenlara.mentor.ui.activity.FeedbackFactorActivity
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.OnSwipeTouchListener
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.trip.Trip
import com.zenlara.telematics.api.model.v4.trip.TripDriveMode

import java.lang.ref.WeakReference

/**
 * Only the secondary constructor sets the lateinit fields, so an instance must be built with an
 * activity, a list and the edit flag before any binding happens.
 */
class TripsAdapter() : RecyclerView.Adapter<TripsAdapter.MyTripHolder>() {
    private lateinit var activity: FragmentActivity
    private lateinit var mTripList: List<Trip>
    /**
     * When true, taps on either touch area toggle the row's edit status instead of opening
     * feedback or detail screens.
     */
    var mNeedEdit: Boolean = false
    private lateinit var mInflater: LayoutInflater

    private var alertDialog: AlertDialog? = null
    /**
     * Taken from the session singleton when the adapter is created, and used for every trip-detail
     * download.
     */
    private val cacheHelper: CacheHelper = SessionManager.getInstance().cacheHelper
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the holder most recently bound at each position, so that a later tap can clear the
     * blue dot on the row selected before.
     */
    private val positionToViewHolder = HashMap<Int, MyTripHolder>()
    /**
     * A value of -1 means no row has been selected yet, so no previous blue dot needs clearing.
     */
    private var currPosition = -1

    constructor(activity: FragmentActivity, tripList: List<Trip>, needEdit: Boolean) : this() {
        this.activity = activity
        mTripList = tripList
        this.mNeedEdit = needEdit
        mInflater = LayoutInflater.from(activity)
    }

    /**
     * Replaces the list reference and redraws every row; currPosition and positionToViewHolder are
     * left as they were.
     */
    fun updateData(trips: List<Trip>, needEdit: Boolean) {
        mTripList = trips
        this.mNeedEdit = needEdit
        notifyDataSetChanged()
    }

    inner class MyTripHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tripItemView: TripSummaryItem

        init {
            // The cast throws ClassCastException if the trip_item view in the inflated layout is
            // not a TripSummaryItem.
            tripItemView = itemView.findViewById<View>(R.id.trip_item) as TripSummaryItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTripHolder {
        val view = mInflater.inflate(R.layout.trip_item_child, parent, false)
        return MyTripHolder(view)
    }


    override fun onBindViewHolder(holder: MyTripHolder, position: Int) {
        // Each bind overwrites the entry for this position, so the map always points at the latest
        // holder shown there.
        positionToViewHolder[position] = holder
        val trip = mTripList[position]
        // Passes the trip id, the edit flag, a click listener that opens the EVENT detail view,
        // and two touch listeners that share the swipe rules but differ on click.
        holder.tripItemView.setupTrip(
            trip.tripId,
            mNeedEdit,
            false,
            View.OnClickListener { v: View? -> showTripDetail(trip.tripId, DetailType.EVENT) },
            object : OnSwipeTouchListener(activity) {
                override fun onClick() {
                    // Outside edit mode, a tap opens feedback only while the mode selector is
                    // hidden; otherwise the tap moves the selector right.
                    if (!mNeedEdit) {
                        if (!holder.tripItemView.selectorVisible()) {
                            showUserFeedback(trip.tripId) //open user feedback
                        } else {
                            holder.tripItemView.moveModeSelectionToRight()
                        }
                    } else {
                        holder.tripItemView.updateEditStatus()
                    }
                }

                override fun onSwipeLeft() {
                    // A left swipe moves the mode selection left only while the selector is
                    // hidden.
                    if (!holder.tripItemView.selectorVisible()) holder.tripItemView.moveModeSelectionToLeft()
                }

                override fun onSwipeRight() {
                    if (!holder.tripItemView.selectorVisible()) return

                    // In batch edit mode a right swipe on this area is ignored; the second
                    // listener has no such check.
                    if (holder.tripItemView.inBatchEditMode()) return

                    holder.tripItemView.moveModeSelectionToRight()
                }
            },
            object : OnSwipeTouchListener(activity) {
                override fun onClick() {
                    if (!mNeedEdit) {
                        EventTracker.trackFirebaseEvent("Trip_Address_Box")
                        // Example: after row 2 is tapped and then row 5, map entry 2 loses its
                        // dot, row 5 gains it, and currPosition becomes 5.
                        if (currPosition != -1) {
                            val preHolder = positionToViewHolder[currPosition]
                            preHolder?.tripItemView?.unshowBlueDot()
                        }
                        holder.tripItemView.showBlueDot()
                        // The position recorded here is the one captured when the row was bound.
                        currPosition = position
                        showTripDetail(trip.tripId, DetailType.DETAIL)
                    } else {
                        holder.tripItemView.updateEditStatus()
                    }
                }

                override fun onSwipeLeft() {
                    if (!holder.tripItemView.selectorVisible()) holder.tripItemView.moveModeSelectionToLeft()
                }

                override fun onSwipeRight() {
                    if (!holder.tripItemView.selectorVisible()) return
                    holder.tripItemView.moveModeSelectionToRight()
                }
            }

        )


    }

    /**
     * display user feedback or trip details
     */
    internal fun showUserFeedback(tripId: String) {
        // Returns null when the session list has no trip with this id; that case falls through to
        // the internal error dialog at the end.
        val trip = SessionManager.getInstance().getTripResponseFromList(tripId)
        // The feedback screen is reached only for valid, non-short trips driven in DRIVER mode.
        if (trip != null && TripDataUtil.isValidUserTrip(trip) && !TripDataUtil.isShortTrip(trip)
            && trip.driveMode === TripDriveMode.DRIVER
        ) {
            val userTrip: Trip?
            userTrip = SessionManager.getInstance().getUserTrip(trip.tripId) ?: null
            if (userTrip != null && userTrip.eventCounts != null) {
                EventTracker.trackFirebaseEvent("Trip_Rating")
                val intent = Intent(activity, FeedbackFactorActivity::class.java)
                intent.putExtra("trip_id", tripId)
                activity.startActivity(intent)
            } else {
                // The progress dialog is shown only while the activity still exists and is not
                // finishing.
                val weakReference = WeakReference<Activity>(activity)
                progressDialog = DialogUtil.createProgressDialog(
                    weakReference,
                    MentorValues.getString(R.string.please_wait)
                )
                if (weakReference.get() != null) {
                    if (!weakReference.get()!!.isFinishing) {
                        progressDialog?.show()
                    }
                }
                // Every callback dismisses the progress dialog before opening feedback or showing
                // an error.
                cacheHelper.downloadTripDetails(trip.tripId, object : NetworkTaskCallback {
                    override fun onTaskComplete() {
                        progressDialog?.dismiss()
                        val intent = Intent(activity, FeedbackFactorActivity::class.java)
                        intent.putExtra("trip_id", tripId)
                        activity.startActivity(intent)
                    }

                    override fun onTaskFailed() {
                        progressDialog?.dismiss()
                        showDialog(
                            MentorValues.getString(R.string.error_title),
                            MentorValues.getString(R.string.internal_error)
                        )
                    }

                    override fun onFailedNoNetwork() {
                        progressDialog?.dismiss()
                        showDialog(
                            MentorValues.getString(R.string.error_title),
                            MentorValues.getString(R.string.no_network)
                        )
                    }
                })
            }
        } else if (trip != null) {
            // Short trips open the detail view instead of feedback. Passenger trips that are not
            // disputed, under a trip-based entitlement, get an explanation dialog, and any other
            // case does nothing.
            if (TripDataUtil.isShortTrip(trip)) {
                showTripDetail(trip.tripId, DetailType.DETAIL)
            } else if (!trip.isDisputed
                && EntitlementManager.getInstance().isTripBase && trip.driveMode === TripDriveMode.PASSENGER) {
                showDialog(
                    MentorValues.getString(R.string.passenger_trip),
                    MentorValues.getString(R.string.data_not_available_for_passenger)
                )
            }
        } else {
            showDialog(
                MentorValues.getString(R.string.error_title),
                MentorValues.getString(R.string.internal_error)
            )
        }
    }

    private fun showDialog(title: String, message: String) {
        // Skips the dialog when the activity is finishing or destroyed, so no dialog is attached
        // to a window that is going away.
        if (activity.isFinishing || activity.isDestroyed) return
        // Only the newest dialog is kept here; a second call replaces the reference, and onPause
        // then dismisses only the last one.
        alertDialog = AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setCancelable(false).setPositiveButton(
                android.R.string.yes
            ) { dialog, which -> dialog.dismiss() }.create()
        alertDialog?.show()
    }

    // show details for trip
    internal fun showTripDetail(tripId: String, detailType: DetailType) {
        // The checks run in order: unknown trip, passenger trip under a trip-based entitlement, no
        // held data and no network, and invalid user trip. Only after these does the trip open
        // directly or after a download.
        var showTrip: Trip? = SessionManager.getInstance().getTripResponseFromList(tripId)

        if (showTrip == null) {
            showDialog(
                MentorValues.getString(R.string.error_title),
                MentorValues.getString(R.string.internal_error)
            )
            return
        }

        if (showTrip.driveMode === TripDriveMode.PASSENGER && EntitlementManager.getInstance().isTripBase) {
            showDialog(
                MentorValues.getString(R.string.passenger_trip),
                MentorValues.getString(R.string.data_not_available_for_passenger)
            )
            return
        }

        // network: N tripData: N => ErrorMsg
        if (!tripDetailExistInCash(showTrip) && !SessionManager.getInstance().isNetworkAvailable) {
            showDialog(
                MentorValues.getString(R.string.error_title),
                MentorValues.getString(R.string.no_network)
            )
            return
        }
        if (!TripDataUtil.isValidUserTrip(showTrip)) {
            // An invalid user trip returns without any message to the user.
            return
        } else if (tripDetailExistInCash(showTrip)) {   // Check if trip detail exist in cash
            // The detail intent carries the detail type name and the trip id as extras.
            val currentIntent = TripDataUtil.getTripDetailIntent(activity, showTrip)
            currentIntent.putExtra("type", detailType.name)
            currentIntent.putExtra("trip_id", tripId)
            activity.startActivity(currentIntent)
        } else {    //  Else: no cached trip data, download it
            val weakReference = WeakReference<Activity>(activity)
            progressDialog = DialogUtil.createProgressDialog(
                weakReference,
                MentorValues.getString(R.string.please_wait)
            )
            if (weakReference.get() != null) {
                if (!weakReference.get()!!.isFinishing) {
                    progressDialog?.show()
                }
            }
            cacheHelper.downloadTripDetails(tripId, object : NetworkTaskCallback {
                override fun onTaskComplete() {
                    progressDialog?.dismiss()
                    // After the download, the trip shown is the one that CurrentTrip holds, not
                    // the entry from the session list.
                    val nTrip = CurrentTrip.getInstance().currentTrip
                    if (TripDataUtil.isTripReadyForShowing(nTrip)) {
                        val initialIntent = TripDataUtil.getTripDetailIntent(activity, nTrip!!)
                        initialIntent.putExtra("type", detailType.name)
                        initialIntent.putExtra("trip_id", tripId)
                        activity.startActivity(initialIntent)
                    } else {
                        showDialog(
                            MentorValues.getString(R.string.error_title),
                            MentorValues.getString(R.string.internal_error)
                        )
                    }
                }

                override fun onTaskFailed() {
                    progressDialog?.dismiss()
                    showDialog(
                        MentorValues.getString(R.string.error_title),
                        MentorValues.getString(R.string.internal_error)
                    )
                }

                override fun onFailedNoNetwork() {
                    progressDialog?.dismiss()
                    showDialog(
                        MentorValues.getString(R.string.error_title),
                        MentorValues.getString(R.string.no_network)
                    )
                }
            })
        }
    }

    // check if trip detail exist in cash
    private fun tripDetailExistInCash(trip: Trip?): Boolean {
        val userTripTemp: Trip?
        userTripTemp = SessionManager.getInstance().getUserTrip(trip!!.tripId) ?: null
        return userTripTemp != null && userTripTemp.route != null
    }


    override fun getItemCount(): Int {
        return mTripList.size
    }

    /**
     * Dismisses whichever tracked dialog is showing and drops its reference. A dialog that is not
     * showing keeps its reference, and an exception while dismissing also drops it.
     */
    fun onPause() {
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

        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog = null
                }
            }
        } catch (e: Exception) {
            progressDialog = null
        }
    }

    override fun getItemId(position: Int): Long {
        // The item id is simply the row position, so ids change when the list changes.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position
    }
}
