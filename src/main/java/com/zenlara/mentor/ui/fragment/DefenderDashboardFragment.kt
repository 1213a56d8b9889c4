/*
 * Shows the driver dashboard by reading cached values from the SessionManager singleton and
 * drawing them into the view binding: totals, score badge, score ribbons, tip card, last-trip
 * stars, histogram chart, new-course count, insurance offer panel and reward balance.
 * refreshContent is the one repaint path. It runs when the view is created, on onResume, and from
 * onCacheUpdated while the fragment is registered with CachePolicyManager between onResume and
 * onPause. initView wires the click listeners once, and they read SessionManager when clicked.
 * Opening the last trip may first download its details. The reward card may first fetch the redeem
 * country list on an IO coroutine.
 */
package com.zenlara.mentor.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.databinding.FragmentDefenderDashboardBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.TripDisputeManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.LowBatteryDialog
import com.zenlara.mentor.ui.activity.DefenderFicoProgressActivity
import com.zenlara.mentor.ui.activity.DefenderMainActivity
import com.zenlara.mentor.ui.activity.InsuranceActivity
import com.zenlara.mentor.ui.activity.MentorRewardsActivity
import com.zenlara.mentor.ui.activity.MoreActivity
import com.zenlara.mentor.ui.activity.PhotoSelectActivity
import com.zenlara.mentor.ui.activity.RewardCountryListActivity
import com.zenlara.mentor.ui.activity.ScoreDescriptionActivity
import com.zenlara.mentor.ui.common.fragmentUIActive
import com.zenlara.mentor.ui.uimodel.CurrentTrip
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.DateUtil
import com.zenlara.mentor.util.ImageUtil
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.UiUtil
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DialogOneOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.util.uiutil.TripDataUtil
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.time.DateUtils
import org.apache.log4j.Logger

/**
 * Implements CacheUpdateListener so CachePolicyManager can call onCacheUpdated. The layout id
 * given to the constructor is not used for inflation, because onCreateView returns a view inflated
 * through the binding.
 */
