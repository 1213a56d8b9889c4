package com.zenlara.mentor.ui.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.AsyncTask
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.cache.CachePolicyManager.CacheField
import com.zenlara.mentor.cache.CachePolicyManager.CacheUpdateListener
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.receiver.DataCollectorStartListener
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.uimodel.BackgroundTaskWithValueBitmapListener
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import java.lang.ref.WeakReference
import org.apache.log4j.Logger

class DashboardFragment : MainFragment(), Serializable, CacheUpdateListener {
  private val log = Logger.getLogger(DashboardFragment::class.java)

  private var callback: DashboardStartTasksCallback? = null
  private var localBroadcastManager: LocalBroadcastManager? = null

  private lateinit var lastTripStarScore: ImageView
  private lateinit var lastTripRate: TextView
  private lateinit var userReward: TextView

  private lateinit var distractionPart: RelativeLayout
  private lateinit var speedingPart: RelativeLayout

  private lateinit var rewardSection: ConstraintLayout
  private var activatedWorkHoursAlertDialog: AlertDialog? = null

  /**
   * -1 marks "no last trip" for onResume.
   */
  private var lastTripValue = 0;

  private val cacheUpdateCallBackList = ArrayList<CacheField>()

  /**
   * Any broadcast matching intentFilter() refreshes the tracking button title.
   */
  private val broadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      updateTrackingButtonTitle()
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(): DashboardFragment {
      return DashboardFragment()
    }
  }

  /**
   * Fills the top user's score badge. The circle's own top-user setting decides whether the score
   * may be shown at all.
   */
  private fun getTopUserTotalScore(currentCircle: Circle, topScoreTv: TextView, topUser: CircleUser) {
    val topUserAlreadyModeRemoved = CircleUtil.getTopUser(currentCircle.topUserId, currentCircle.users)
    val showScore = topUserAlreadyModeRemoved?.setting
    // A setting of "0" hides the score but keeps its space (INVISIBLE), so the layout does not
    // shift. Any non-null setting must be numeric, or parseInt throws.
    if (showScore != null && Integer.parseInt(showScore) == 0) {
      topScoreTv.visibility = View.INVISIBLE
    } else {
      val totalScore = TripUtilV4.getTotalScoreValue(topUser.scores)
      // A missing, empty or "0" total collapses the view (GONE) instead of showing zero.
      if (totalScore.isNullOrEmpty() || totalScore == "0") {
        topScoreTv.visibility = View.GONE
      } else {
        topScoreTv.visibility = View.VISIBLE
        topScoreTv.text = totalScore
      }
    }
    val userRating = TripUtilV4.getTotalScoreRating(topUser.scores)

    // The rating picks the badge background. An unknown or null rating leaves the current
    // background and is only logged.
    if (userRating != null) {
      val customizeDrawable = MentorValues.getCustomizeDrawable(userRating)
      if (customizeDrawable != null) {
        topScoreTv.background = customizeDrawable
      } else {
        log.info("pre-defined with un-support rating, userId:${topUser.userId}")
      }
    } else {
      log.info("defined with un-support rating, userId:${topUser.userId}")
    }
  }

  /**
   * Shows the cached photo first, then downloads a newer one when the session says it is stale.
   */
  private fun getTopUserPhoto(user: CircleUser, topUserIcon: CircleImageView) {
    if (user.userId != null) {
      // The cached image is shown at once so the icon is not blank while a refresh downloads.
      if (SessionManager.getInstance().getCacheImage(user.userId!!) != null) {
        try {
          CircleUtil.ReadImageFromCache(user.userId!!, object : BackgroundTaskWithValueBitmapListener {
            override fun onTaskCompleted(bitmap: Bitmap?) {
              topUserIcon.setImageBitmap(bitmap)
            }
          }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
          log.error("Error in reading circle user data from database", e)
        }
      }
    }

    // This runs whether or not a cached image was shown, so a refreshed download replaces the
    // cached one. userId must be non-null here.
    if (SessionManager.getInstance().isCircleUserImageNeedTobeUpdated(user.userId!!)) {
      try {
        NetworkTask.LoadUserImageTask(user.userId!!, object : BackgroundTaskListener {
          override fun onTaskCompleted() {
            // The downloaded image is cached; show it from the cache
            try {
              CircleUtil.ReadImageFromCache(user.userId!!, object : BackgroundTaskWithValueBitmapListener {
                override fun onTaskCompleted(bitmap: Bitmap?) {
                  topUserIcon.setImageBitmap(bitmap)
                }
              }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } catch (e: Exception) {
              log.error("Error in reading circle user data from database", e)
            }
          }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
      } catch (e: Exception) {
        log.error("Error in reading circle user image from network", e)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // No trip is in view on the dashboard.
    SessionManager.TripsEditSingleton.inViewTripId = null
    CachePolicyManager.getInstance().registerCacheListener(cacheUpdateCallBackList, this)

    // The dashboard is portrait only, and this is re-applied on every resume.
    requireActivity().requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    // When localBroadcastManager is null, no receiver is registered and the tracking title updates
    // only on resume.
    localBroadcastManager?.registerReceiver(broadcastReceiver, intentFilter())
    MoreFragment.setCount(0)

    (activity as MainScreenActivity).mainToolbarArea?.visibility = View.VISIBLE
    (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.left_back_button)!!.visibility = View.GONE
    (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.left_done_text)!!.visibility = View.GONE
    (activity as MainScreenActivity).aboveToolbar?.findViewById<Button>(R.id.feedback_button)!!.visibility = View.GONE


    // aboveToolbar and each looked-up view must exist, because `?.` followed by `!!` throws when
    // either is null. Each branch sets every logo it touches so a previous environment's branding
    // does not linger.
    if (EnvironmentManager.isMunich()) {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.GONE
    } else if (EnvironmentManager.isTsp()) {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.tsp_logo)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.toolbar_middle_text)!!.visibility = View.GONE
    } else if (EnvironmentManager.isAmazon()) {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.dsp_logo)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.toolbar_middle_text)!!.visibility = View.GONE
    } else {
      (activity as MainScreenActivity).aboveToolbar?.findViewById<ImageView>(R.id.company_logo)!!.visibility = View.VISIBLE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<View>(R.id.munich_brand)!!.visibility = View.GONE
      (activity as MainScreenActivity).aboveToolbar?.findViewById<TextView>(R.id.toolbar_middle_text)!!.visibility = View.GONE
    }

    (activity as MainScreenActivity).updateRedBar()

    // -1 means no last trip, so the stars are left untouched. The raw number is shown only in dev
    // sessions.
    if (lastTripValue != -1) {
      if (SessionManager.getInstance().isDev) {
        lastTripRate.text = lastTripValue.toString()
      }

      lastTripStarScore.setImageDrawable(ImageUtil.getStars(context, lastTripValue))
    }

    // Registered on the application context's local broadcast manager for
    // "DATA_COLLECTOR_STARTED". A failure is only logged.
    if (EntitlementManager.getInstance().isShiftBase()) {
      try {
        val intentFilter = IntentFilter()
        intentFilter.addAction("DATA_COLLECTOR_STARTED")
        val localBroadcastManager = LocalBroadcastManager.getInstance((activity as MainScreenActivity).applicationContext)
        localBroadcastManager.registerReceiver(dataCollectorStartListener, intentFilter)
      } catch (e: Exception) {
        log.error("Failed to register")
      }
    }

    // Just-Abc entitlements hide the distraction and speeding sections. Others show both.
    if (EntitlementManager.getInstance().isJustAbc()) {
      distractionPart.visibility = View.GONE
      speedingPart.visibility = View.GONE
    } else {
      distractionPart.visibility = View.VISIBLE
      speedingPart.visibility = View.VISIBLE
    }

    updateTrackingButtonTitle()

    refreshContents()

    shouldShowWorkActivationMessage()

    // The balance uses the default locale's grouping, e.g. 12345 becomes "12,345". With no balance
    // it shows "-".
    if (EntitlementManager.getInstance().isMentorRewardsEnabled()) {
      userReward.text = SessionManager.getInstance().rewardBalance?.balance?.run {
        String.format("%,d", SessionManager.getInstance().rewardBalance?.balance)
      } ?: "-"
      rewardSection.setOnClickListener {
        // With no reward country chosen yet, the country picker opens before the rewards screen.
        if (SessionManager.getInstance().rewardCountry.isEmpty()) {
          EventTracker.trackFirebaseEvent("Rewards_Change_Country_From_Dashboard")
          callback?.showRedeemCountrySelectionUi()
        } else {
          EventTracker.trackFirebaseEvent("Rewards_Info_Box_On_Dashboard")
          callback?.startRewardsUi()
        }
      }

      shouldShowRewardFirstMessage()
    }
  }

  /**
   * Property initializers run at construction, so this listener already exists when onResume uses
   * it, despite being declared later.
   */
  private val dataCollectorStartListener = DataCollectorStartListener()
  private fun shouldShowWorkActivationMessage() {
    // Shown only once all red-banner permissions are granted.
    if (EntitlementManager.getInstance().isWorkHoursEnabled() && SessionManager.getInstance().shouldShowWorkHoursActivationMessage && MentorPermission.hasAllRedBannerPermissions()) {
      showActivatedWorkHours()
    }
  }

  private fun showActivatedWorkHours() {
    try {
      // If the fragment is detached, activity is null and `!!` throws. The catch below logs it and
      // no dialog is shown.
      val context = WeakReference(activity).get()!!
      // The dialog cannot be cancelled. Both buttons clear the flag, so it stops appearing once
      // answered either way.
      activatedWorkHoursAlertDialog = AlertDialog.Builder(context)
          .setTitle(R.string.work_hours_activated)
          .setMessage(R.string.please_set_work_hours)
          .setCancelable(false)
          .setNegativeButton(MentorValues.getString(R.string.later)) { dialog, which ->
            SessionManager.getInstance().shouldShowWorkHoursActivationMessage = false
            activatedWorkHoursAlertDialog?.let {t->
              t.dismiss()
            }
          }.setPositiveButton(
              MentorValues.getString(R.string.ok)
          ) { dialog, which ->
            SessionManager.getInstance().shouldShowWorkHoursActivationMessage = false
            activatedWorkHoursAlertDialog?.let {t->
              t.dismiss()
            }
            callback?.startWorkHourUi()
          }.show()
    } catch (e: java.lang.Exception) {
      log.error("Failed to show work activation dialog!!, ${e.localizedMessage}")
    }
  }

  private fun shouldShowRewardFirstMessage() {
    if (EntitlementManager.getInstance().isMentorRewardsEnabled() && SessionManager.getInstance().shouldShowRewardIntroductionMessage && MentorPermission.hasAllRedBannerPermissions()) {
      showRewardFirstMessage()
    }
  }

}
