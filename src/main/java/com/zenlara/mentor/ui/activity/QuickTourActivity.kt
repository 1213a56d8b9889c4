/*
 * Runs a paged tour of tour layouts, showing one of three fixed layout lists in a ViewPager with a
 * TabLayout page indicator and Next and Skip buttons. When it is opened with "is_from_dashboard"
 * set to true, it resumes at the page index saved in SessionManager and saves each newly selected
 * page back there. In that mode, leaving the tour by finishing, skipping or pausing starts either
 * the new-feature tour or the main screen in a fresh task. Otherwise both buttons simply close it.
 * gotToNextActivity clears the launch flag, so the hand-off happens at most once.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.adapter.QuickTourPagerAdapter
import com.google.android.material.tabs.TabLayout

class QuickTourActivity : EdBaseActivity() {

    private lateinit var skipBtn: Button
    private lateinit var nextBtn: Button
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    /**
     * Index of the page shown, kept in step by onPageSelected and increaseIndex so that Next
     * continues from the page the user is actually on.
     */
    private var indexOfTour = 0
    /**
     * Set from the "is_from_dashboard" extra, and cleared by gotToNextActivity once the hand-off
     * has started.
     */
    private var isFromLaunchActivity: Boolean = false
    private var newFeatureEnabled : Boolean =false

    companion object {

        /** Reference for Fleet quick tour*/
        val fleetQuickTour: Array<Int> = arrayOf(
            R.layout.quicktour_dashboard,
            R.layout.quicktour_progress_goal,
            R.layout.quicktour_trips,
            R.layout.quicktour_circles,
            R.layout.quicktour_trip_detail,
            R.layout.quicktour_trends,
            R.layout.quicktour_playlist,
            R.layout.quicktour_trip_scoring,
            R.layout.quicktour_phone_settings,
            R.layout.quicktour_tips
        )

        /** Reference for Fleet quick tour when circles module is not enable*/
        val fleetQuickTourWithNoCircle: Array<Int> = arrayOf(
            R.layout.quicktour_dashboard,
            R.layout.quicktour_progress_goal,
            R.layout.quicktour_trips,
            R.layout.quicktour_trip_detail,
            R.layout.quicktour_trends,
            R.layout.quicktour_playlist,
            R.layout.quicktour_trip_scoring,
            R.layout.quicktour_phone_settings,
            R.layout.quicktour_tips
        )

        /** Reference for consumer quick tour*/
        val consumerQuickTour: Array<Int> = arrayOf(
            R.layout.quicktour_dashboard_consumer,
            R.layout.quicktour_progress_goal,
            R.layout.quicktour_trips,
            R.layout.quicktour_circles,
            R.layout.quicktour_trip_detail,
            R.layout.quicktour_trends,
            R.layout.quicktour_playlist,
            R.layout.quicktour_trip_scoring,
            R.layout.quicktour_phone_settings,
            R.layout.quicktour_tips
        )

        /** Reference Data set of quick tour*/
        var data: Array<Int> = when {
            // Consumer builds win over the circles entitlement. The choice is made when the
            // companion object initializes, so a later change in entitlement does not alter data.
            EnvironmentManager.isConsumer() ->consumerQuickTour
            EntitlementManager.getInstance().isCircleEnable -> fleetQuickTour
            else ->fleetQuickTourWithNoCircle
        }

        /**
         * The boolean goes in under the same key that onCreate reads back.
         */
        fun getQuickTourIntent(context: Activity, isFromDashboard: Boolean): Intent {
            val intent = Intent(context, QuickTourActivity::class.java)

            val bundle = Bundle()
            bundle.putBoolean("is_from_dashboard", isFromDashboard)
            intent.putExtras(bundle)

            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_tour)
        isFromLaunchActivity = intent.getBooleanExtra("is_from_dashboard", false)
        // Read once here; it decides where the tour leads when it ends by Next or by onPause,
        // while Skip always goes to the main screen.
        newFeatureEnabled = SessionManager.getInstance().shouldShowWhatIsNewFeatures()
        initViewResources()
        initInteraction()

    }

    private fun initViewResources() {
        skipBtn = findViewById(R.id.btn_skip)
        nextBtn = findViewById(R.id.btn_next)
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tab_layout)
        viewPager.adapter = QuickTourPagerAdapter(this, data)
        tabLayout.setupWithViewPager(viewPager)

        // A stale saved index is clamped, so with 10 pages a stored 12 restarts at page 0.
        if (isFromLaunchActivity) {
            indexOfTour = SessionManager.getInstance().quickTourIndex
            if (indexOfTour > data.size - 1)
                indexOfTour = 0
            viewPager.currentItem = indexOfTour
        }

        // The listener is attached after the restore above, so the restore doesn't fire
        // onPageSelected, which is why indexOfTour is set directly there.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Nothing to implement here as of now
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Nothing to implement here as of now
            }

            override fun onPageSelected(position: Int) {
                indexOfTour = position
                if (isFromLaunchActivity) {
                    SessionManager.getInstance().quickTourIndex = position
                }
            }
        })
    }

    private fun initInteraction() {
        nextBtn.setOnClickListener { increaseIndex() }
        // Saving the last index means a later launch-mode tour opens on the final page.
        skipBtn.setOnClickListener {
            if (isFromLaunchActivity) {
                SessionManager.getInstance().quickTourIndex = data.size - 1
                gotToNextActivity(false)
            }
            finish()
        }
    }

    private fun increaseIndex() {
        // With 10 pages, Next on index 9 takes the else branch and leaves the tour.
        if (indexOfTour < data.size - 1) {
            indexOfTour++
            viewPager.setCurrentItem(indexOfTour, true)
        } else {
            if (isFromLaunchActivity)
                gotToNextActivity(newFeatureEnabled)
            finish()
        }
    }

    /**
     * Any pause in launch mode, including going to the background, ends the tour and moves on, so
     * it can't be resumed where it was.
     */
    override fun onPause() {
        super.onPause()

        if (isFromLaunchActivity) {
            gotToNextActivity(newFeatureEnabled)
            finish()
        }

    }

    private fun gotToNextActivity(shouldShowNewFeature : Boolean) {
        val intent : Intent = if (shouldShowNewFeature) {
            Intent(this, NewFeatureQuickTourActivity::class.java)
        } else {
            Intent(this, MainScreenActivity::class.java)
        }

        if (shouldShowNewFeature){
            intent.putExtra("ignore_first_page", true)
        }


        // Cleared before startActivity, so the onPause caused by starting the next screen doesn't
        // start it a second time.
        isFromLaunchActivity = false
        // Clears the task, so the next screen becomes the root and back can't return to the tour.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
