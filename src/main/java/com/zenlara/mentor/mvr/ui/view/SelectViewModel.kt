/*
 * Holds the state of a single-choice form element and binds it to a recycled drop-down row. The
 * init block resolves the label and flags. It then fills listLabel with a blank entry followed by
 * the option texts, and keysMap from option value to list index. Finally it turns any saved answer
 * into an index. SelectViewHolder.setView reads that state, shows or collapses the row, writes the
 * user's choice back into currentAnswer and savedAnswerIndex, and reports it through the answer
 * callback.
 */
package com.zenlara.mentor.mvr.ui.view

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.ui.adapter.FormViewAdapterCallBack

import org.apache.log4j.Logger

class SelectViewModel(
    element: Element,
    private val answers: Map<String, Any>?,
    private val position: Int,
    translator: Map<String, String>,
    private val callBack: FormViewAdapterCallBack
) : MvrBaseViewModel() {

    private val logger = Logger.getLogger("SelectViewModel")

    /**
     * Spinner entries: index 0 is always the blank entry, and option texts follow from index 1 in
     * option order.
     */
    private val listLabel: MutableList<String> = mutableListOf()
    /**
     * Maps each option value to its index in listLabel. No key maps to 0, so the blank entry has
     * no value. With duplicate values the later option's index wins.
     */
    private val keysMap: MutableMap<String, Int> = mutableMapOf()

    private var savedAnswerIndex: Int = 0
    private var currentAnswer: String? = null

    init {
        translatorMap = HashMap(translator)

        // Uses the translation when the tag can be translated and has an entry, otherwise the raw
        // label, otherwise "".
        label = (if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label ?: ""
        } else {
            element.label ?: ""
        })

        baseHiddenState = element.hidden ?: false
        required = element.required ?: false
        type = element.type
        id = element.id
        disabled = element.disabled ?: false
        hidden = element.hidden ?: false


        // empty first entry before the options
        listLabel.add(0, "")
        hasCondition = !(element.conditions.isNullOrEmpty())
        savedAnswerIndex = 0
        // Runs after the blank entry is inserted, so the options land at index 1 and up.
        setSpinnerList(element)

        currentAnswer = getSavedAnswer()
        // Example: options with values a and b give keysMap {a=1, b=2}. A saved answer b selects
        // index 2. A missing answer, or one matching no value, falls back to 0.
        savedAnswerIndex = keysMap[currentAnswer!!] ?: 0
    }

    /**
     * Returns the stored answer for this id cast to a string, or "" when there are no answers or
     * none for this id.
     */
    private fun getSavedAnswer(): String {
        val isEmpty = answers.isNullOrEmpty()
        return if (!isEmpty && answers?.containsKey(id) == true) {
            answers!![id] as String? ?: ""
        } else ""
    }

    private fun setSpinnerList(element: Element) {
        element.options?.let {
            // Starts at 1 because the blank entry holds index 0. Each add at index appends, since
            // listLabel has exactly index entries at that point.
            var index = 1
            for (option in it) {
                listLabel.add(index, if (canBeTranslated(option.textTranslationTag)) {
                    translatorMap[option.textTranslationTag] ?: option.text ?: ""
                } else {
                    option.text ?: ""
                })
                keysMap[option.value!!] = index
                index++
            }
        }
    }

    /**
     * An empty string, as left by the blank entry or a hidden row, counts as no answer.
     */
    override fun isAnswerProvided(): Boolean = !currentAnswer.isNullOrEmpty()

    override fun getUserAnswerAsString(): String? = currentAnswer

    override fun updateUi() {
        callBack.refreshElement(position)
    }


    class SelectViewHolder(itemView: View) : GeneralBaseViewHolder(itemView) {

        private val logger = Logger.getLogger(SelectViewHolder::class.java.simpleName)

        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)

        var asterisk: TextView = itemView.findViewById(R.id.red_asterisk)
        var label: TextView = itemView.findViewById(R.id.spinner_label)

        var spinner: Spinner = itemView.findViewById(R.id.spinner_answer)

        var answerContainer: ConstraintLayout = itemView.findViewById(R.id.answer_content)

        override fun setView(viewModel: MvrBaseViewModel?,
                             savedAnswers: Map<String, Any>?,
                             translationMap: Map<String, String>,
                             callBack: UserUpdateAnswerCallBack?) {

            with(viewModel as SelectViewModel) {
                // The border is set or cleared on every bind, so a recycled row does not keep the
                // previous element's border.
                if (showRedBorder && !isAnswerProvided()) {
                    showRedBorderItem(answerContainer, true)
                } else {
                    showRedBorderItem(answerContainer, false)
                }

                // A hidden element drops its answer and required flag and reports "" with
                // isAnswerProvided false. The zero-size layout params collapse the row.
                if (hidden) {
                    container.visibility = View.GONE
                    container.layoutParams = LinearLayout.LayoutParams(0, 0)
                    required = false
                    savedAnswerIndex = 0
                    currentAnswer = ""
                    showRedBorderItem(answerContainer, false)
                    callBack?.userUpdateAnswer(currentAnswer, id, isAnswerProvided())
                } else {
                    container.visibility = View.VISIBLE
                    container.layoutParams =
                        LinearLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )

                    asterisk.visibility = isHidden(!required)
                    this@SelectViewHolder.label.text = label
                    showTextColor(this@SelectViewHolder.label, labelColor)

                    // A new adapter is built from listLabel on each bind, and the saved index is
                    // applied before the listener below is attached.
                    spinner.adapter = ArrayAdapter(
                        itemView.context,
                        android.R.layout.simple_spinner_dropdown_item, listLabel
                    )
                    spinner.setSelection(savedAnswerIndex)
                    spinner.isEnabled = !disabled

                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Stores the option value of the chosen entry; the blank entry gives "".
                            currentAnswer = keysMap.entries.firstOrNull { it.value == position }?.key ?: ""
                            savedAnswerIndex = position
                            // Uses the view model's id, not the listener's id parameter, which
                            // shadows it inside onItemSelected.
                            callBack?.userUpdateAnswer(currentAnswer, this@with.id, isAnswerProvided())
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
            }
        }
    }
}
