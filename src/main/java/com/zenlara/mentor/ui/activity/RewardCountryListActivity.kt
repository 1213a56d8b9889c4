/*
 * Hosts a RewardCountryListFragment that fills the container with a custom enter animation. When
 * the fragment calls back on a selection, the activity sets its result and finishes.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardCountryListBinding
import com.zenlara.mentor.ui.fragment.RewardCountryListFragment
import com.zenlara.mentor.util.Constants

class RewardCountryListActivity: AppCompatActivity() {

    private lateinit var binding: ActivityRewardCountryListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_reward_country_list)

        // The lambda runs when the fragment reports a selection; the result intent carries no
        // data, so only the result code tells the caller a choice was made.
        val fragmentOnCountrySelected = RewardCountryListFragment {
            val resultIntent = Intent()
            // The caller must compare against Constants.COUNTRY_LIST_RESULT_CODE, not RESULT_OK.
            setResult(
                Constants.COUNTRY_LIST_RESULT_CODE, resultIntent
            )
            finish()
        }

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.enter, R.anim.leave_blank)
            replace(R.id.fragment_container, fragmentOnCountrySelected)
            // Does not throw if the state is already saved, but the transaction can then be lost.
            commitAllowingStateLoss()
        }

    }
}
