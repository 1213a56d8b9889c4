package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.coaching.ui.CoachingMainFragment
import com.zenlara.mentor.custom.NumberIndicator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.ui.fragment.DashboardFragment
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.EmptyContentFragment
import com.zenlara.mentor.ui.fragment.MoreFragment
import com.zenlara.mentor.ui.fragment.PlaylistFragment
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.ui.fragment.TripsFragment
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zhy.android.percent.support.PercentRelativeLayout
import java.io.Serializable
import java.lang.ref.WeakReference
import org.apache.log4j.Logger

class MainScreenActivity : EdBaseActivity(), DashboardStartTasksCallback,
		TrendsImprovementFragment.LunchTripDetail, CachePolicyManager.CacheUpdateListener {

	private val log: Logger = Logger.getLogger(MainScreenActivity::class.java)

	private var currentEmptyFragment: EmptyContentType? = null
	private var currentFragment: MainFragmentType? = null

	private var dashboardFragment: Fragment? = null
	private var coachingFragment: Fragment? = null
	private var playlistFragment: Fragment? = null
	private var moreFragment:Fragment? = null
	private var trendsFragment: Fragment? = null
	private var tripsFragment: Fragment? = null

	private var tripDetailId: String? = null

	private lateinit var tripIndicator: NumberIndicator

	private var progressDialog: ProgressDialog? = null
	private var showProgress: Boolean = false
	
	private var aboveToolbar: PercentRelativeLayout? = null
	private var mainFrameLayout: FrameLayout? = null
	private var fm: FragmentManager? = null
	private var fragment: Fragment? = null

	override fun onBackPressed() {
		fragment = fm!!.findFragmentById(R.id.fragment_container)
		if (fragment is EmptyContentFragment) {
			moveTaskToBack(true)
		}
		// From a secondary tab, going back returns to the dashboard
		if (fragment is TripsFragment || fragment is PlaylistFragment || fragment is TrendsImprovementFragment || fragment is MoreFragment) {
			// Only an attached tab is redirected to the dashboard; otherwise handling falls
			// through to the back-stack logic below.
			if (fragment!!.isAdded) {
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				if (SessionManager.getInstance().isUserDoesNotHaveAnyRecentTrip) {
					showNoContentFragment(EmptyContentType.DASHBOARD)
				} else {
					if (dashboardFragment == null) {
						dashboardFragment = DashboardFragment.newInstance()
					}
					fragment = dashboardFragment
					currentFragment = MainFragmentType.DASHBOARD
					fm!!.beginTransaction()
							.replace(R.id.fragment_container, fragment!!)
							.commitAllowingStateLoss()
					// Run the replace now so the lookups below find the dashboard rather than the
					// tab being left.
					fm!!.executePendingTransactions()
					TripDisputeManager.getInstance().cleanList()
				}
				log.debug("current fragment: " + fm!!.findFragmentById(R.id.fragment_container))

				// The tab icon is taken from the container's current fragment, which is only right
				// after the transaction has run.
				updateTabIcon(supportFragmentManager.findFragmentById(R.id.fragment_container))
				return
			}
		}
		// The dashboard is the root: back re-enables the dialog flags and sends the task to the
		// background instead of finishing.
		if (fragment is DashboardFragment) {
			SessionManager.getInstance().showLocationDialogFlag = true
			SessionManager.getInstance().showPowerSaveDialogFlag = true
			moveTaskToBack(true)
			TripDisputeManager.getInstance().cleanList()
		} else {
			// With at most one back-stack entry the activity handles back itself; otherwise only
			// the top entry is popped.
			if (supportFragmentManager.backStackEntryCount <= 1) {
				SessionManager.getInstance().showLocationDialogFlag = true
				SessionManager.getInstance().showPowerSaveDialogFlag = true
				MoreFragment.count = 0
				super.onBackPressed()
			} else {
				supportFragmentManager.popBackStackImmediate()
			}
		}
		log.debug("current fragment: " + fm!!.findFragmentById(R.id.fragment_container))

		updateTabIcon(supportFragmentManager.findFragmentById(R.id.fragment_container))
	}

	private fun showNoContentFragment(type: EmptyContentType) {
		// Skips a repeat replace when the same empty type is already marked. switchToFragment also
		// sets this marker for DASHBOARD and COACHING, so a later call with that type returns
		// early.
		if (currentEmptyFragment != null && currentEmptyFragment == type) {
			return
		}

		val activityWeakReference = WeakReference<Activity>(this)
		// The flag is reset before the dialog is built, so the loading dialog is created once per
		// flag set. It shows only when showProgress is on and the type is DASHBOARD.
		if (SessionManager.getInstance().isFirstTimeLoggingWithNoTrip) {
			SessionManager.getInstance().resetIsFirstTimeLoggingWithNoTrip()
			progressDialog = DialogUtil.createProgressDialog(activityWeakReference
					, MentorValues.getString(R.string.loading_data))
			if (showProgress && type == EmptyContentType.DASHBOARD)
				progressDialog!!.show()
		}
		val noContentFragment = EmptyContentFragment.newInstance(type)
		fm!!.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.leave_blank)
				.replace(R.id.fragment_container, noContentFragment)
				.commitAllowingStateLoss()

		updateTabIcon(type)
		currentEmptyFragment = type
	}

	/**
	 * Each tab fragment is created on first use and cached for later switches. Location and
	 * power-save dialog flags are turned on only for the dashboard.
	 */
	fun switchToFragment(fragmentType: MainFragmentType) {
		currentFragment = fragmentType
		when (fragmentType) {
			MainFragmentType.DASHBOARD -> {
				EventTracker.trackFirebaseEvent("Dashboard")
				SessionManager.getInstance().showLocationDialogFlag = true
				SessionManager.getInstance().showPowerSaveDialogFlag = true
				if (SessionManager.getInstance().isTripListEmpty) {
					val activityWeakReference = WeakReference<Activity>(this)
					if (SessionManager.getInstance().isFirstTimeLoggingWithNoTrip) {
						SessionManager.getInstance().resetIsFirstTimeLoggingWithNoTrip()
						progressDialog = DialogUtil.createProgressDialog(activityWeakReference
							, MentorValues.getString(R.string.loading_data))

						if (showProgress)
							progressDialog!!.show()
					}
				}
				currentEmptyFragment = EmptyContentType.DASHBOARD
				if (dashboardFragment == null) {
					dashboardFragment = DashboardFragment.newInstance()
				}
				fragment = dashboardFragment
			}

			MainFragmentType.TRIPS -> {
				EventTracker.trackFirebaseEvent("Trips")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				// currentFragment is already TRIPS when this returns, even though an empty-content
				// fragment fills the container.
				if (SessionManager.getInstance().isUserDoesNotHaveAnyRecentTrip) {
					showNoContentFragment(EmptyContentType.TRIPS)
					return
				}
				if (tripsFragment == null) {
					// tripDetailId is read only when the fragment is first created. Later switches
					// reuse the cached instance with its original id.
					tripsFragment = TripsFragment.newInstance(tripDetailId)
				}
				fragment = tripsFragment
				// Opening trips clears the badge; the indicator is refreshed from the zeroed count
				// below.
				SessionManager.getInstance().tripBadgeCount = 0
				if (EntitlementManager.getInstance().isShiftBase) {
					(aboveToolbar!!.findViewById<View>(R.id.feedback_button) as Button).visibility = View.GONE
				} else {
					(aboveToolbar!!.findViewById<View>(R.id.feedback_button) as Button).visibility = View.VISIBLE
				}
				tripIndicator.onDataUpdated(SessionManager.getInstance().tripBadgeCount)
			}

			MainFragmentType.PLAYLIST -> {
				EventTracker.trackFirebaseEvent("Playlist")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				// A null or empty course list only sets the empty marker; the playlist fragment is
				// still shown.
				currentEmptyFragment = if (SessionManager.getInstance().courses == null || SessionManager.getInstance().courses!!.isEmpty()) {
					EmptyContentType.PLAYLIST
				} else {
					null
				}
				if (playlistFragment == null) {
					playlistFragment = PlaylistFragment.newInstance()
				}
				fragment = playlistFragment
			}

			MainFragmentType.TRENDS -> {
				EventTracker.trackFirebaseEvent("Trends")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				if (SessionManager.getInstance().isUserDoesNotHaveAnyRecentTrip) {
					showNoContentFragment(EmptyContentType.TRENDS)
					return
				}
				if (trendsFragment == null) {
					trendsFragment = TrendsImprovementFragment.newInstance()
				}
				fragment = trendsFragment
			}

			MainFragmentType.COACHING -> {
				EventTracker.trackFirebaseEvent("Coaching")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				currentEmptyFragment = EmptyContentType.COACHING
				if (coachingFragment == null) {
					coachingFragment = CoachingMainFragment.newInstance()
				}
				fragment = coachingFragment
			}

			MainFragmentType.MORE -> {
				EventTracker.trackFirebaseEvent("More")
				SessionManager.getInstance().showLocationDialogFlag = false
				SessionManager.getInstance().showPowerSaveDialogFlag = false
				currentEmptyFragment = if (SessionManager.getInstance().isTripListEmpty) {
					EmptyContentType.MORE
				} else {
					null
				}
				if (moreFragment == null) {
					moreFragment = MoreFragment()
				}
				fragment = moreFragment
			}

			else -> {}
		}

		// The frame is made visible as the transaction is built, before the replace commits.
		// commitAllowingStateLoss lets this run after state is saved, at the cost of the change
		// being lost on restore.
		fm!!.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.leave_blank)
				.also { mainFrameLayout!!.visibility = View.VISIBLE }
				.replace(R.id.fragment_container, fragment!!)
				.commitAllowingStateLoss()

		updateTabIcon(fragment)
	}

	fun showDriversWithRequiredCoaching() {
		EventTracker.trackFirebaseEvent("Coaching")
		SessionManager.getInstance().showLocationDialogFlag = false
		SessionManager.getInstance().showPowerSaveDialogFlag = false
		currentEmptyFragment = EmptyContentType.COACHING
		if (coachingFragment == null) {
			coachingFragment = CoachingMainFragment.newInstance()
		}
		fragment = coachingFragment
		// This replaces any earlier arguments on the cached coaching fragment. They stay on that
		// instance, so a later switchToFragment(COACHING) reuses it with required_tab still set.
		var arg = Bundle()
		arg.putBoolean("required_tab",true)

		fragment?.arguments = arg
		fm!!.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.leave_blank)
				.also { mainFrameLayout!!.visibility = View.VISIBLE }
				.replace(R.id.fragment_container, fragment!!)
				.commitAllowingStateLoss()

		updateTabIcon(fragment)
	}

	enum class EmptyContentType {
		DASHBOARD, TRIPS, TRENDS, PLAYLIST, COACHING, MORE
	}

	/**
	 * Serializable enums are written by name, so reordering constants is harmless but renaming
	 * breaks stored values.
	 */
	enum class MainFragmentType : Serializable {
		MORE, TRIPS, PLAYLIST, TRENDS, DASHBOARD, COACHING
	}

}
