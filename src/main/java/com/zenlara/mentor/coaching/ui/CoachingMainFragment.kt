package com.zenlara.mentor.coaching.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.coaching.ui.fragment.CoachingMainNoRequiredCoachingListFragment
import com.zenlara.mentor.coaching.ui.fragment.CoachingMainRequiredCoachingListFragment
import com.zenlara.mentor.ui.fragment.MainFragment

/**
 * The Coaching tab of the main screen: the report team split into drivers with required coaching
 * and drivers without. The argument "required_tab" (true) opens on the required list.
 */
class CoachingMainFragment : MainFragment() {

    private var selectedTab = NO_REQUIRED_TAB

    override fun getLayoutId(): Int = R.layout.fragment_coaching_main

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.coaching_title))
        selectedTab = savedInstanceState?.getInt(SELECTED_TAB)
            ?: if (arguments?.getBoolean("required_tab") == true) REQUIRED_TAB else NO_REQUIRED_TAB
        val tabs = view.findViewById<TabLayout>(R.id.coaching_tab_layout)
        tabs.addTab(tabs.newTab().setText(R.string.coaching_required_tab), false)
        tabs.addTab(tabs.newTab().setText(R.string.coaching_no_required_tab), false)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showList(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabs.getTabAt(selectedTab)?.select()
    }

    private fun showList(position: Int) {
        selectedTab = position
        val tag = "coaching_list_$position"
        val list: Fragment = childFragmentManager.findFragmentByTag(tag)
            ?: if (position == REQUIRED_TAB) CoachingMainRequiredCoachingListFragment.newInstance()
            else CoachingMainNoRequiredCoachingListFragment.newInstance()
        childFragmentManager.beginTransaction().replace(R.id.coaching_list_container, list, tag).commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_TAB, selectedTab)
    }

    companion object {
        const val REQUIRED_TAB = 0
        const val NO_REQUIRED_TAB = 1
        private const val SELECTED_TAB = "selected_tab"

        @JvmStatic
        fun newInstance() = CoachingMainFragment()
    }
}