class DefenderDashboardFragment : Fragment(R.layout.fragment_defender_dashboard),
  CachePolicyManager.CacheUpdateListener {

  val log: Logger = Logger.getLogger("DefenderDashboardFragment")
  /**
   * Assigned in onCreateView and never cleared, so it always holds the binding of the latest view.
   * Reading it before onCreateView throws UninitializedPropertyAccessException.
   */
  lateinit var binding: FragmentDefenderDashboardBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Passes false for attachToParent because the fragment manager attaches the returned root
    // itself.
    binding = FragmentDefenderDashboardBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // initView runs before refreshContent so the chip listener and click handlers exist before the
    // first paint. The last-trip click handler is set later, inside refreshContent.
    initView()
    refreshContent()
    checkAndShowLowBatteryMessage()
    // Called on every view creation, including when the fragment returns from the back stack.
    TripDisputeManager.instance.cleanList()
  }

  private fun checkAndShowLowBatteryMessage() {

    // Starts at 100 so that a missing BatteryManager falls outside 1..29 and no dialog appears.
    var batteryLevel = 100
    val batteryManager = requireActivity().getSystemService(Context.BATTERY_SERVICE) as? BatteryManager

    if(batteryManager != null)
      batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    else
      log.error("Battery Manager is null!!")

    // The capacity property is a percentage. Values of 0, or negative values for an unsupported
    // property, also skip the dialog. For example, 25 shows the dialog, while 30 or 0 do not.
    if(batteryLevel in 1..29) {
      val dialog = LowBatteryDialog()
      // The dialog is shown on the activity's fragment manager under this tag.
      dialog.show(requireActivity().supportFragmentManager, "DialogLowBattery")
    }
  }

  /**
   * Paints only from cached SessionManager values and makes no network call, so onResume and cache
   * callbacks can call it repeatedly.
   */
  fun refreshContent() {
    toggleProgressBar(true)

    val driverStatsSummery = SessionManager.getInstance().driverStatsSummery

    // The unit label is set even when there is no stats summary, so it always matches the isKm
    // setting.
    if(SessionManager.getInstance().isKm)
      binding.tvUnit.text = getString(R.string.km)
    else
      binding.tvUnit.text = getString(R.string.miles)

    // When the summary is null but the user has trips, neither branch runs, and the four stat
    // views keep their earlier or layout text.
    if(driverStatsSummery != null) {
      if(SessionManager.getInstance().isKm)
        binding.tvMiles.text = Util.getTripKm(driverStatsSummery.totalDistance)
      else
        binding.tvMiles.text = Util.getTripMile(driverStatsSummery.totalDistance)

      binding.tvHours.text = DateUtil.secToHour(driverStatsSummery.totalDuration)
      binding.tvTrips.text = Util.getTripCounter(driverStatsSummery.tripCount)
      // A null badge list counts as 0 badges.
      binding.tvBadges.text = (SessionManager.getInstance().earnedBadges?.size ?: 0).toString()
    }
    else if(SessionManager.getInstance().isUserDoesNotHaveAnyTripYet) {
      binding.tvHours.text = "-"
      binding.tvTrips.text = "-"
      binding.tvMiles.text = "-"
      binding.tvBadges.text = "-"
    }
    // The cached avatar is looked up by userId. The add-photo overlay shows only when no cached
    // image exists.
    val userImage = SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId)

    if(userImage != null)
      binding.ivAvatar.setImageBitmap(userImage)
    else
      binding.ivAvatar.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder)
    binding.ivAddPhoto.visibility = if(userImage == null) View.VISIBLE else View.GONE

    // Returns 0 when the score list, its scores or a TOTAL entry is missing.
    val userTotalScore = SessionManager.getInstance().driverScoreList?.scores?.find {
      it -> it.category == ScoreCategory.TOTAL
    }?.value ?: 0

    // A score of 0 hides the badge, but the text and tint are still set. Tint bands: 399 is red,
    // 400 and 699 are yellow, 700 is green.
    binding.tvUserScore.visibility = if(userTotalScore > 0) View.VISIBLE else View.GONE
    binding.tvUserScore.text = userTotalScore.toString()
    binding.tvUserScore.backgroundTintList = if(userTotalScore < 400)
      ColorStateList.valueOf(MentorValues.getColor(R.color.dashboard_red))
    else if(userTotalScore < 700)
      ColorStateList.valueOf(MentorValues.getColor(R.color.dashboard_yellow))
    else
      ColorStateList.valueOf(MentorValues.getColor(R.color.dashboard_green))

    val tip = SessionManager.getInstance().tipOfTheDay
    // Date(-1L) is just before the epoch, which is never the same day as now. So with no stored
    // close date, the card shows whenever a tip exists.
    val lastTipCloseDate = SessionManager.getInstance().lastTipCloseDate ?: Date(-1L)

    // Closing the tip hides it only for the rest of the calendar day. isSameDay compares era, year
    // and day-of-year in the default time zone.
    binding.cardTipOfDay.visibility = if(tip != null && !DateUtils.isSameDay(lastTipCloseDate, Date()))
      View.VISIBLE
    else
      View.GONE
    // The image and text load whenever a tip exists, even while the card is hidden.
    if(tip != null) {
      Glide.with(this).load(tip.tipImage).into(binding.ivTipOfDay)
      binding.tvDescriptionTipOfDay.text = tip.tipText
    }

    // The TOTAL rating drives both the eco and the overall ribbon. A category missing from the
    // list keeps its earlier drawable, and unlisted categories fall into the empty else branch.
    SessionManager.getInstance().driverScoreList?.scores?.forEach {
      when(it.category) {
        ScoreCategory.TOTAL -> {
          binding.ecoImg.setImageDrawable(ImageUtil.getEcoDrivingRibbon(it.rating))
          binding.ficoImg.setImageDrawable(ImageUtil.getOverallRibbon(it.rating))
        }
        ScoreCategory.ACCELERATION -> {
          binding.accelerationImg.setImageDrawable(ImageUtil.getAccelerationRibbon(it.rating))
        }
        ScoreCategory.BRAKING -> {
          binding.brakingImg.setImageDrawable(ImageUtil.getBrakingRibbon(it.rating))
        }
        ScoreCategory.CORNERING -> {
          binding.corneringImg.setImageDrawable(ImageUtil.getCorneringRibbon(it.rating))
        }
        ScoreCategory.DISTRACTION -> {
          binding.distractionImg.setImageDrawable(ImageUtil.getDistractionRibbon(it.rating))
        }
        ScoreCategory.SPEEDING -> binding.speedingImg.setImageDrawable(ImageUtil.getSpeedingRibbon(it.rating))
        else -> {}
      }
    }

    // With no trips at all, tvNoTripPlaceholder keeps its layout visibility. It is hidden only in
    // the else branch.
    if(SessionManager.getInstance().isUserDoesNotHaveAnyTripYet) {
      binding.tvRecentTripHead.setText(R.string.no_recent_trip)
      binding.ratingbarLastTrip.visibility = View.GONE
    }
    else {
      binding.tvNoTripPlaceholder.visibility = View.GONE

      val userTrips = SessionManager.getInstance().userTripsList

      // Two checks run in turn. First, there must be a trip in the last seven days. Then the trip
      // shown is picked from the full list, not from the seven-day list.
      val last7DaysTrips = TripDataUtil.getUserLastSevenDaysTrips(userTrips)

      if(last7DaysTrips.isEmpty()) {
        binding.tvRecentTripHead.setText(R.string.no_recent_trip)
        binding.ratingbarLastTrip.visibility = View.GONE
      }
      else {
        val lastTrip = TripDataUtil.getUserLastDrivingNotShortValidTrip(userTrips)

        if(lastTrip != null) {
          binding.tvRecentTripHead.setText(R.string.last_trip_two_lines)
          binding.ratingbarLastTrip.visibility = View.VISIBLE
          // The id is captured in the click handler, so a tap opens the trip painted by this
          // refresh. A later refresh replaces the handler.
          val tripId = lastTrip.tripId
          // A missing total score gives 0 to the star drawable.
          val tripScore = TripDataUtil.getTotalScore(lastTrip)?.value ?: 0
          binding.ratingbarLastTrip.setImageDrawable(ImageUtil.getStars(requireContext(), tripScore))
          binding.lastTripPart.setOnClickListener { showTheLastTrip(tripId) }
        }
        else {
          binding.tvRecentTripHead.setText(R.string.no_recent_trip)
          binding.ratingbarLastTrip.visibility = View.GONE
        }
      }
    }

    updateChartUi()

    // Shows the count of courses that Util.getNewCoursesNumber returns from the cached course
    // list.
    binding.tvCoachingPlaylist.text = Util.getNewCoursesNumber(SessionManager.getInstance().courses).toString()

    // The offer panel needs three things together: the default locale's country must be US (not
    // the device's location), SessionManager must allow the offer, and the user must have trips.
    toggleJerryUi(Locale.getDefault().country.equals("US", ignoreCase = true) &&
            SessionManager.getInstance().shouldShowInsuranceOffer() &&
            !SessionManager.getInstance().isUserDoesNotHaveAnyTripYet)


    // "%,d" groups thousands in the default locale. For example, 12345 becomes "12,345" in a US
    // locale. A null balance shows 0.
    binding.tvRewardPointsBalance.text = String.format("%,d", SessionManager.getInstance().rewardBalance?.balance ?: 0)
    toggleProgressBar(false)
  }

  /**
   * The chart card shows only when the cached trip list is non-empty. The state chip selects the
   * "STATE" histogram entry. Any other checked id, including none, selects "COUNTRY".
   */
  private fun updateChartUi() {
    val chartData = SessionManager.getInstance().driverHistogram ?: emptyList()
    binding.cardGraph.visibility = if(SessionManager.getInstance().userTripsList?.isNotEmpty() == true)
      View.VISIBLE
    else
      View.GONE
    val selectedData = if(binding.chipGroupStateCountry.checkedChipId == R.id.chip_state) {
      chartData.find { it.type == "STATE" }?.scoreBuckets
    } else {
      chartData.find { it.type == "COUNTRY" }?.scoreBuckets
    }

    // Null or empty buckets skip updateData, so the chart keeps the data it drew last.
    if (selectedData != null && selectedData.isNotEmpty()) {
      // Falls back to the placeholder drawable decoded as a bitmap, because the chart needs a
      // bitmap for the round-cropped avatar.
      val profileAvatar = SessionManager.getInstance()
        .getCacheImage(SessionManager.getInstance().userId)
        ?: BitmapFactory
          .decodeResource(resources, com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder)

        val roundBitmap = UiUtil.getRoundCroppedBitmap(profileAvatar, 60)
        // Uses the same TOTAL lookup as refreshContent, and gives 0 when it is absent.
        val userTotalScore = SessionManager.getInstance().driverScoreList?.scores?.find {
          it -> it.category == ScoreCategory.TOTAL
        }?.value ?: 0

        binding.statChart.updateData(selectedData, roundBitmap, userTotalScore)
    }
  }

  /**
   * If the cached trip is ready, the detail screen opens at once. Otherwise the network is
   * required, a progress dialog is shown, trip details are downloaded, and on success
   * startTripDetail reads the trip from CurrentTrip rather than from SessionManager.
   */
  private fun showTheLastTrip(tripId: String) {
    EventTracker.trackFirebaseEvent("Dashboard_Last_Trip")
    val tripBase = SessionManager.getInstance().getUserTrip(tripId)

    if(!TripDataUtil.isTripReadyForShowing(tripBase)) {
      // activity is null once the fragment is detached. The reference then yields null, and the
      // show check below skips the dialog.
      val weakReference = WeakReference<Activity>(activity)
      if (!NetworkUtil.isNetworkAvailable()) {
        DialogUtil.showOneOptionDialog(
          weakReference,
          MentorValues.getString(R.string.you_dont_have_network)
        )
        return
      }

      val progressDialog = DialogUtil.createProgressDialog(
        weakReference,
        MentorValues.getString(R.string.please_wait)
      )

      // The dialog is shown only while the activity exists and is not finishing. Each callback
      // dismisses it whether or not it was shown.
      if (weakReference.get() != null && !weakReference.get()!!.isFinishing)
        progressDialog.show()

      SessionManager.getInstance().cacheHelper.downloadTripDetails(
        tripId, object : NetworkTaskCallback {
          override fun onTaskComplete() {
            progressDialog.dismiss()
            startTripDetail(tripId)
          }

          override fun onTaskFailed() {
            progressDialog.dismiss()
            // Each failure callback builds a new reference from activity as it is when the
            // callback runs.
            DialogUtil.showOneOptionDialog(
              WeakReference<Activity>(activity),
              MentorValues.getString(R.string.internal_error)
            )
          }

          override fun onFailedNoNetwork() {
            progressDialog.dismiss()
            DialogUtil.showOneOptionDialog(
              WeakReference<Activity>(activity),
              MentorValues.getString(R.string.you_dont_have_network)
            )
          }
        })
    }
    else {
      // The non-null assertion relies on isTripReadyForShowing having returned true for this
      // value. The extras "type" = "DETAIL" and "trip_id" match those set in startTripDetail.
      val startTripDetails = TripDataUtil.getTripDetailIntent(context, tripBase!!)
      startTripDetails.putExtra("type",
        "DETAIL")
      startTripDetails.putExtra("trip_id",
        tripId)
      requireActivity().startActivity(startTripDetails)
    }
  }

  /**
   * Reads the trip from the CurrentTrip singleton, not by tripId. tripId is only passed on as an
   * extra. If the trip is not ready, a short toast replaces the detail screen.
   */
  fun startTripDetail(tripId: String) {

    val tripBase = CurrentTrip.getInstance().currentTrip
    if(TripDataUtil.isTripReadyForShowing(tripBase)) {
      val startTripDetails = TripDataUtil.getTripDetailIntent(requireActivity(), tripBase!!)
      startTripDetails.putExtra("type",
        "DETAIL")
      startTripDetails.putExtra("trip_id",
        tripId)
      requireActivity().startActivity(startTripDetails)
    }
    else {
      Toast.makeText(context, MentorValues.getString(R.string.trip_load_fail), Toast.LENGTH_SHORT).show()
    }
  }

  private fun initView() {
    binding.apply {
      imageMenu.setOnClickListener {
        requireActivity().startActivity(Intent(requireActivity(), MoreActivity::class.java))
      }

      // Opens photo selection only with camera permission. Otherwise it asks the host activity for
      // permission, and does nothing if the host is not DefenderMainActivity.
      ivAvatar.setOnClickListener {
        if(MentorPermission.hasCameraPermission()) {
          requireActivity().startActivity(Intent(requireActivity(), PhotoSelectActivity::class.java))
        }
        else {
          (activity as? DefenderMainActivity)?.requestCameraPermissions()
        }
      }

      // Switching between state and country redraws only the chart, not the rest of the dashboard.
      binding.chipGroupStateCountry.setOnCheckedChangeListener { _, _ ->
        updateChartUi()
      }

      // Opens the score progress screen only when a TOTAL score exists, and passes that score
      // object.
      binding.layoutStats.setOnClickListener {
        val totalScore = SessionManager.getInstance().driverScoreList?.scores
          ?.find { it.category == ScoreCategory.TOTAL }

        if (totalScore != null)
          DefenderFicoProgressActivity.start(requireActivity(), totalScore)
      }

      // Each ribbon sends its category's enum name under "score_category", but only once a score
      // list is cached. The eco ribbon sends TOTAL, matching refreshContent, which draws it from
      // the TOTAL rating. context?.startActivity does nothing when detached.
      binding.ecoPart.setOnClickListener {
        EventTracker.trackFirebaseEvent("Ribbon_Eco")
        if(SessionManager.getInstance().driverScoreList != null) {
          val intent = Intent(context, ScoreDescriptionActivity::class.java)
          intent.putExtra("score_category", ScoreCategory.TOTAL.name)
          context?.startActivity(intent)
        }
      }

      binding.accelerationPart.setOnClickListener {
        EventTracker.trackFirebaseEvent("Ribbon_Acceration")
        if(SessionManager.getInstance().driverScoreList != null) {
          val intent = Intent(context, ScoreDescriptionActivity::class.java)
          intent.putExtra("score_category", ScoreCategory.ACCELERATION.name)
          context?.startActivity(intent)
        }
      }

      binding.brakingPart.setOnClickListener {
        EventTracker.trackFirebaseEvent("Ribbon_Braking")
        if(SessionManager.getInstance().driverScoreList != null) {
          val intent = Intent(context, ScoreDescriptionActivity::class.java)
          intent.putExtra("score_category", ScoreCategory.BRAKING.name)
          context?.startActivity(intent)
        }
      }

      binding.corneringPart.setOnClickListener {
        EventTracker.trackFirebaseEvent("Ribbon_Cornering")
        if(SessionManager.getInstance().driverScoreList != null) {
          val intent = Intent(context, ScoreDescriptionActivity::class.java)
          intent.putExtra("score_category", ScoreCategory.CORNERING.name)
          context?.startActivity(intent)
        }
      }

      binding.distractionPart.setOnClickListener {
        EventTracker.trackFirebaseEvent("Ribbon_Distraction")
        if(SessionManager.getInstance().driverScoreList != null) {
          val intent = Intent(context, ScoreDescriptionActivity::class.java)
          intent.putExtra("score_category", ScoreCategory.DISTRACTION.name)
          context?.startActivity(intent)
        }
      }

      binding.speedingContainer.setOnClickListener {
        EventTracker.trackFirebaseEvent("Ribbon_Speeding")
        if(SessionManager.getInstance().driverScoreList != null) {
          val intent = Intent(context, ScoreDescriptionActivity::class.java)
          intent.putExtra("score_category", ScoreCategory.SPEEDING.name)
          context?.startActivity(intent)
        }
      }

      binding.coachingPlaylistPart.setOnClickListener {
        EventTracker.trackFirebaseEvent("Dashboard_Coaching_Playlist")
        (requireActivity() as DefenderMainActivity)
          .openPlayList()
      }

      binding.ivCloseTipOfDay.setOnClickListener {
        // Stores the close time that refreshContent later compares with isSameDay, so the card
        // stays hidden across refreshes that day.
        SessionManager.getInstance().lastTipCloseDate = Date()
        binding.cardTipOfDay.visibility = View.GONE
      }

      binding.jerryView.findViewById<ImageView>(R.id.close_button).setOnClickListener {
        EventTracker.trackFirebaseEvent("Close_Jerry_Offer_Dashboard")
        // On the last allowed showing, a single confirm dialog permanently suppresses the offer.
        // Otherwise the user chooses between "remind me later", which schedules the next showing,
        // and "not interesting", which suppresses it. Every path hides the panel and resets the
        // scroll margin through toggleJerryUi(false).
        if(SessionManager.getInstance().isLastTimeToShowInsuranceOffer) {
          val weakReference = WeakReference<Activity>(activity)
          DialogUtil.showOneOptionDialog(
            weakReference,
            MentorValues.getString(R.string.insurance_found_in_more),
            object : DialogOneOptionClickListener {
              override fun onOptionClicked() {
                SessionManager.getInstance().setNoShowForInsuranceOffer()
                toggleJerryUi(false)
              }
            }
          )
        }
        else {
          DialogUtil.showCancelOptionForJerryInsurance(
            requireActivity(),
            object : JerryCloseOptionCallbacks {
              override fun onReminderMeLaterSelection() {
                EventTracker.trackFirebaseEvent("Close_Jerry_Reminder_Me_Later_Selection")
                SessionManager.getInstance().setNextTimeForShowingInsuranceOffer()
                toggleJerryUi(false)
              }

              override fun onNotInterestingSelection() {
                EventTracker.trackFirebaseEvent("Close_Jerry_Not_Interesting_Selection")
                SessionManager.getInstance().setNoShowForInsuranceOffer()
                toggleJerryUi(false)
              }
            }
          )
        }
      }

      binding.jerryView.findViewById<TextView>(R.id.show_me_saving_button).setOnClickListener {
        EventTracker.trackFirebaseEvent("Show_Jerry_Offer_Dashboard")
        val intent = Intent(requireActivity(), InsuranceActivity::class.java)
        // Tags the insurance screen with the dashboard as its campaign source.
        intent.putExtra("Campaign_id", "mentor-dashboard")
        requireActivity().startActivity(intent)
      }


      binding.cardRewardPointBalance.setOnClickListener {
        // An empty reward country means none has been chosen, so selection runs first. Otherwise
        // the rewards screen opens directly.
        if(SessionManager.getInstance().rewardCountry.isEmpty()) {
          EventTracker.trackFirebaseEvent("Rewards_Change_Country_From_Dashboard")
          showRedeemCountrySelectionUi()
        }
        else {
          EventTracker.trackFirebaseEvent("Rewards_Info_Box_On_Dashboard")
          startActivity(Intent(requireContext(), MentorRewardsActivity::class.java))
        }
      }
    }

  }

  /**
   * Uses the cached redeem country list when there is one. Otherwise an IO coroutine checks the
   * network, fetches the list, caches it and opens country selection. A missing network or an
   * unsuccessful response sets the default reward country and opens the rewards screen instead.
   */
  private fun showRedeemCountrySelectionUi() {
    val redeemCountries = SessionManager.getInstance().cacheHelper.getRedeemCountryList()

    if(redeemCountries == null || redeemCountries.isEmpty()) {
      CoroutineScope(Dispatchers.IO).launch {
        try {
          // Without a network, no fetch is tried. The default country is set so the rewards screen
          // has a country to show.
          if(!NetworkUtil.isNetworkAvailable()) {
            log.warn("Failed to update Reward Supported countries because no network")
            SessionManager.getInstance().setRewardDefaultCountry()
            startRewardsUi()
            return@launch
          }

          withContext(Dispatchers.Main) {
            // Progress is shown on the main dispatcher because view calls are not allowed on IO
            // threads.
            toggleProgressBar(true)
          }

          try {
            // Read while on the IO dispatcher. The response's isSuccessful, status and
            // responseObject decide the branch.
            val response = SessionManager.getInstance().redeemCountriesList
            if(response.isSuccessful) {
              try {
                SessionManager.getInstance().cacheHelper.setRedeemCountryList(
                  response.responseObject as List<Redeem>)
                // Once the list is cached, country selection opens. Any throwable here is logged
                // and the rewards screen opens with the default country.
                startCountrySelectionForRedeem()
              }
              catch (t: Throwable) {
                log.error("Failed to open Reward country selection!!. " + t.localizedMessage)
                withContext(Dispatchers.Main) {
                  SessionManager.getInstance().setRewardDefaultCountry()
                  startRewardsUi()
                }
              }
            }
            else {
              // An unsuccessful response is logged with its status, and then falls back the same
              // way as having no network.
              log.error("Failed to update Reward Supported countries!!, " + response.status)
              withContext(Dispatchers.Main) {
                toggleProgressBar(false)
                SessionManager.getInstance().setRewardDefaultCountry()
                startRewardsUi()
              }
            }
            // Runs after either branch, so the progress bar is hidden on both paths.
            withContext(Dispatchers.Main) {
              toggleProgressBar(false)
            }
          }
          catch (t: Exception) {
            // An exception while fetching only hides progress. No default country is set and no
            // screen opens.
            log.error("Failed to update Reward Supported countries!!. " + t.localizedMessage)
            withContext(Dispatchers.Main) {
              toggleProgressBar(false)
            }
          }
        }
        catch (t: Exception) {
          // Catches exceptions from the network check and the first progress toggle, and falls
          // back to the default country and rewards screen.
          log.error("Failed to update the Reward Supported countries," + t.localizedMessage)
          withContext(Dispatchers.Main) {
            toggleProgressBar(false)
            SessionManager.getInstance().setRewardDefaultCountry()
            startRewardsUi()
          }
        }
      }
    }
    else {
      startCountrySelectionForRedeem()
    }
  }

  private fun startCountrySelectionForRedeem() {
    EventTracker.trackFirebaseEvent("Rewards_Change_Country_From_Ui")
    requireActivity().startActivity(Intent(requireActivity(), RewardCountryListActivity::class.java))
  }

  fun startRewardsUi() {
    startActivity(Intent(context, MentorRewardsActivity::class.java))
  }


  /**
   * Shows or hides the offer panel and sets the scroll view's bottom margin to the panel's height,
   * so content can scroll clear of it. For example, a panel 180 px tall gives a margin of 180, and
   * hiding it gives 0. The cast requires mainScrollView to sit in a RelativeLayout.
   */
  fun toggleJerryUi(visible: Boolean) {
    binding.jerryView.visibility = if(visible)
      View.VISIBLE
    else
      View.GONE

    // Adjust bottom margin for main view.
    val params = binding.mainScrollView.layoutParams as RelativeLayout.LayoutParams

    if (visible) {
      // Before the first layout, or while a layout is pending, the height is not final. So the
      // margin waits for the next layout pass.
      if (binding.jerryView.isLaidOut && !binding.jerryView.isLayoutRequested) {
        // If the view is already laid out, get height immediately.
        params.bottomMargin = binding.jerryView.height
        // Assigning the params back triggers a new layout with the new margin.
        binding.mainScrollView.layoutParams = params
      } else {
        binding.jerryView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
          ) {
            // Removed first because setting the params causes another layout, which would
            // otherwise call this listener again.
            v?.removeOnLayoutChangeListener(this) // Remove this listener to avoid repeated calls.
            params.bottomMargin = v?.height ?: 0
            binding.mainScrollView.layoutParams = params
          }
        })
      }
    }
    else {
      params.bottomMargin = 0
      binding.mainScrollView.layoutParams = params
    }
  }

  override fun onResume() {
    super.onResume()

    // Registers for the listed fields, then repaints to pick up changes made while paused. onPause
    // unregisters with the same list and listener.
    CachePolicyManager.instance.registerCacheListener(cacheUpdateCallBackList, this)
    refreshContent()
  }

  override fun onPause() {
    super.onPause()
    CachePolicyManager.instance.unRegisterCacheUpdateListener(cacheUpdateCallBackList, this)
  }

  /**
   * Visibility is set together with show/hide: VISIBLE before show, GONE after hide, so the bar
   * takes no space when idle.
   */
  fun toggleProgressBar(visibility: Boolean) {
    if(visibility) {
      binding.progressBarToolbar.visibility = View.VISIBLE
      binding.progressBarToolbar.show()
    }
    else {
      binding.progressBarToolbar.hide()
      binding.progressBarToolbar.visibility = View.GONE
    }
  }

  /**
   * The seven cache fields whose updates trigger a repaint. It is initialised at construction, so
   * it exists before the first onResume.
   */
  private val cacheUpdateCallBackList = arrayListOf(
    CachePolicyManager.CacheField.COURSES,
    CachePolicyManager.CacheField.TRIP_LIST,
    CachePolicyManager.CacheField.DRIVER_SCORE,
    CachePolicyManager.CacheField.DRIVER_SUMMARY,
    CachePolicyManager.CacheField.BADGES,
    CachePolicyManager.CacheField.TIP_OF_DAY,
    CachePolicyManager.CacheField.REWARD_BALANCE)

  override fun onCacheUpdated() {
    // The repaint runs only while fragmentUIActive() reports the view as usable, because
    // refreshContent writes to the binding.
    if(fragmentUIActive())
      refreshContent()
  }
}
