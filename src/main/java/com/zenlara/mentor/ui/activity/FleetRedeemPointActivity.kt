/*
 * Shows a reward redemption screen built from the cached redeem settings and reward balance. It
 * either displays a result already stored for a given reward id, or offers two selection cards
 * costing one and two steps of points. When isEcolabRedeemSystem is true the cards show points
 * only; otherwise they show amounts in the settings' currency. Tapping an enabled card opens a
 * confirmation dialog whose positive button calls redeemPoint, which sends the request off the
 * main thread and, on success, switches to the result view and refreshes the rewards cache. The
 * dialog and the request job are kept in fields so onDestroy can release them.
 */
package com.zenlara.mentor.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zenlara.mentor.business.R
import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardRedeemPointBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.Redeem
import com.zenlara.mentor.network.model.RewardBalance
import com.zenlara.mentor.network.model.UserRewardItem
import com.zenlara.mentor.network.utils.NetworkUtil
import com.zenlara.mentor.ui.common.setTint
import com.zenlara.mentor.ui.common.showInfoDialog
import com.zenlara.mentor.ui.common.toast
import com.zenlara.mentor.ui.common.underline
import com.zenlara.mentor.util.CountriesUtil
import com.zenlara.mentor.util.MentorValues
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class FleetRedeemPointActivity : EdBaseActivity() {
    val logger: Logger = Logger.getLogger("FleetRedeemPointActivity")
    /**
     * Cache fields passed to refreshCache after a successful redemption, so later screens read the
     * new balance.
     */
    val cacheUpdateList =
        arrayListOf(CachePolicyManager.CacheField.REWARDS)
    /**
     * Set by whichever card setup method runs, with a null cached balance counted as 0, and
     * compared with each card's cost to enable or disable it.
     */
    private var currentBalance = 0
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing when the activity goes away.
     */
    private var dialog: android.app.AlertDialog? = null
    private var redeemSetting: Redeem? = null
    private var rewardBalance: RewardBalance? = null
    private var rewardId: Int? = null
    private var redeemJob: Job? = null
    lateinit var binding: ActivityRewardRedeemPointBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_reward_redeem_point)
        // A missing extra yields -1, which iniView treats the same as having no stored result and
        // so shows the selection cards.
        rewardId = intent.getIntExtra(REWARD_ID, -1)
        redeemSetting = SessionManager.getInstance().cacheHelper.getRedeemSetting()
        rewardBalance = SessionManager.getInstance().cacheHelper.getRewardBalance()
        // Leaving before any view setup means every later method runs only with both cached values
        // present, which the !! uses in the card setup methods depend on.
        if (redeemSetting == null || rewardBalance == null) {
            logger.error("Redeem setting:${redeemSetting == null} or Reward Balance:${rewardBalance == null} is null!!")
            finish()
            return
        }
        iniView()
        setupUiForDefender()

    }

    /**
     * Only in the Defender environment, this recolors the header, texts and icons to dark on a
     * white background and makes the status bar white to match.
     */
    private fun setupUiForDefender() {
        if (EnvironmentManager.isDefender()) {
            binding.redeemPointsContainer.setBackgroundResource(
                com.zenlara.mentor.copilotandroid.R.drawable.white_map
            )
            binding.closeButton.setTint(com.jaygoo.widget.R.color.colorPrimary)
            binding.imageHead.setImageResource(R.drawable.solera_purple_bolt)
            binding.tvHead.setTextColor(MentorValues.getColor(R.color.black))
            binding.redeemDescription.setTextColor(MentorValues.getColor(R.color.black))
            binding.securityKeyTitle.setTextColor(MentorValues.getColor(R.color.black))
            binding.securityKeyValue.setTextColor(MentorValues.getColor(R.color.black))
            binding.copyIcon.setTint(com.jaygoo.widget.R.color.colorPrimary)
            binding.redeemLinkText.setTextColor(MentorValues.getColor(R.color.black))
            binding.redeemLinkValue.setTextColor(MentorValues.getColor(R.color.black))
            // The light status bar flag switches the status bar icons to dark so they stay visible
            // on the white bar set next.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
    }

    private fun iniView() {
        binding.closeButton.setOnClickListener {
            finish()
        }
        // A non-negative id goes straight to the result view using the cached redeem result.
        // Otherwise the redeem system decides which card layout to build.
        rewardId?.let { id ->
            if (id >= 0) {
                val redeemResult =
                    SessionManager.getInstance().cacheHelper.getRedeemResult(id)
                showRedeemDoneSuccessfully(redeemResult)
            } else {
                if (SessionManager.getInstance().isEcolabRedeemSystem(redeemSetting))
                    redeemWithTransfer()
                else
                    redeemWithMoney()
            }
        } ?: run {
            if (SessionManager.getInstance().isEcolabRedeemSystem(redeemSetting))
                redeemWithTransfer()
            else
                redeemWithMoney()
        }
        // Copies the displayed security code as plain text. The copy icon in the result view does
        // the same.
        binding.securityKeyValue.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("security code", binding.securityKeyValue.text.toString())
            clipboard.setPrimaryClip(clip)
            toast(getString(R.string.security_code_copied))
        }
        binding.redeemLinkValue.underline()
        // The displayed link text is used as the URL for the web view. The activity then finishes,
        // so going back from the web view does not return to this screen.
        binding.redeemLinkValue.setOnClickListener {

            EventTracker.trackFirebaseEvent("Rewards_Redeem_Link_URL")
            startActivity(
                EdWebViewActivity.getWebViewActivityIntentForURLWithNoOverrideWebView(
                    this, binding.redeemLinkValue.text.toString(),
                    resources.getString(R.string.unlock_your_reward)
                )
            )
            finish()
        }
    }

    private fun redeemWithTransfer() {
        // Both card setup methods read the balance here, so currentBalance is valid before the
        // enable checks below.
        currentBalance = rewardBalance!!.balance ?: 0
        val cardOnePointValue: Int = redeemSetting?.pointsPerStep ?: 0
        binding.cardOnePointValue.text = String.format("%,d", cardOnePointValue)
        binding.cardOnePointValue.visibility = View.VISIBLE
        binding.cardOneAmountValue.visibility = View.GONE
        binding.cardOneAmountDescription.visibility = View.GONE

        // Card two always costs twice the step. For example, pointsPerStep 1000 gives 1,000 and
        // 2,000 points; with a balance of 1500 only card one is enabled.
        val cardTwoPointValue: Int = redeemSetting?.pointsPerStep!! * 2
        binding.cardTwoPointValue.text = String.format("%,d", cardTwoPointValue)
        binding.cardTwoPointValue.visibility = View.VISIBLE
        binding.cardTwoAmountValue.visibility = View.GONE
        binding.cardTwoAmountDescription.visibility = View.GONE

        // A disabled card has its listener set anyway; this relies on the view not delivering
        // clicks while disabled.
        binding.cardTwo.isEnabled = (currentBalance >= cardTwoPointValue)
        binding.cardOne.isEnabled = (currentBalance >= cardOnePointValue)

        // Both layouts attach the same handlers, passing the card's point cost into the
        // confirmation dialog.
        binding.cardOne.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Redemption_Ten_Dollars")
            showConfirmationForRedeem(cardOnePointValue)
        }
        binding.cardTwo.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Redemption_Twenty_Dollars")
            showConfirmationForRedeem(cardTwoPointValue)
        }
    }

    private fun redeemWithMoney() {
        currentBalance = rewardBalance!!.balance ?: 0
        // Looks up a display symbol for the settings' currency code, falling back to an empty
        // string when the lookup returns null.
        val currencySymbol = CountriesUtil().getCurrencySymbolWithCurrencyCode(
            redeemSetting!!.currency ?: "USA"
        ) ?: ""
        // The amount text is built from the raw number. For example, stepAmount 10.0 with symbol
        // "$" gives "$10.0", which removeExtraZeroWithAmount turns into "$10".
        val cardOneAmountValue: Number = redeemSetting?.stepAmount ?: 0
        binding.cardOneAmountValue.text =
            "$currencySymbol${cardOneAmountValue}".removeExtraZeroWithAmount()
        val cardOnePointValue: Int = redeemSetting?.pointsPerStep ?: 0
        val cardOnePointValueFormatted = String.format("%,d", cardOnePointValue)
        binding.cardOneAmountDescription.text =
            getString(R.string.redeem_x_points, cardOnePointValueFormatted).uppercase()

        // Doubles the step amount, so a step of 12.5 shows "$25" on card two after the trailing
        // ".0" is removed.
        val cardTwoAmountValue: Double = redeemSetting?.stepAmount!! * 2
        binding.cardTwoAmountValue.text =
            "$currencySymbol${cardTwoAmountValue}".removeExtraZeroWithAmount()
        val cardTwoPointValue: Int = redeemSetting?.pointsPerStep!! * 2
        val cardTwoPointValueFormatted = String.format("%,d", cardTwoPointValue)
        binding.cardTwoAmountDescription.text =
            getString(R.string.redeem_x_points, cardTwoPointValueFormatted).uppercase()

        binding.cardTwo.isEnabled = (currentBalance >= cardTwoPointValue)
        binding.cardOne.isEnabled = (currentBalance >= cardOnePointValue)

        binding.cardOne.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Redemption_Ten_Dollars")
            showConfirmationForRedeem(cardOnePointValue)
        }
        binding.cardTwo.setOnClickListener {
            EventTracker.trackFirebaseEvent("Rewards_Redemption_Twenty_Dollars")
            showConfirmationForRedeem(cardTwoPointValue)
        }
    }

    /**
     * Strips a trailing ".0" left by a whole Double value. For example, "$20.0" becomes "$20",
     * while "$12.5" is unchanged.
     */
    private fun String.removeExtraZeroWithAmount(): String {
        var amount = this
        if (amount.endsWith(".0"))
            amount = amount.replace(".0", "")
        return amount
    }

    /**
     * Each confirmation is tracked, and the dialog is kept in the dialog field. Only the positive
     * button starts the redemption.
     */
    private fun showConfirmationForRedeem(amountOfPoints: Int?) {

        EventTracker.trackFirebaseEvent("Rewards_Redeem_Button_On_Dialogue_Box")
        dialog = android.app.AlertDialog.Builder(this)
            .setMessage(R.string.confirm_redemption)
            .setPositiveButton(MentorValues.getString(R.string.redeem)) { _, _ ->
                redeemPoint(amountOfPoints)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.create()
        dialog?.show()
    }

    /**
     * Runs the request on an IO coroutine kept in redeemJob. Every view change is switched back to
     * the main thread with withContext, and every exit path hides the progress indicator.
     */
    private fun redeemPoint(amountOfPoints: Int?) {
        if (amountOfPoints == null) {
            logger.error("amount can not be null!!")
            return
        }
        redeemJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // The network check happens before the spinner is shown, so a missing network
                // produces only an error dialog.
                if (!NetworkUtil.isNetworkAvailable()) {
                    val error = "Failed to Redeem Point, no network!"
                    logger.error(error)
                    withContext(Dispatchers.Main) {
                        binding.progressCircular.visibility = View.GONE
                        showInfoDialog(
                            R.string.error_title,
                            R.string.no_network,
                        )
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    binding.progressCircular.visibility = View.VISIBLE
                }
                // The amount sent is the card's point cost, not a currency amount.
                val response = SessionManager.getInstance().redeemRewardPoints(amountOfPoints)
                withContext(Dispatchers.Main) {
                    binding.progressCircular.visibility = View.GONE
                    // On success the response object is shown as the redeem result, and the
                    // rewards cache is refreshed so the new balance is fetched.
                    if (response.isSuccessful) {
                        showRedeemDoneSuccessfully(response.responseObject as UserRewardItem?)
                        CachePolicyManager.instance
                            .refreshCache(cacheUpdateList)
                    } else {
                        // A 400 status shows the server's own message. Any other failure shows the
                        // generic internal error text.
                        if (response.status == 400) {
                            showInfoDialog(
                                MentorValues.getString(R.string.error_title),
                                response.message
                            )
                        } else
                            showInfoDialog(
                                R.string.error_title,
                                R.string.internal_error,
                            )
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the network check, the request or the response handling
                // ends here with the same generic error dialog.
                val error = "Failed to Redeem Point!! ,${e.localizedMessage}"
                logger.error(error)
                withContext(Dispatchers.Main) {
                    binding.progressCircular.visibility = View.GONE
                    showInfoDialog(
                        R.string.error_title,
                        R.string.internal_error,
                    )
                }
            }
        }
    }

    /**
     * Hides the selection page and buttons and shows one of two result layouts. It is called both
     * for a stored result from iniView and for a fresh response from redeemPoint.
     */
    fun showRedeemDoneSuccessfully(
        rewardRedeemResult: UserRewardItem?,
    ) {
        binding.layoutPage1.visibility = View.GONE
        binding.buttonSection.visibility = View.GONE
        if (SessionManager.getInstance().isEcolabRedeemSystem(redeemSetting)) {
            binding.tvHead.setText(R.string.points_transfer_confirmed)
            binding.ecoLabRedeemResultSection.visibility = View.VISIBLE
            binding.ecoLabRedeemResultSectionNote.visibility = View.VISIBLE
        } else {
            // This symbol comes from the currency in redeemSetting, the same one the selection
            // cards use.
            val currencySymbol = CountriesUtil().getCurrencySymbolWithCurrencyCode(
                redeemSetting?.currency ?: "USA"
            ) ?: ""
            // The header shows the symbol followed by the reward value, for example "$" and 10
            // give "$10" followed by the reward label.
            binding.tvHead.text =
                "${currencySymbol}${rewardRedeemResult?.value} ${MentorValues.getString(R.string.reward)}"
            binding.redeemResultSection.visibility = View.VISIBLE
            binding.redeemLinkValue.text = rewardRedeemResult?.redeemLink
            binding.securityKeyValue.text = rewardRedeemResult?.securityCode
            binding.copyIcon.setOnClickListener {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText(
                        "security code",
                        binding.securityKeyValue.text.toString()
                    )
                clipboard.setPrimaryClip(clip)
                toast(getString(R.string.security_code_copied))
            }
        }

    }

    /**
     * Cancels any running redemption coroutine and dismisses a showing dialog so it is not left
     * attached to a destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        redeemJob?.cancel()
        redeemJob = null
        // Any exception from dismissing is ignored, and the finally block clears the reference
        // either way.
        try {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (ignored: Exception) {
        } finally {
            dialog = null
        }
    }

    companion object {
        /**
         * Intent extra key for the id of a reward whose redeem result is already cached.
         */
        private const val REWARD_ID = "rewardId"
    }
}
