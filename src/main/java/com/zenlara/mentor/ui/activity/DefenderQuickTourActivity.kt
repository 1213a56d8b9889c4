/*
 * Shows a paged quick tour of layouts in a ViewPager2 with dot indicators and a button, in one of
 * two modes chosen by the IS_FROM_LAUNCH extra that start passes in. In launch mode the tour adds
 * a welcome page and a finish page, for 10 pages. The button appears only on the first and last
 * pages, and leaving the tour marks it as shown and opens DefenderMainActivity in a fresh task.
 * Otherwise the tour has 8 pages, the button is hidden whenever the dots are updated, and leaving
 * simply finishes. Every page selection restyles the dots and the button through updateDotsUi.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderQuickTourBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.ui.adapter.DefenderQuickTourPagerAdapterNew
import androidx.viewpager2.widget.ViewPager2

class DefenderQuickTourActivity : AppCompatActivity() {
    /**
     * Read lazily on first use; defaults to false when the extra is missing.
     */
    private val isFromLaunchActivity: Boolean by lazy { intent.getBooleanExtra(IS_FROM_LAUNCH, false) }

    lateinit var binding: ActivityDefenderQuickTourBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_defender_quick_tour)
        setContentView(binding.root)
        initView()
    }

    private fun initView(){
        with(binding){
            // Page 0 advances to page 1; any other page leaves the tour. In launch mode the button
            // is visible only on the first and last pages, so in practice this means first to
            // second, and last to exit.
            buttonGetStarted.setOnClickListener {
                if(viewPager.currentItem == 0){
                    viewPager.currentItem = 1
                }else{
                    onSkip()
                }
            }
            viewPager.adapter = DefenderQuickTourPagerAdapterNew(getPages()){onSkip()}
            viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    updateDotsUi(position)
                }
            })
        }
    }

    private fun updateDotsUi(position:Int){
        // In launch mode the pages are 0 to 9, so only positions 0 and 9 count as first or last.
        val isFirstOrLast = position == 0 || position == getPages().size - 1
        with(binding){
            buttonGetStarted.visibility = if(isFromLaunchActivity && isFirstOrLast) View.VISIBLE else View.GONE
            // Because && binds tighter than ||, the indicator shows on middle pages in launch mode
            // and on every page otherwise.
            wormDotsIndicator.visibility = if(isFromLaunchActivity && !isFirstOrLast || !isFromLaunchActivity) View.VISIBLE else View.GONE
            if(position == getPages().size - 1){
                buttonGetStarted.setText(R.string.finish_and_go_to_dashboard)
            }else{
                buttonGetStarted.setText(R.string.get_started)
            }
            // dot10 is shown only in launch mode; dot11 is always hidden.
            dot10.visibility = (if(isFromLaunchActivity) View.VISIBLE else View.GONE)
            dot11.visibility = View.GONE
            val dots = listOf<View>(dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9, dot10, dot11)
            dots.forEach {
                it.setBackgroundResource(R.drawable.round_corner_general_blue_border)
            }
            // The position indexes the dot list directly, so page n fills the dot at index n and
            // leaves every other dot outlined.
            dots[position].setBackgroundResource(R.drawable.round_corner_general_blue)
        }
    }

    internal fun onSkip() {
        if(isFromLaunchActivity){
            SessionManager.getInstance().setDefenderQuickTourShown(true)
            Intent(this, DefenderMainActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK makes the main screen the only activity in its task, so
                // Back cannot return to the tour.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { startActivity(it) }
        }
        finish()
    }

    /**
     * Builds a new list on every call, including on each page selection; the order here is the
     * order in which the pages appear.
     */
    private fun getPages() : MutableList<Int>{
        val pages = mutableListOf<Int>()
        if(isFromLaunchActivity){
            pages.add(R.layout.defender_quicktour_welcome_to_defender)
        }
        pages . add (R.layout.defender_quicktour_what_is_defender)
        pages . add (R.layout.defender_quicktour_what_is_fico)
        pages . add (R.layout.defender_quicktour_what_is_ecodrive)
        pages . add (R.layout.defender_quicktour_what_are_trips)
        pages . add (R.layout.defender_quicktour_what_is_playlist)
        pages . add (R.layout.defender_quicktour_what_are_rewards)
        pages . add (R.layout.defender_quicktour_what_are_badges)
        pages . add (R.layout.defender_quicktour_what_is_circle)
        if(isFromLaunchActivity){
            pages.add(R.layout.defender_quicktour_finish)
        }
        return pages
    }

    companion object{

        const val IS_FROM_LAUNCH = "IS_FROM_LAUNCH"

        fun start(context: Activity, isFromLaunch:Boolean){
            Intent(context,DefenderQuickTourActivity::class.java).apply {
                putExtras(bundleOf(IS_FROM_LAUNCH to isFromLaunch))
            }.also { context.startActivity(it) }
        }
    }
}
