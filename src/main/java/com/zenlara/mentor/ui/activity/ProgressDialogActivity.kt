/*
 * Shows a driver's score as a colored progress bar next to a full reference bar labeled 850,
 * followed by counts and lists of positive and negative feedback. onCreate reads the Score from
 * the intent extra under youScore, binds the views and sets the title, the seat-belt notice, the
 * location disclosure and the user photo. Each onResume colors and fills the score bar. For a
 * non-zero score it first calls showDriverScores, which filters the score's messages through
 * filterMessagesBaseOnProduct and fills the shared counters and text fields. showResults then
 * copies those fields into the views, so it must run after showDriverScores.
 */
package com.zenlara.mentor.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenlara.mentor.business.R
import com.zenlara.mentor.custom.NumberProgressBar
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.ui.uimodel.DriverTripFactor
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.TripUtilV4
import com.zenlara.telematics.api.model.v4.score.Score
import com.zenlara.telematics.api.model.v4.score.ScoreMessage
import com.zenlara.telematics.api.model.v4.score.ScoreMessageType

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.log4j.Logger

class ProgressDialogActivity: EdBaseActivity() {
    val logger: Logger = Logger.getLogger("ProgressDialogActivity")
    private lateinit var youBar: NumberProgressBar
    private lateinit var youBarTitle: TextView
    private lateinit var maxBar: NumberProgressBar
    private lateinit var cancelBtn: View
    private lateinit var negativeFeedbackCount: TextView
    private lateinit var positiveFeedbackCount: TextView
    private lateinit var negativeFeedbackList: TextView
    private lateinit var positiveFeedbackList: TextView
    private lateinit var negativeFeedBackTitle: TextView
    private lateinit var scoreDescriptionContainer: LinearLayout
    /**
     * Number of negative messages found by the last showDriverScores run; showResults hides the
     * negative views when it is 0.
     */
    private var negativeItemCount: Int = 0
    /**
     * Set only in onCreate, so it stays null when the intent has no extras or no value under
     * youScore; onResume treats null the same as a zero value.
     */
    private var yourScore: Score? = null
    private lateinit var locationDisabledDisclosure: TextView

    private lateinit var userPhoto: CircleImageView

    /**
     * Feedback texts joined with a blank line after each entry, shown as one block by showResults.
     */
    private var negativeList: String = ""
    private var positiveItemCount: Int = 0
    private var positiveList: String = ""

    companion object {
        /**
         * Intent extra key under which the caller passes the Score as a Serializable.
         */
        const val youScore = "you_score"
    }

    /**
     * Resets the counters and texts first because onResume calls this on every resume; without the
     * reset, each return to the screen would add the same items again. Example: messages NEGATIVE
     * A, POSITIVE B, NEGATIVE C give negativeItemCount 2, negativeList "A\n\nC\n\n",
     * positiveItemCount 1.
     */
    private fun showDriverScores() {
        negativeItemCount = 0
        negativeList = ""
        positiveItemCount = 0
        positiveList = ""
        if(yourScore == null) {
            return
        }
        val messages = filterMessagesBaseOnProduct()
        messages?.forEach { message ->
            val factor = DriverTripFactor.findByName(message.key)
            // Messages of any other type are skipped, but their factor lookup above still runs.
            if (message.type == ScoreMessageType.NEGATIVE_FEEDBACK) {
                negativeItemCount ++
                negativeList = negativeList + resources.getString(factor.feedbackResourceId) + "\n\n"
            } else if (message.type == ScoreMessageType.POSITIVE_FEEDBACK) {
                positiveItemCount ++
                positiveList += resources.getString(factor.feedbackResourceId) + "\n\n"
            }
        }
    }

    // Drops the feedback messages that do not apply to the current product
    private fun filterMessagesBaseOnProduct(): List<ScoreMessage>? {
        // Relies on showDriverScores having returned early for a null score, which is why the !!
        // operators here do not throw. The Amazon check comes first, so on Amazon the isJustAbc
        // filter never applies.
        if (EnvironmentManager.isAmazon()) {
            return yourScore!!.messages.orEmpty().filterNot {
                it.key == "D_SMOOTH_STARTS" || it.key == "D_SMOOTH_STOPS" || it.key == "D_SMOOTH_TURNS"
            }
        } else if (EntitlementManager.getInstance().isJustAbc) {
            return yourScore!!.messages.orEmpty().filterNot {
                it.key == "D_NO_DISTRACTION" || it.key == "D_NO_SPEEDING"
            }
        } else {
            return yourScore!!.messages.orEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fico_progress_dialog)

        val extras = intent.extras
        if (extras != null) {
            // The nullable cast turns a missing key into a null score instead of throwing.
            yourScore = extras.getSerializable(youScore) as Score?
        }

        youBar = findViewById(R.id.you_bar)
        youBarTitle = findViewById(R.id.you_title)
        maxBar = findViewById(R.id.max_bar)
        cancelBtn = findViewById(R.id.cancel_btn)

        negativeFeedbackCount = findViewById(R.id.negative_feedback_count)
        positiveFeedbackCount = findViewById(R.id.positive_feedback_count)
        negativeFeedbackList = findViewById(R.id.negative_feedback_list)
        positiveFeedbackList = findViewById(R.id.positive_feedback_list)
        negativeFeedBackTitle = findViewById(R.id.negative_title)
        scoreDescriptionContainer = findViewById(R.id.score_description_container)

        locationDisabledDisclosure = findViewById(R.id.location_disabled_disclosure)

        cancelBtn.setOnClickListener { finish() }

        userPhoto = findViewById(R.id.user_photo)
        // Only replaces the layout's default image when a cached bitmap exists for the current
        // user id.
        if (SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId) != null) {
            userPhoto.setImageBitmap(SessionManager.getInstance().getCacheImage(SessionManager.getInstance().userId))
        }

