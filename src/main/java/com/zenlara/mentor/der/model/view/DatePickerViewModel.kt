/*
 * Builds a date field's view model from a FormElementModel and binds it to a list row. The row's
 * picker lets the user choose a date within the last 30 days. The model's answer is read from
 * DerSession.lastUpdateData.formData under the element id, both on creation and on every updateUi
 * call. The holder shows that answer, sets visibility and the red border, and opens a
 * DatePickerDialog from either the icon or the text. A picked date is written to the text as
 * zero-padded yyyy-mm-dd and passed to the callback with the element id.
 */
package com.zenlara.mentor.der.model.view

import android.app.DatePickerDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession
import java.util.Calendar
import java.util.Locale
import org.apache.log4j.Logger

class DatePickerViewModel(
    element: FormElementModel,
    translator: Map<String, String>
) : BaseViewModel() {
    var hint: String? = null
    private val logger = Logger.getLogger("DatePickerViewModel")
    var showHint = false


    init {
        // Must come before canBeTranslated, which reads translator.
        this.translator = translator
        this.label = if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label!!
        } else {
            element.label ?: ""
        }
        required = element.isRequired
        type = element.type
        // id has to be set before getSavedAnswer on the last init line, since the lookup is keyed
        // by it.
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = !element.conditions.isNullOrEmpty()
        setLabelAndHintColor(element)
        answer = getSavedAnswer()

    }
    /**
     * Reads the session on each call instead of the answer field, so it sees answers stored since
     * the last updateUi.
     */
    override fun isAnswerProvided(): Boolean {
        val currentAnswer = getSavedAnswer()
        return currentAnswer.isNotEmpty()
    }

    private fun getSavedAnswer(): String {
        val lastUpdate = DerSession.lastUpdateData
        // An id missing from formData yields an empty answer.
        return if (lastUpdate.formData.containsKey(id)) {
            lastUpdate.formData[id] as String
        } else ""
    }


    override fun updateUi() {
        answer = getSavedAnswer()
    }


    class DatePickerViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger("DatePickerViewModel")
        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var asterisk: TextView = itemView.findViewById(R.id.red_asterisk)
        var label: TextView = itemView.findViewById(R.id.date_picker_label)
        var answerText: TextView = itemView.findViewById(R.id.answer)
        var dateIcon: ImageView = itemView.findViewById(R.id.icon)
        var answerContainer: ConstraintLayout = itemView.findViewById(R.id.answer_content)
        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {

            val currentViewModel = viewModel as DatePickerViewModel
            // Besides GONE, zero-size layout params keep the hidden row from taking space in the
            // list.
            if (currentViewModel.hidden) {
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                showRedBorderItem(answerContainer, false)
            } else {
                container.visibility = View.VISIBLE
                container.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

            }

            asterisk.visibility = isHidden(!currentViewModel.required)
            label.text = currentViewModel.label
            answerText.text = currentViewModel.answer
            answerText.isEnabled = !currentViewModel.disabled
            answerText.hint = currentViewModel.hint
            showTextColor(label, currentViewModel.labelColor)

            if (currentViewModel.showRedBorderBecauseAnswerMissing().not()) {
                showRedBorderItem(answerContainer, false)
            } else {
                showRedBorderItem(answerContainer, true)
            }

            // The listeners are replaced on every bind, so a recycled row opens the picker for its
            // current view model.
            dateIcon.setOnClickListener { showDateUi(currentViewModel, callBack) }
            answerText.setOnClickListener { showDateUi(currentViewModel, callBack) }
        }

        private fun showDateUi(
            currentViewModel: DatePickerViewModel,
            callBack: UserUpdateAnswerCallBack?
        ) {
            val calender = Calendar.getInstance()
            var day = calender.get(Calendar.DAY_OF_MONTH)
            var month = calender.get(Calendar.MONTH)
            var year = calender.get(Calendar.YEAR)

            // The picker starts at today unless the stored answer splits on "-" into year, month
            // and day. The text month is one-based, so 03 becomes Calendar month 2. A failed parse
            // is logged and keeps today.
            if (currentViewModel.answer.isNotEmpty()) {
                try {
                    val previousDate = Regex("-").split(currentViewModel.answer)
                    year = previousDate[0].toInt()
                    month = previousDate[1].toInt() - 1
                    day = previousDate[2].toInt()
                    showRedBorderItem(answerContainer, false)
                } catch (e: Exception) {
                    logger.error("Parse old date for date picker failed, the format need to be yyyy-mm-dd and current is " + currentViewModel.answer)
                }
            }

            // selectedMonth is zero-based, so one is added back, and Locale.US keeps the padded
            // digits ASCII.
            val datePicker = DatePickerDialog(
                answerText.context,
                R.style.DialogTheme,
                { _, selectedYear: Int, selectedMonth: Int, selectedDay: Int ->

                    answerText.text =
                        "$selectedYear-${"%02d".format(Locale.US, selectedMonth + 1)}-${"%02d".format(Locale.US,
                            selectedDay
                        )}"
                    showRedBorderItem(answerContainer, false)
                    // The callback receives the text just set; this method does not change the
                    // view model's answer itself.
                    callBack?.userUpdateAnswer(answerText.text.toString(), currentViewModel.id)

                }, year, month, day
            )
            // Today is the latest date that can be picked.
            datePicker.datePicker.maxDate = calender.timeInMillis
            // The Long literal makes the product 2,592,000,000 ms, which would overflow Int; the
            // earliest date that can be picked is 30 days before now.
            datePicker.datePicker.minDate = calender.timeInMillis - (30 * 24 * 60 * 60 * 1000L)
            datePicker.show()
        }


    }
}
