package com.zenlara.mentor.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenlara.mentor.MentorPermission
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.fragment.DashboardStartTasksCallback
import com.zenlara.mentor.ui.fragment.TrendsImprovementFragment
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.SystemUtil
import com.zhy.android.percent.support.PercentRelativeLayout
import org.apache.log4j.Logger

/**
 * Maintains the banner above the toolbar. It turns red to name a device setting that blocks trip
 * recording, and a tap opens the screen that fixes it.
 */
class MainScreenActivity : EdBaseActivity(), CachePolicyManager.CacheUpdateListener,
    TrendsImprovementFragment.LunchTripDetail, DashboardStartTasksCallback {

    private lateinit var redBarText: TextView
    private val log: Logger = Logger.getLogger(MainScreenActivity::class.java)
    private var aboveToolbar: PercentRelativeLayout? = null
    private var batteryOptimizationDialog: AlertDialog? = null

    /**
     * Restores the normal banner for the current environment. Precondition: redBarText and
     * aboveToolbar must already be set, or the lateinit access or the !! throws.
     */
    fun hideRedBar() {
        this.redBarText.setVisibility(View.GONE)
        this.aboveToolbar!!.setBackgroundColor(MentorValues.getColor(R.color.above_toolbar_color))
        this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.INVISIBLE)
        // The checks run in this order, so a China app build takes this branch even if another
        // environment check would also be true.
        if (EnvironmentManager.isChinaApp()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
        } else if (EnvironmentManager.isMunich()) {
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
        } else if (EnvironmentManager.isTsp()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.tsp_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        } else if (EnvironmentManager.isDdpApp()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        } else if (EnvironmentManager.isAmazon()) {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        } else {
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.VISIBLE)
            this.aboveToolbar!!.findViewById<View>(R.id.munich_brand).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.GONE)
        }
        // Keeps the status bar the same colour as the banner.
        window.setStatusBarColor(MentorValues.getColor(R.color.above_toolbar_color))
        // Removes the listener left by updateRedBar, so tapping the normal banner opens no
        // settings screen.
        this.aboveToolbar!!.setOnClickListener(null)
    }

    /**
     * Shows the red bar for the first device setting that is not met, or hides it when all are met.
     */
    fun updateRedBar() {
        // Only the else branch clears this flag. Any unmet check below keeps the red bar shown.
        var showRedBar = true

        // The checks run in priority order and only the first unmet one is shown. Each branch
        // replaces the banner's click listener, so a tap always opens the settings screen for the
        // message on screen.
        if (!SystemUtil.isGpsOn()) {
            log.warn("user need to enable the location and gps")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.location_disabled_trips_cannot_be_recorded))
            this.aboveToolbar!!.setOnClickListener { requestGpsEnabled() }
        } else if (SystemUtil.isPowerSaveEnabled(this)) {
            log.warn("user need to enable the low power mode")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.low_power_mode_is_enabled))
            this.aboveToolbar!!.setOnClickListener {
                val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
                // Uses request code 0.
                startActivityForResult(intent, 0)
            }
        } else if (!MentorPermission.hasLatestAndroidPreciseLocationPermissions()) {
            log.warn("Android 12 precise location permissions have been missing")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.location_not_precise_tap_to_enable))
            this.aboveToolbar!!.setOnClickListener { startDeviceSettings() }
        } else if (!MentorPermission.hasLatestAndroidLocationPermissions()) {
            log.warn("Android 12 location permissions have been missing")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.location_not_always_and_precise_tap_to_enable))
            this.aboveToolbar!!.setOnClickListener { startDeviceSettings() }
        } else if (!MentorPermission.hasAllRedBannerPermissions()) {
            log.warn("some of the permissions have been missing")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.the_required_permission_settings))
            this.aboveToolbar!!.setOnClickListener { startDeviceSettings() }
        } else if (!SystemUtil.isAutoTimeSet(this)) {
            log.warn("automatic date time setting_android is disabled")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.automatic_date_time_setting_android))
            this.aboveToolbar!!.setOnClickListener {
                val intent = Intent()
                intent.action = Settings.ACTION_DATE_SETTINGS
                startActivity(intent)
            }
        } else if (SystemUtil.isIgnoringBatteryOptimizations(this)) {
            log.warn("user need to disable the battery optimization setting in android")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.disable_battery_optimization_setting_android))
            this.aboveToolbar!!.setOnClickListener {
                val message =
                    "\n" + MentorValues.getString(R.string.select_all_in_drop_down_android)+"\n"+
                            "\n" + MentorValues.getString(R.string.select_mentor_and_disable_optimization_android)
                // A new dialog is built on every tap. The field holds only the dialog built last.
                val dialog = AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(MentorValues.getString(R.string.instructions_android))
                    .setPositiveButton(MentorValues.getString(R.string.ok)) { _, _ ->
                        SystemUtil.startBatteryOptimizationSetting(
                            this
                        )
                    }
                    .create()
                this.batteryOptimizationDialog = dialog
                dialog.show()
            }
        } else if(SystemUtil.isChineseManufacturerDevice() && !SessionManager.getInstance().hasShownChineseSettingMessage){
            log.warn("Showing Red bar for Chinese Manufacturer Device!!")
            hideAppLogsFromToolbar()
            this.redBarText.setText(MentorValues.getString(R.string.chinese_red_banner))
            this.aboveToolbar!!.setOnClickListener { startChinesSettingUi() }
        } else {
            showRedBar = false
        }

        // The red state hides every logo that hideRedBar may have shown, so only the warning text
        // is left.
        if (showRedBar) {
            this.redBarText.setVisibility(View.VISIBLE)
            this.aboveToolbar!!.setBackgroundColor(Color.RED)
            // INVISIBLE keeps the middle text's space, so the banner layout does not shift.
            this.aboveToolbar!!.findViewById<TextView>(R.id.toolbar_middle_text).setVisibility(View.INVISIBLE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.company_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.tsp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.ddp_logo).setVisibility(View.GONE)
            this.aboveToolbar!!.findViewById<ImageView>(R.id.dsp_logo).setVisibility(View.GONE)
            window.setStatusBarColor(Color.RED)

            // In the China app the whole banner is shown only while a warning is up, and without
            // the feedback button.
            if(EnvironmentManager.isChinaApp()){
                this.aboveToolbar?.setVisibility(View.VISIBLE)
                this.aboveToolbar!!.findViewById<Button>(R.id.feedback_button).setVisibility(View.GONE)
            }
        } else {
            // Also runs the per-environment logo restore and clears the click listener.
            hideRedBar()

            if(EnvironmentManager.isChinaApp()){
                // The China app hides the whole banner when every check passes.
                this.aboveToolbar?.setVisibility(View.GONE)
            }
        }
    }
}
