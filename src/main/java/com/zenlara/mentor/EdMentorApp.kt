/*
 * Sets up the application process and watches activity lifecycles to run foreground and background
 * work. onCreate stores the static instance and context, sets up logging and Realm, and registers
 * two callback objects. The inner AppLifecycleTracker does the session work: it refreshes caches
 * on foreground, starts dashboard scheduling on background, and reroutes to the dashboard when
 * SessionManager asks for it. The class's own callbacks only log transitions and track the active
 * activity. The path helpers build folders under the app's private or external files directory, so
 * they need onCreate to have set the context first.
 */
package com.zenlara.mentor

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.multidex.MultiDexApplication
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.activity.DefenderMainActivity
import com.zenlara.mentor.ui.activity.LaunchActivity
import com.zenlara.mentor.ui.activity.MainScreenActivity
import com.zenlara.mentor.ui.activity.MaskActivity
import com.zenlara.mentor.util.DataCollectorLogger
import com.zenlara.mentor.util.SystemUtil
import com.zenlara.mentor.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jallatec.DataCollector.DataCollector
import io.realm.Realm
import org.apache.log4j.Logger

class EdMentorApp : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    private val logger = Logger.getLogger(EdMentorApp::class.java.simpleName)
    private var activityReferences = 0
    private var isActivityChangingConfigurations = false
    var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Crash collection is turned on in code at every launch, so whatever the manifest default
        // is, it is overridden here.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // The tracker is registered before this object, so the session work lives in its own
        // counter, separate from the logging counter below.
        registerActivityLifecycleCallbacks(AppLifecycleTracker())
        // instance and context are assigned here and nowhere else, so any static access before
        // onCreate sees null.
        instance = this
        context = this.applicationContext
        mEnv = 2
        DataCollectorLogger.configLog() //Config Logger
        Realm.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    override fun onTerminate() {
        super.onTerminate()

        logger.info("App is terminated!!")
    }

    /**
     * Tries the Play Store app's market scheme first. If no activity handles it, the same package
     * id is opened as a web URL. NEW_TASK is needed because these activities are started from the
     * application context.
     */
    fun gotoPlayStore() {
        val appPackageName = packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Returns at once unless every one of these holds: the entitlement is trip based, it is not
     * auto shift start/stop, the user needs to see the mask, and a trip is being tracked. A null
     * DataCollector counts as not tracking. The mask and launch screens are also skipped, so the
     * mask never opens on top of itself.
     */
    fun showMaskActivityIfNeeded(activity: Activity) {
        if (!EntitlementManager.getInstance().isTripBase ||
            EntitlementManager.getInstance().isAutoShiftStartStop ||
            EnvironmentManager.isUserDoesNotNeedToSeeMask() ||
                DataCollector.getInstance()?.isTracking != true ||
            activity is MaskActivity || activity is LaunchActivity) {
            return
        }
        val masksActivityIntent = SessionManager.getInstance().maskActivityIntent
        // Tags the intent with "keep" set to true before starting the mask.
        masksActivityIntent.putExtra("keep", true)
        activity.startActivity(masksActivityIntent)
    }

    /**
     * Counts started activities. The move from 0 to 1 means foreground and the move from 1 to 0
     * means background. A stop caused by a configuration change skips both transitions, so a
     * rotation is not treated as background and foreground.
     */
    inner class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
        /**
         * numStarted counts activities that are started but not yet stopped. isChangingConfig
         * keeps the flag from the most recent stop, so that the start after a rotation is not
         * counted as a foreground.
         */
        private var numStarted: Int = 0
        private var isChangingConfig = false

        override fun onActivityStarted(activity: Activity) {
            if (numStarted == 0 && !isChangingConfig) {
                EventTracker.trackFirebaseEvent("Foreground")
                SessionManager.background = false
                // Coming to the foreground stops the background dashboard calls started in
                // onActivityStopped, so only one side of the pair runs at a time.
                SessionManager.getInstance().stopDashSchedule() //Stop the background calls
                CachePolicyManager.instance.refreshCacheInActivityStart()
                MentorNotification.cancelTemporaryNotification()
                logger.debug("App to foreground refresh all cache")
            }
            numStarted += 1
        }

        /**
         * When SessionManager has set needToLaunchDashboard, the first resumed activity sends the
         * user to the dashboard of the right main screen. Defender builds use
         * DefenderMainActivity; all others use MainScreenActivity.
         */
        override fun onActivityResumed(activity: Activity) {
            if (SessionManager.getInstance().needToLaunchDashboard) {
                if (EnvironmentManager.isDefender()) {
                    if (activity is DefenderMainActivity) {
                        val fragManager: FragmentManager = activity.supportFragmentManager
                        // If the main screen is already showing, one back-stack entry is popped
                        // and the dashboard fragment shown. The mask check then runs in place of a
                        // new activity.
                        fragManager.popBackStackImmediate()
                        activity.switchToFragment(DefenderMainActivity.MainFragmentType.DASHBOARD)
                        showMaskActivityIfNeeded(activity)
                    } else {
                        val intent = Intent(activity, DefenderMainActivity::class.java)
                        // CLEAR_TASK with NEW_TASK replaces the whole task with the main screen,
                        // and finish() ends the current activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                } else {
                    if (activity is MainScreenActivity) {
                        val fragManager: FragmentManager = activity.supportFragmentManager
                        fragManager.popBackStackImmediate()
                        activity.switchToFragment(MainScreenActivity.MainFragmentType.DASHBOARD)
                        showMaskActivityIfNeeded(activity)
                    } else {
                        val intent = Intent(activity, MainScreenActivity::class.java)
                        intent.putExtra(MainScreenActivity.LAUNCH_FRAGMENT, MainScreenActivity.MainFragmentType.DASHBOARD)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }
                // The flag is cleared right after the redirect has been started and before the new
                // screen resumes. This stops that resume from redirecting again.
                SessionManager.getInstance().needToLaunchDashboard = (false)
            } else {
                showMaskActivityIfNeeded(activity)
            }
        }


        override fun onActivityStopped(activity: Activity) {
            numStarted -= 1
            // Example: on rotation the stop sees isChangingConfigurations true, so the count drops
            // from 1 to 0 without the background branch running, and the next start skips the
            // foreground branch.
            isChangingConfig = activity.isChangingConfigurations
            //check is activity to background
            if (numStarted == 0 && !isChangingConfig) {
                SessionManager.getInstance().tripBadgeCount = 0
                SessionManager.background = true //SET Background flag
                // Saves the current launch time as the last one when the app goes to the
                // background.
                SessionManager.getInstance().lastLaunchTime = SessionManager.getInstance().launchTime
                // Background dashboard scheduling starts only when a DataCollector exists and is
                // not tracking a trip.
                if (DataCollector.getInstance() != null && !DataCollector.getInstance().isTracking) { //Do not do dashboardCall during trip
                    SessionManager.getInstance().startDashSchedule() //Start background calls
                }
            }

        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

    }


    /**
     * API 33 and above use the PackageInfoFlags overload, and older devices use the int-flag
     * overload. Any exception is logged and turns into a null result.
     */
    fun getVersionName(): String? {
        try {
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            logger.info("Current App version: ["+ packageInfo.versionName +"]")
            return packageInfo.versionName
        } catch (e: Exception) {
            logger.error("App failed to get the version of the app!, " + e.localizedMessage)
        }
        return null
    }

    override fun onActivityStarted(activity: Activity) {
        // The pre-increment counts first, then compares, so the log fires only on the 0 to 1
        // transition that is not caused by a configuration change.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            logger.info("Mentor app is foreground")
        }
        // activeActivity is set on create, start and resume. It is reset to null when the
        // activity it holds is destroyed.
        activeActivity = activity
    }


    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        activeActivity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activeActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activeActivity === activity) {
            activeActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        isActivityChangingConfigurations = activity.isChangingConfigurations
        // The battery data is read inside a try block, so a failure only changes the log message
        // and does not interrupt the stop callback.
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            try {
                logger.debug("Mentor app is background, Battery: " + Util.getBatteryLevel() + ", is Battery Optimized: " + SystemUtil.isBatteryOptimized(context))
            } catch (e: Exception) {
                logger.error("Mentor app is background, Failed to get the Battery data:" + e.localizedMessage + " ")
            }
        }
    }

    companion object {
        /**
         * The setters are protected, so only this class or a subclass can assign these; onCreate
         * does so.
         */
        var instance: EdMentorApp? = null
            protected set
        var context: Context? = null
            protected set
        var mEnv: Int = 2
            protected set
        private var activeActivity: Activity? = null

    }

    fun getActiveActivity(): Activity? {
        return activeActivity
    }

    fun getTripFilePath(): String? {
        return getInternalFolderName("trip-data")
    }

    fun getTripsRecycleBin(): String? {
        return getInternalFolderName("trips-recycle-bin")
    }

    fun getFeedbackPath(): String? {
        return getInternalFolderName("feedback-data")
    }

    fun getReportPath(): String? {
        return getExternalFolderName("report")
    }

    fun getLoggerPath(): String? {
        return getInternalFolderName("mentor-logs")
    }

    fun getTagFilePath(): String? {
        return getInternalFolderName("mentor-tag")
    }

    fun getUserFeedbackPath():String?{
        return getInternalFolderName("user-feedback")
    }

    val hereMapPath: String?
        get() = getInternalFolderName("here-map")

    /**
     * Returns the app's external files directory as a string, without a trailing slash.
     */
    fun getExternalFolder(): String {
        return context!!.getExternalFilesDir(null).toString()
    }

    private fun getExternalFolderName(folderName: String): String {
        return context!!.getExternalFilesDir(null).toString() + "/" + folderName
    }

    /**
     * getDir returns a private directory named after the package and creates it if needed. The
     * sub-folder is only joined onto the path and is not created here; callers must create it
     * before writing.
     */
    private fun getInternalFolderName(folderName: String): String {
        return context!!.getDir(context!!.packageName, Context.MODE_PRIVATE).absolutePath + "/" + folderName
    }

    /**
     * Unlike getInternalFolderName, the legacy paths end with a slash.
     */
    fun getAmazonLegacyInternalFolder(): String? {
        return context!!.getDir(context!!.packageName, Context.MODE_PRIVATE).absolutePath + "/MentorAmazon/"
    }

    fun getFleetLegacyInternalFolder(): String? {
        return context!!.getDir(context!!.packageName, Context.MODE_PRIVATE).absolutePath + "/v2/"
    }

    val buildVariant: String
        get() = "production"
}
