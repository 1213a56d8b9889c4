/*
 * Hosts the reward screens. On creation it asks CachePolicyManager to refresh the reward balance,
 * rewards and reward metadata cache fields. It then places a new RewardPointsFragment in the
 * container with custom animations. The fragment reports back through
 * RewardPointsFragment.OnItemClickListener, and its onExit closes the activity.
 */
package com.zenlara.mentor.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.ui.fragment.RewardPointsFragment

class MentorRewardsActivity : EdBaseActivity(), RewardPointsFragment.OnItemClickListener {


    private val cacheUpdateCallBackList = arrayListOf(
        CachePolicyManager.CacheField.REWARD_BALANCE,
        CachePolicyManager.CacheField.REWARDS,
        CachePolicyManager.CacheField.REWARD_METADATA
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mentor_rewards_activity)

        CachePolicyManager.instance.refreshCache(cacheUpdateCallBackList)

        fm = supportFragmentManager


        fragment = fm!!.findFragmentById(R.id.reward_fragment_container)

        // Create and add the first screen
        fragment = RewardPointsFragment()
        // commitAllowingStateLoss lets the commit run even after state is saved, at the cost that
        // this fragment change may not be restored.
        fm!!.beginTransaction().apply {
            setCustomAnimations(R.anim.enter, R.anim.leave_blank)
            replace(R.id.reward_fragment_container, (fragment)!!)
        }.commitAllowingStateLoss()
    }



    override fun onExit() {
        finish()
    }

    private var fm: FragmentManager? = null
    private var fragment: Fragment? = null
}
