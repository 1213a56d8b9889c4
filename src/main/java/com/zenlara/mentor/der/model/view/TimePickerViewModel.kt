/*
 * View model and view holder for a time-of-day form field. The answer comes from
 * DerSession.lastUpdateData.formData under the element id. Binding parses that answer into an hour
 * and minute through DateUtil and shows it in 12-hour form. Tapping the icon or the text opens a
 * TimePickerDialog seeded from the answer, or from the current time. A picked time is shown in
 * 12-hour form and sent to the callback as a zero-padded 24-hour string.
 */
package com.zenlara.mentor.der.model.view

import android.app.TimePickerDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.util.DateUtil

import java.util.Calendar
import java.util.Locale

import org.apache.log4j.Logger

class TimePickerViewModel(element: FormElementModel, translator: Map<String, String>) : BaseViewModel() {
    private val logger = Logger.getLogger("TimePickerViewModel")

    var showHint = false
    var hint: String? = null

    private val savedAnswer: String
        get() = if (DerSession.lastUpdateData.formData.containsKey(id))
            DerSession.lastUpdateData.formData[id] as String
        else
            ""

    /**
     * Based on the session-saved answer, not on the answer field.
     */
    override fun isAnswerProvided() = savedAnswer.isNotEmpty()

    override fun updateUi() {
        answer = savedAnswer
    }

    class TimePickerViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger(this::class.java.simpleName)
        lateinit var container: ConstraintLayout
        lateinit var asterisk: TextView
        lateinit var label: TextView
        lateinit var answerText: TextView
        lateinit var timeIcon: ImageView
        lateinit var answerContainer: ConstraintLayout

        init {
            container = itemView.findViewById(R.id.element_container)
            asterisk = itemView.findViewById(R.id.red_asterisk)
            label = itemView.findViewById(R.id.time_picker_label)
            answerText = itemView.findViewById(R.id.answer)
            timeIcon = itemView.findViewById(R.id.time_icon)
            answerContainer = itemView.findViewById(R.id.answer_content)
        }

        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            val currentViewModel = viewModel as TimePickerViewModel
            // Unlike the text box, this branch leaves required unchanged. The binding after the
            // if/else still runs for hidden rows.
            if (currentViewModel.hidden) {
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                showRedBorderItem(answerContainer, false)
            } else {
                container.visibility = View.VISIBLE
                container.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            // hide/show the red asterisk
            asterisk.visibility = isHidden(!currentViewModel.required)
            label.text = currentViewModel.label
            // Overwritten just below by either the reformatted time or the raw-answer fallback.
            answerText.text = currentViewModel.answer
            answerText.isEnabled = !currentViewModel.disabled
            answerText.hint = currentViewModel.hint
            showTextColor(label, currentViewModel.labelColor)
            // The answer is split into hour and minute through DateUtil, then rebuilt for display.
            // Any exception logs the failure and shows the raw answer instead.
            try {
                val hour12Format = DateUtil.convertHourFormatFromTwelvesToTwentyFour(currentViewModel.answer)
                val minFormat = DateUtil.getMinFormatFromTwelvesToTwentyFour(currentViewModel.answer)
                answerText.text = DateUtil.convertTwentyFourHourToTwelvesHourFormat(hour12Format, minFormat)
            } catch (e: Exception) {
                logger.error("Failed to read the data:${currentViewModel.answer}, ${e.localizedMessage}")
                answerText.text = currentViewModel.answer
            }

            if (currentViewModel.showRedBorderBecauseAnswerMissing()) {
                showRedBorderItem(answerContainer, true)
            } else {
                showRedBorderItem(answerContainer, false)
            }
            // Both listeners are replaced on each bind and capture this bind's model and callback,
            // so a recycled holder opens the dialog for its current row.
            timeIcon.setOnClickListener { showTimeUi(currentViewModel, callBack) }
            answerText.setOnClickListener { showTimeUi(currentViewModel, callBack) }
        }

        private fun showTimeUi(currentViewModel: TimePickerViewModel, callBack: UserUpdateAnswerCallBack?) {
            // The dialog defaults to the device's current hour (0–23) and minute when there is no
            // answer or it cannot be parsed.
            val c = Calendar.getInstance()
            var hour = c[Calendar.HOUR_OF_DAY]
            var minute = c[Calendar.MINUTE]
            if (currentViewModel.answer!!.isNotEmpty()) {
                try {
                    hour = DateUtil.convertHourFormatFromTwelvesToTwentyFour(currentViewModel.answer)
                    minute = DateUtil.getMinFormatFromTwelvesToTwentyFour(currentViewModel.answer)
                    // A successful parse of the existing answer also clears the red border.
                    showRedBorderItem(answerContainer, false)
                } catch (e: Exception) {
                    logger.error("Parse current Time for time_picker failed, the format need to be hh:mm and current is "
                            + currentViewModel.answer)
                }
            }

            // The dialog shows AM/PM because is24HourView is false. The listener receives hour i
            // (0–23) and minute i1.
            val timePickerDialog = TimePickerDialog(
                    answerText.context, R.style.TimePickerTheme,
                    TimePickerDialog.OnTimeSetListener { _, i, i1 ->
                        answerText.text = DateUtil.convertTwentyFourHourToTwelvesHourFormat(i, i1)
                        showRedBorderItem(answerContainer, false)
                        // Locale.US keeps ASCII digits. For example, i = 14 and i1 = 5 give
                        // "14:05". The model's answer is not assigned here; only the callback
                        // receives the new value.
                        val twentyFourHourFormat = String.format(Locale.US, "%02d:%02d", i, i1)
                        callBack?.userUpdateAnswer(
                                twentyFourHourFormat,
                                currentViewModel.id
                        )
                    },
                    hour,
                    minute, false
            )
            timePickerDialog.show()
        }
    }

    /**
     * Same label resolution as the text box. No placeholder or hint is read from the element, so
     * hint stays null unless set elsewhere.
     */
    init {
        this.translator = translator
        label = if (canBeTranslated(element.labelTranslationTag))
            translator[element.labelTranslationTag] ?: element.label!!
        else element.label ?: ""

        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = !(element.conditions.isNullOrEmpty())
        setLabelAndHintColor(element)
        // Runs after id is assigned, because savedAnswer is keyed by id.
        answer = savedAnswer
    }
}
