package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.R
import com.zenlara.mentor.business.R as BusinessR
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import java.io.Serializable
import java.lang.ref.WeakReference

class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener,
    TrendsImprovementFragment.LunchTripDetail, DashboardStartTasksCallback {

    private var dashboardText: TextView? = null
    private lateinit var tripsText: TextView
    private lateinit var playlistText: TextView
    private lateinit var trendsText: TextView
    private var coachingText: TextView? = null
    private var moreText: TextView? = null
    private var dashboardButton: ImageView? = null
    private lateinit var tripsButton: ImageView
    private lateinit var playlistButton: ImageView
    private lateinit var trendsButton: ImageView
    private var coachingButton: ImageView? = null
    private var moreButton: ImageView? = null
    private lateinit var playListIndicator: NumberIndicator

    private var progressDialog: ProgressDialog? = null

    private var currentFragment: MainFragmentType? = null
    private var locationDisclosureDialog: AlertDialog? = null
    private var forceLogout: AlertDialog? = null

    /**
     * Each value matches one bottom tab in updateTabIcon.
     */
    enum class EmptyContentType {
        DASHBOARD, TRIPS, TRENDS, PLAYLIST, COACHING, MORE,
    }

    /**
     * Exactly one tab is given the active color and the other five the inactive color. The
     * nullable views are read with !!, and the rest are lateinit, so calling this before the tab
     * views are bound throws.
     */
    private fun updateTabIcon(type: EmptyContentType) {
        when (type) {
            EmptyContentType.DASHBOARD -> {
                active(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_focus,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.TRIPS -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                active(tripsButton, R.drawable.gnav_trips_focus, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.TRENDS -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                active(trendsButton, R.drawable.gnav_trends_focus, trendsText)
            }
            EmptyContentType.COACHING -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                active(coachingButton!!, BusinessR.drawable.coaching_enable, coachingText!!)
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.PLAYLIST -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                active(
                    playlistButton,
                    R.drawable.gnav_playlist_focus,
                    playlistText
                )
                deactivate(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
            EmptyContentType.MORE -> {
                deactivate(
                    dashboardButton!!,
                    R.drawable.gnav_dashboard_gray,
                    dashboardText!!
                )
                deactivate(tripsButton, R.drawable.gnav_trips_gray, tripsText)
                deactivate(playlistButton, R.drawable.gnav_playlist_gray, playlistText)
                active(moreButton!!, R.drawable.gnav_more_gray, moreText!!)
                deactivate(
                    coachingButton!!,
                    BusinessR.drawable.coaching_disabled,
                    coachingText!!
                )
                deactivate(trendsButton, R.drawable.gnav_trends_gray, trendsText)
            }
        }
    }


    enum class MainFragmentType : Serializable {
        MORE, TRIPS, PLAYLIST, TRENDS, DASHBOARD, COACHING
    }


    /**
     * This is cleared in onCacheUpdated once the progress dialog is dismissed.
     */
    private var showProgress = false

    /**
     * Runs when the cache changes. It closes the progress dialog only if one is showing, then
     * refreshes the playlist badge with the count of new courses. Finally it switches to the
     * current fragment again so the screen shows the new data; if no fragment has been chosen yet,
     * nothing is switched.
     */
    override fun onCacheUpdated() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                if (progressDialog != null) progressDialog!!.dismiss()
                showProgress = false
            }
        }
        playListIndicator.onDataUpdated(Util.getNewCoursesNumber(SessionManager.getInstance().courses))
        if (currentFragment != null) {
            switchToFragment(currentFragment!!)
        }
    }

    /**
     * Posting to the UI thread lets this be called from background threads.
     */
    override fun showToast(message: String, duration: Int) {
        runOnUiThread { Toast.makeText(this, message, duration).show() }
    }

    /**
     * This differs from deactivate only in the text color; the caller chooses the icon.
     */
    private fun active(img: ImageView, imgResource: Int, textView: TextView) {
        img.setImageDrawable(MentorValues.getDrawable(imgResource))
        textView.setTextColor(MentorValues.getColor(BusinessR.color.activeColor))
    }

    private fun deactivate(img: ImageView, imgResource: Int, textView: TextView) {
        img.setImageDrawable(MentorValues.getDrawable(imgResource))
        textView.setTextColor(MentorValues.getColor(BusinessR.color.nonActiveColor))
    }

    /**
     * Logout happens only when the last login time is before today's midnight. The midnight flag
     * is set before the logout call starts, so it is already recorded when logout runs.
     */
    private fun logoutUserAfterMidnight() {
        if (DateUtil.isTimeBeforeTodayMidnight(SessionManager.getInstance().lastLoginTimeStampValue)) {
            SessionManager.getInstance().midnightForceOut = true
            getEndTripSessionIdAndLogout()
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing; in that case neither the
     * message nor the logout happens here. It cannot be cancelled, so the OK button is the only
     * way to dismiss it and it always leads to logout. If building or showing the dialog throws,
     * the user is logged out at once without seeing the message.
     */
    internal fun showLogoutMessageAndLogout() {
        try {
            if (!isFinishing) {
                forceLogout = AlertDialog.Builder(
                    WeakReference(this).get()
                )
                    .setTitle(MentorValues.getString(BusinessR.string.failed))
                    .setMessage(MentorValues.getString(BusinessR.string.you_have_been_logged_out))
                    .setCancelable(false)
                    .setPositiveButton(MentorValues.getString(BusinessR.string.ok)) { _, _ ->
                        getEndTripSessionIdAndLogout()
                    }
                    .show()
            }
        } catch (e: Exception) {
            getEndTripSessionIdAndLogout()
        }
    }

    /**
     * The dialog cannot be cancelled, and permissions are requested only after OK is pressed. Any
     * exception is swallowed, so in that case there is no dialog and no permission request.
     */
    private fun showLocationTrackingDialog() {
        try {
            locationDisclosureDialog = AlertDialog.Builder(WeakReference(this).get())
                .setTitle(BusinessR.string.activity_recording_disclosure)
                .setMessage(BusinessR.string.location_tracking_shift_disclosure)
                .setCancelable(false)
                .setPositiveButton(MentorValues.getString(BusinessR.string.ok)) { _, _ ->
                    requestPermissions()
                }
                .show()
        } catch (ignore: Exception) {
        }
    }


}