        // Shows the registered trademark sign in the titleText as superscript
        try {
            val titleText = getResources().getString(R.string.fico_driver_feedback)
            val spannableTitle = SpannableString(titleText)
            val res = MentorValues.getString(R.string.fico_driver_feedback)
            // indexOf returns -1 when the string has no "®", which makes setSpan throw. The catch
            // below then falls back to the plain, unstyled titleText.
            val registeredSignIndex = res.indexOf("®", 0, false)
            spannableTitle.setSpan(
                SuperscriptSpan(),
                registeredSignIndex,
                registeredSignIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            negativeFeedBackTitle.text = spannableTitle
        } catch (e: Exception) {
            negativeFeedBackTitle.setText(R.string.fico_driver_feedback)
        }

        val seatBeltExcludedMessage = findViewById<TextView>(R.id.seat_belt_excluded_message)
        // The notice stays hidden unless this entitlement is set. On Amazon it uses the other text
        // and also hides the score description container.
        if (EntitlementManager.getInstance().showSeatbeltAndReverseEvents()) {
            if (EnvironmentManager.isAmazon()) {
                seatBeltExcludedMessage.setText(R.string.seat_belt_reverse_sse_excluded)
                scoreDescriptionContainer.visibility = View.GONE
            } else {
                seatBeltExcludedMessage.setText(R.string.seat_belt_reverse_excluded)
            }
            seatBeltExcludedMessage.visibility = View.VISIBLE
        }
        // The disclosure is only switched on here, never hidden, so it keeps the layout's default
        // visibility otherwise.
        if(SessionManager.getInstance().shouldShowLocationDisclousre()) {
            locationDisabledDisclosure.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the fields filled by showDriverScores. For a null or zero score those fields are never
     * filled and stay 0, so the placeholder branch at the end applies.
     */
    private fun showResults() {
        if (negativeItemCount == 0) {
            negativeFeedbackCount.visibility = View.GONE
            negativeFeedbackList.visibility = View.GONE
        } else {
            negativeFeedbackCount.text = negativeItemCount.toString()
            negativeFeedbackCount.visibility = View.VISIBLE
            negativeFeedbackList.visibility = View.VISIBLE
            negativeFeedbackList.text = negativeList
        }
        if (positiveItemCount == 0) {
            positiveFeedbackCount.visibility = View.GONE
            positiveFeedbackList.visibility = View.GONE
        } else {
            positiveFeedbackCount.visibility = View.VISIBLE
            positiveFeedbackCount.text = positiveItemCount.toString()
            positiveFeedbackList.visibility = View.VISIBLE
            positiveFeedbackList.text = positiveList
        }
        // With no feedback at all, the positive list view is reused to show the placeholder text,
        // which undoes the GONE set for it just above.
        if(this.negativeItemCount == 0 && this.positiveItemCount == 0) {
            this.negativeFeedbackCount.visibility = View.GONE
            this.positiveFeedbackCount.visibility = View.GONE
            this.positiveFeedbackList.visibility = View.VISIBLE
            this.positiveFeedbackList.text = resources.getString(R.string.no_driver_feedback_available) + "\n"
        }
    }

    override fun onResume() {
        super.onResume()

        // A missing or zero score gets the default colors and a small fixed fill of 5 with an
        // empty label, and no feedback is computed.
        if (yourScore == null || yourScore!!.value == 0)  {
            youBar.visibility = View.VISIBLE
            youBar.setReachedBarColor(ContextCompat.getColor(this,R.color.bar_default_color))
            youBar.setProgressTextBgColor(ContextCompat.getColor(this,R.color.bar_default_color))
            youBar.showProgress("", 5)
            youBarTitle.setBackgroundColor(ContextCompat.getColor(this,R.color.blue_bar))
        } else {
            youBar.visibility = View.VISIBLE
            // The same rating is mapped to color resources, with true for the bar fill and the
            // title background and false for the label background.
            youBar.setReachedBarColor(ContextCompat.getColor(this,TripUtilV4.setYouBarColor(yourScore!!.rating,true)))
            youBar.setProgressTextBgColor(ContextCompat.getColor(this,TripUtilV4.setYouBarColor(yourScore!!.rating,false)))
            youBarTitle.setBackgroundColor(ContextCompat.getColor(this,TripUtilV4.setYouBarColor(yourScore!!.rating,true)))
            // Maps the score onto a 0–100 bar as (value - 100) / 750 * 100, truncated. For
            // example, a value of 525 gives (425 / 750) * 100 = 56.
            youBar.showProgressWithNoDelay(yourScore!!.value.toString(), (((yourScore!!.value!!.toFloat() - 100) / 750) * 100).toInt(), 10)
            // Feedback is computed only in this branch, before showResults reads it.
            showDriverScores()
        }
        showResults()
        // The reference bar is always full and labeled 850, which fits the mapping above: 850
        // gives (750 / 750) * 100 = 100, and 100 gives 0.
        maxBar.showProgressWithNoDelay("850", 100, 10)
    }
}
