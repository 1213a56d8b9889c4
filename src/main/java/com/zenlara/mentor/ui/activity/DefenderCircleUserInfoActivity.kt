/*
 * Shows one member of a circle: a map with the member's last known position and avatar, plus a
 * profile tab and a one-to-one message tab. onCreate prepares the map engine and layout and reads
 * the user, circle and starting tab from the launching intent. It then starts loading the map
 * scene, builds the first tab's fragment and, for the signed-in user only, asks for the device's
 * last location. Circle data reaches refreshContents four ways: the circle cache in onResume, a
 * network circle detail task, message cache callbacks and a local broadcast. Each path stores the
 * member's location in shared fields and redraws through updateCircleUserLocationOnMap, which
 * plots only after the map scene has loaded. The listener and receiver are registered in onResume
 * and removed in onPause, so updates arrive only while the screen is in front.
 */
package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CacheHelper
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderCircleUserInfoBinding
import com.zenlara.mentor.custom.CameraAnimator
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.CircleMessageManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUserLocation
import com.zenlara.mentor.network.tasks.NetworkTask
import com.zenlara.mentor.ui.BackgroundTaskListener
import com.zenlara.mentor.ui.common.setTint
import com.zenlara.mentor.ui.fragment.CircleMessageFragment
import com.zenlara.mentor.ui.fragment.DefenderCircleUserProfileFragment
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.UiUtil
import com.zenlara.mentor.util.Util
import com.zenlara.mentor.util.uiutil.DateDataFormatter
import com.zenlara.telematics.api.model.v4.score.ScoreCategory
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.engine.InitProvider
import com.here.sdk.mapviewlite.MapImageFactory
import com.here.sdk.mapviewlite.MapMarker
import com.here.sdk.mapviewlite.MapMarkerImageStyle
import com.here.sdk.mapviewlite.MapStyle
import com.jallatec.DataCollector.sensors.location.LifecycleAwareLocationListener
import org.apache.log4j.Logger

class DefenderCircleUserInfoActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener {
    val log: Logger = Logger.getLogger("DefenderCircleUserInfoActivity")

    /**
     * Last circle read from the cache by refreshContents; while it is still null, initMapView and
     * getUserAvatar find no member and no score.
     */
    private var currentCircle: Circle? = null
    lateinit var binding: ActivityDefenderCircleUserInfoBinding

    private var progressDialog: AlertDialog? = null
    /**
     * Both ids come from intent extras and are later unwrapped with !!, so the screen expects the
     * launcher to supply them.
     */
    private var currentCircleId: String? = null
    private var currentUserId: String? = null

    /**
     * Location currently shown, taken from circle data or from the device fix; null means the map
     * is covered by the not sharing overlay.
     */
    var circleUserLocation: CircleUserLocation? = null

    private var type = DetailType.CIRCLE_PROFILE
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Assigned by switchToTab, which onCreate calls before anything reads this field.
     */
    private lateinit var fragment: Fragment
    private var profileFragment: DefenderCircleUserProfileFragment? = null
    fun getProfileFragment(): DefenderCircleUserProfileFragment? {
        return profileFragment
    }

    fun setProfileFragment(profileFragment: DefenderCircleUserProfileFragment?) {
        this.profileFragment = profileFragment
    }

    var predefinedUserProfileFragment: CircleMessageFragment? = null

    /**
     * Taken from the session when the activity is constructed; onDestroy clears its UI flag.
     */
    private var cacheHelper: CacheHelper = SessionManager.getInstance().cacheHelper


