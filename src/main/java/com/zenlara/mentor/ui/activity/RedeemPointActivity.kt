/*
 * Lets the user pick one of four point amounts, redeem it through SessionManager, and then shows
 * the returned gift link and code. The screen has two pages: layoutPage1 for choosing an amount
 * and layoutPage2 for the result. The single buttonRedeemCopy does a different job depending on
 * which page is visible. redeemPoints is set by a card tap and then read by the redeem call, the
 * button label and the result heading. Back moves from the result page to the selection page, or
 * closes the screen from the selection page.
 */
package com.zenlara.mentor.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityRedeemPointBinding
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.UserRewardItem
import com.zenlara.mentor.ui.common.showInfoDialog
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.util.MentorValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RedeemPointActivity : EdBaseActivity() {
    lateinit var binding: ActivityRedeemPointBinding
    /**
     * Stays 0 until a card with a numeric tag is tapped, and a value of 0 blocks redeeming.
     */
    private var redeemPoints: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before iniView runs, because it is lateinit and every
        // listener reads it.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_redeem_point)

        iniView()
    }

    private fun iniView() {
        with(binding) {
            buttonHowToRedeem.setOnClickListener {
                startActivity(Intent(this@RedeemPointActivity, RewardsHelpActivity::class.java))
            }

            // Each card passes itself as the view, so onPointsSelected can read the amount from
            // its tag.
            card5Usd.setOnClickListener(::onPointsSelected)
            card10Usd.setOnClickListener(::onPointsSelected)
            card15Usd.setOnClickListener(::onPointsSelected)
            card20Usd.setOnClickListener(::onPointsSelected)
            imageClose.setOnClickListener {
                onBackHandle()
            }
            buttonRedeemCopy.setOnClickListener {
                // The button's role follows the page: on the selection page it redeems, and on the
                // result page it copies the code.
                if(layoutPage1.visibility == View.VISIBLE){
                    callRedeemAPi()
                }else{
                    val clipboard = ContextCompat.getSystemService(this@RedeemPointActivity, ClipboardManager::class.java)
                    // Copies the code text that a successful redeem wrote into textRedeemCode.
                    val clip = ClipData.newPlainText("gift code", textRedeemCode.text.toString())
                    clipboard?.setPrimaryClip(clip)
                    this@RedeemPointActivity.toast(getString(R.string.gift_code_copied))
                }
            }
        }
    }

    private fun callRedeemAPi() {
        val rewardBalance = SessionManager.getInstance().rewardBalance
        // A null balance counts as 0, so with no stored balance every nonzero selection is refused
        // below.
        val intValue = rewardBalance?.balance ?: 0

        if (redeemPoints == 0) {
            toast("Select Points to redeem")
            return
        } else if (intValue < redeemPoints) {
            toast("You have not enough redeem points")
            return
        }

        with(binding) {
            // Hiding the button while the request runs means it cannot be tapped again until a
            // result arrives.
            buttonRedeemCopy.isVisible = false
            progressCircular.isVisible = true
        }

        try {
            // The network call runs on IO, and all view changes below are switched back to Main.
            lifecycleScope.launch(Dispatchers.IO) {
                val sessionManager = SessionManager.getInstance()
                val redeemRewardResponse = sessionManager.redeemRewardPoints(redeemPoints)

                val responseObject =
                    redeemRewardResponse.responseObject as? UserRewardItem

                withContext(Dispatchers.Main) {
                    if (redeemRewardResponse.isSuccessful && responseObject != null) {
                        binding.textRedeemLink.text = responseObject.redeemLink
                        binding.textRedeemCode.text = responseObject.refKey
                        binding.layoutPage1.visibility = View.GONE
                        binding.layoutPage2.visibility = View.VISIBLE
                        binding.buttonRedeemCopy.visibility = View.VISIBLE
                        binding.progressCircular.visibility = View.GONE
                        binding.buttonRedeemCopy.setText(R.string.copy_gift_code)
                        // Integer division turns points into whole dollars, so 15000 points shows
                        // "$ 15" and 1500 shows "$ 1".
                        binding.tvHead.text = "$ ${redeemPoints/1000}"
                    } else {
                        this@RedeemPointActivity.showInfoDialog(
                            R.string.try_again,
                            R.string.internal_error
                        )
                        // Brings back the button hidden before the request so the user can retry
                        // the same selection.
                        binding.buttonRedeemCopy.visibility = View.VISIBLE
                        binding.progressCircular.visibility = View.GONE
                    }

                }
            }
        } catch (e: Exception) {
            this@RedeemPointActivity.showInfoDialog(
                R.string.try_again,
                R.string.internal_error
            )
            binding.buttonRedeemCopy.visibility = View.VISIBLE
            binding.progressCircular.visibility = View.GONE
        }

    }

    override fun onBackPressed() {
        // Sends back presses through onBackHandle, so the result page returns to the selection
        // page instead of closing.
        onBackHandle()
    }

    private fun onPointsSelected(view: View) {
        // A tag of "10000" gives 10000. A missing tag becomes the string "null", and a non-numeric
        // tag also fails to parse, so both fall back to 0.
        redeemPoints = view.tag.toString().toIntOrNull() ?: 0
        with(binding) {
            val primarySelected =
                MentorValues.getColor(com.jaygoo.widget.R.color.colorPrimary)
            val primaryNotSelected =
                MentorValues.getColor(R.color.gray_chart)

            // Highlights the tapped card and greys the other three. An id that matches no branch
            // leaves the colors unchanged.
            when (view.id) {
                R.id.card_5_usd -> {
                    card5Usd.setCardBackgroundColor(primarySelected)
                    card10Usd.setCardBackgroundColor(primaryNotSelected)
                    card15Usd.setCardBackgroundColor(primaryNotSelected)
                    card20Usd.setCardBackgroundColor(primaryNotSelected)
                }
                R.id.card_10_usd -> {
                    card5Usd.setCardBackgroundColor(primaryNotSelected)
                    card10Usd.setCardBackgroundColor(primarySelected)
                    card15Usd.setCardBackgroundColor(primaryNotSelected)
                    card20Usd.setCardBackgroundColor(primaryNotSelected)
                }
                R.id.card_15_usd -> {
                    card5Usd.setCardBackgroundColor(primaryNotSelected)
                    card10Usd.setCardBackgroundColor(primaryNotSelected)
                    card15Usd.setCardBackgroundColor(primarySelected)
                    card20Usd.setCardBackgroundColor(primaryNotSelected)
                }
                R.id.card_20_usd -> {
                    card5Usd.setCardBackgroundColor(primaryNotSelected)
                    card10Usd.setCardBackgroundColor(primaryNotSelected)
                    card15Usd.setCardBackgroundColor(primaryNotSelected)
                    card20Usd.setCardBackgroundColor(primarySelected)
                }
            }
        }
        updateButtonState()
    }

    fun updateButtonState() {
        // "%,d" groups thousands with the default locale's separator, so 10000 becomes "10,000" in
        // an English locale.
        val pending = String.format("%,d", redeemPoints)
        binding.buttonRedeemCopy.text = getString(R.string.redeem_x_points, pending)
    }

    private fun onBackHandle() {
        // While layoutPage1 is visible, back closes the screen. Otherwise it returns to the
        // selection page, keeping the last selected points in the button label.
        if (binding.layoutPage1.visibility == View.VISIBLE) finish() else {
            binding.layoutPage1.visibility = View.VISIBLE
            binding.layoutPage2.visibility = View.GONE
            // Restores the "redeem" label so the button redeems again instead of copying.
            updateButtonState()
            // Replaces the dollar amount set after a successful redeem.
            binding.tvHead.setText(R.string.redeem)
        }
    }
}