    /**
     * Created on the first plot; later location updates only move this marker.
     */
    private var userMapMarker: MapMarker? = null
    /**
     * Set true only by the scene load callback in initMapView; until then, plotting is skipped.
     */
    var isMapReady = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Sets up the shared map engine before the layout with the map view is inflated; on
            // failure, the error is logged, a short toast is shown and the screen still opens.
            InitProvider.initialize(this);
            //Setting Credentials
            val option = SDKOptions(
                "YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET",
                ""
            )
            SDKNativeEngine.setSharedInstance(SDKNativeEngine(option))
        } catch (exception: Exception) {
            //Handle Engine Authentication Error
            log.error("Failed to initialize sdkNativeEngine", exception)
            val msg =
                MentorValues.getString(R.string.internal_error) + " (Here Map)"
            Toast.makeText(EdMentorApp.context, msg, Toast.LENGTH_SHORT).show()
        }

        binding = DataBindingUtil.setContentView<ActivityDefenderCircleUserInfoBinding>(
            this,
            R.layout.activity_defender_circle_user_info
        )
        // The map view gets each lifecycle call forwarded from here and from onResume, onPause and
        // onDestroy.
        binding.mapview.onCreate(savedInstanceState)
        val tab = intent.getStringExtra(LAUNCH_TAB)
        // Any other value selects messages, including a missing extra, because a null String's
        // equals returns false; for example, null gives CIRCLE_MESSAGES.
        type =
            if (tab.equals(DetailType.CIRCLE_PROFILE.toString())) DetailType.CIRCLE_PROFILE else DetailType.CIRCLE_MESSAGES

        currentUserId = intent.getStringExtra(CIRCLE_USER_ID)
        currentCircleId = intent.getStringExtra(CIRCLE_ID)
        initViewResource()
        initInteraction()
        // Must be set before onResume registers the refresh receiver through it.
        localBroadcastManager =
            LocalBroadcastManager.getInstance(this@DefenderCircleUserInfoActivity)
        initMapView()
        switchToTab()
        initLocationListener()
    }

    // initiate location tracker for the logged-in user
    private fun initLocationListener() {
        // The device location is requested only when the shown member is the signed-in user; each
        // fix replaces the stored location with one that carries no address, so the address text
        // keeps its previous content.
        if(currentUserId == SessionManager.getInstance().userId) {
            LifecycleAwareLocationListener(
                this,
                this@DefenderCircleUserInfoActivity
            ) {

            }.getLastLocation { location ->
                // just update lat long value
                circleUserLocation = CircleUserLocation(
                    SessionManager.getInstance().userId,
                    location.latitude,
                    location.longitude,
                    location.time,
                )
                updateCircleUserLocationOnMap()
        }
        }
    }

    private fun initMapView() {
        // The scene loads asynchronously, and a null error code means success. Marking the map
        // ready and replaying the member's first location covers circle data that refreshContents
        // loaded while plotting was still deferred.
        binding.mapview.mapScene?.loadScene(MapStyle.NORMAL_DAY) { errorCode ->
            if (errorCode == null) {
                isMapReady = true
                currentCircle?.users?.find { it.userId == currentUserId }?.let {
                    it.location?.firstOrNull()?.also {
                        circleUserLocation = it
                        updateCircleUserLocationOnMap()
                    }
                }
            }
        }
    }

    /**
     * Uses the cached profile image for this user id, or the placeholder drawable if none is
     * cached. The image is round-cropped to 180, or to 120 when a location exists so it also
     * serves as the marker, then given corners of 10. For example, a TOTAL score of 85 adds a
     * score badge, while a null score becomes 0 and the plain image is returned.
     */
    private fun getUserAvatar(sharingLocation: Boolean): Bitmap {
        var userProfile = SessionManager.getInstance().getCacheImage(currentUserId ?: "")
        if (userProfile == null)
            userProfile = BitmapFactory.decodeResource(
                resources,
                com.zenlara.mentor.copilotandroid.R.drawable.user_placeholder
            )
        var dp = 180
        if (sharingLocation)
            dp = 120

        val roundCornerCroppedBitmap = UiUtil.getRoundedCornerBitmap(
            UiUtil.getRoundCroppedBitmap(
                userProfile!!,
                dp
            )!!, 10
        )!!

        val score = currentCircle?.users?.find { it.userId == currentUserId }
            ?.scores?.find { it.category == ScoreCategory.TOTAL }?.value
        return if (score ?: 0 > 0)
            UiUtil.addScore(this, roundCornerCroppedBitmap, score!!)
        else
            roundCornerCroppedBitmap
    }


    // update circle user location on map
    private fun updateCircleUserLocationOnMap() {
        // Avatar size follows whether a location is known; the header image is updated even when
        // nothing can be plotted.
        val userAvatar = getUserAvatar(circleUserLocation != null)
        binding.ivUser.setImageBitmap(userAvatar)

        // With no location, the overlay hides the map and the not sharing text is shown.
        if (circleUserLocation == null) {
            binding.textLocation.text =
                MentorValues.getString(R.string.not_sharing_location)
            binding.mapOverlay.visibility = View.VISIBLE
            return
        }

        binding.mapOverlay.visibility = View.GONE
        // The text is replaced only for a non-empty address, formatted with the fix timestamp
        // through the address_since_date string; a null or empty address leaves the previous text.
        circleUserLocation?.address?.run {
            if (isNotEmpty()) {
                val formattedDate = DateDataFormatter.getCircleUserAddressDateString(
                    circleUserLocation!!.timestamp
                )

                val formattedAddress = String.format(
                    MentorValues.getString(R.string.address_since_date),
                    circleUserLocation!!.address,
                    formattedDate
                )
                binding.textLocation.text = formattedAddress
            }
        }

        // plot marker on map
        if (!isMapReady)
            // Text and avatar are already updated; the marker is plotted later, when the scene
            // callback in initMapView runs.
            return

        val geoCoordinates =
            GeoCoordinates(
                circleUserLocation!!.latitude,
                circleUserLocation!!.longitude
            )

        // update location marker
        if (userMapMarker != null) {
            // Only the coordinates change here; the marker keeps the image it was created with.
            userMapMarker?.apply {
                coordinates = (geoCoordinates)
            }
            return
        }

        // first time user location update on map
        val userMapImage =
            MapMarker(geoCoordinates)
        // The first marker is built from the avatar bitmap with the default image style.
        val mapImage = MapImageFactory.fromBitmap(
            userAvatar
        )
        userMapImage.addImage(mapImage, MapMarkerImageStyle())

        // show on map
        binding.mapview.mapScene?.apply {
            addMapMarker(userMapImage)
            userMapMarker = userMapImage
        }

        // adjust user camera
        (binding.mapview.camera).also { camera ->
            val mpCamera = CameraAnimator(camera)
            // A duration of 0 makes the camera jump to the member at zoom 13.0, and only on this
            // first plot; later moves do not recentre the view.
            mpCamera.durationInMillis = 0
            mpCamera.moveTo(geoCoordinates, 13.0)
        }

    }

    private fun initViewResource() {
        // Chat is hidden when viewing oneself, so the message tab can only be reached for other
        // members.
        if (currentUserId == SessionManager.getInstance().userId)
            // if current user is logged user no need to show chat
            binding.tabContainer.visibility = View.GONE
        else
            // if its not current user then show chat
            binding.tabContainer.visibility = View.VISIBLE
    }

    private fun initInteraction() {
        binding.imageClose.setOnClickListener { finish() }

        // Each tab click sets the type, switches between the collapsing header and the compact
        // name, then rebuilds the fragment.
        binding.profileContainer.setOnClickListener {
            type = DetailType.CIRCLE_PROFILE
            binding.collapsingToolbar.visibility = View.VISIBLE
            binding.userName.visibility = View.GONE
            switchToTab()
        }

        binding.msgContainer.setOnClickListener {
            EventTracker.trackFirebaseEvent("One_to_one_chat")
            type = DetailType.CIRCLE_MESSAGES
            binding.collapsingToolbar.visibility = View.GONE
            binding.userName.visibility = View.VISIBLE
            switchToTab()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapview.onResume()
        log.info("Cache Policy, CircleUserInfoActivity registerCacheListener: " + CachePolicyManager.CacheField.LOAD_MESSAGES)

        // The listener is registered before the refresh is requested, so the refresh result
        // arrives through onCacheUpdated.
        CachePolicyManager.instance.registerCacheListener(CachePolicyManager.CacheField.LOAD_MESSAGES, this)
        CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.LOAD_MESSAGES)

        localBroadcastManager?.registerReceiver(broadcastReceiver, IntentFilter("CIRCLE_USER_REFRESH"))
        val circle = SessionManager.getInstance().getCircleDetailFromCache(
            currentCircleId!!
        )
        // Cached data is drawn at once; the network is asked only when the cached circle is
        // missing or has expired.
        if (circle != null) {
            refreshContents()
            if (CachePolicyManager.instance.checkCircleDetailExpiration(circle)) {
                circleDetailRequest()
            }
        } else
            circleDetailRequest()
    }

    private fun circleDetailRequest() {
        // Runs on the shared thread pool; on completion, refreshContents re-reads the circle from
        // the cache.
        NetworkTask.GetCircleDetailTask(
            this,
            currentCircleId!!,
            true,
            object : BackgroundTaskListener {
                override fun onTaskComplete() {
                    refreshContents()
                }
            }).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR
        )
    }

    override fun onPause() {
        super.onPause()
        binding.mapview.onPause()
        CachePolicyManager.instance.unRegisterCacheUpdateListener(CachePolicyManager.CacheField.LOAD_MESSAGES, this)
        localBroadcastManager?.unregisterReceiver(broadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapview.onDestroy()
        // Clears the cache helper's UI flag when the screen is destroyed.
        cacheHelper.setUiFlag(false)
        try {
            // The dialog is dismissed only if it is showing, and any exception while dismissing is
            // ignored.
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog?.dismiss()
        } catch (e: Exception) { /* ignore */
        }
    }

    private fun switchToTab() {
        // Each switch creates a new fragment instance that replaces the previous one; committing
        // allowing state loss lets this run even after the state has been saved.
        fragment = when (type) {
            DetailType.CIRCLE_PROFILE -> {
                profileFragment = DefenderCircleUserProfileFragment.newInstance(currentCircleId!!, currentUserId!!)
                profileFragment!!
            }
            DetailType.CIRCLE_MESSAGES -> {
                predefinedUserProfileFragment = CircleMessageFragment.newInstance(currentCircleId!!, currentUserId!!)
                predefinedUserProfileFragment!!
            }
        }

        // Begin the transaction
        val transaction = supportFragmentManager.beginTransaction()
        // Replace the layout with our fragment
        transaction.replace(R.id.circle_user_fragment, fragment).commitAllowingStateLoss()

        // update ui theme for active tab
        updateTab()
    }

    override fun onCacheUpdated() {
        refreshContents()
        // Reads the unread count for this circle and member pair and passes it to the badge; the
        // value is unwrapped with !!.
        val msgCount =
            CircleMessageManager.getInstance().getUnreadMessageCount(currentCircleId!!, currentUserId!!)!!
        binding.msgIndicator.onDataUpdated(msgCount)
    }

    private fun refreshContents() {
        // Nothing changes if the circle or the member is absent. Only the first location entry is
        // used, and an empty list keeps the previous location.
        currentCircle = SessionManager.getInstance().getCircleDetailFromCache(currentCircleId!!)
        // find current user
        if (currentCircle != null) {
            val circleUser = currentCircle?.users?.find { it.userId == currentUserId }
            if (circleUser != null) {
                binding.textName.text = Util.getUserName(circleUser)
                binding.userName.text = Util.getUserName(circleUser)
                // update circle user location if exist
                circleUser.location?.firstOrNull()?.let {
                    circleUserLocation = it
                }

                // update ui for circle user
                updateCircleUserLocationOnMap()
            }
        }
    }

    /**
     * Reacts only when both extras match the shown screen; for example, a matching circleId with a
     * different fromDriverId is ignored. On a match, it redraws and refreshes messages.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "CIRCLE_USER_REFRESH") {
                val circleId = intent.getStringExtra("circleId")
                val driverId = intent.getStringExtra("fromDriverId")
                if (circleId != null && circleId == currentCircleId && driverId != null && driverId == currentUserId) {
                    refreshContents()
                    CachePolicyManager.instance.refreshCache(CachePolicyManager.CacheField.LOAD_MESSAGES)
                }
            }
        }
    }


    /**
     * Highlights the active tab with the background colour and tints the other one; opening
     * messages first resets this pair's unread count.
     */
    private fun updateTab() {
        when (type) {
            DetailType.CIRCLE_PROFILE -> {
                // highlight profile tab, dim chat tab
                binding.profileContainer.setBackgroundColor(MentorValues.getColor(R.color.back_ground_color))
                binding.let {
                    it.profileImg.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_personaldata_blue)
                    it.msgContainer.setBackgroundColor(MentorValues.getColor(R.color.tab_gray))
                    it.msgImg.setTint(R.color.white_color)
                }
            }
            DetailType.CIRCLE_MESSAGES -> {
                if (currentCircleId != null && currentUserId != null) { // mark circle user messages is read
                    CircleMessageManager.getInstance().resetUnreadMessageCount(
                        currentCircleId!!, currentUserId!!
                    )
                }
                // update profile tab ui
                binding.profileContainer.setBackgroundColor(MentorValues.getColor(R.color.tab_gray))
                binding.let {
                    it.profileImg.setImageResource(com.zenlara.mentor.copilotandroid.R.drawable.snav_personaldata_white)
                    it.msgContainer.setBackgroundColor(MentorValues.getColor(R.color.back_ground_color))
                    it.msgImg.setTint(com.jaygoo.widget.R.color.colorPrimary)
                }
            }
        }
    }

    enum class DetailType {
        CIRCLE_PROFILE, CIRCLE_MESSAGES
    }

    /**
     * Intent extra keys read in onCreate for the member, the circle and the starting tab.
     */
    companion object {
        var CIRCLE_USER_ID: String = "circle_user_id"

        var LAUNCH_TAB: String = "launch_tab"

        var CIRCLE_ID: String = "circle_id"

    }
}
