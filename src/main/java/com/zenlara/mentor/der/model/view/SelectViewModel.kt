/*
 * Builds a dropdown form element from a form definition and binds it to a Spinner. The options
 * become a label list with an empty entry at position 0, plus a map from each option value to its
 * list position. The saved answer is read from the session's form data and turned back into a
 * position for the initial selection. The nested view holder either hides the element and clears
 * its stored answer, or shows the spinner and reports each selection through the callback as the
 * option value.
 */
package com.zenlara.mentor.der.model.view

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession

import org.apache.log4j.Logger

class SelectViewModel(element: FormElementModel, translator: Map<String, String>) : BaseViewModel() {
    private val logger = Logger.getLogger(SelectViewModel::class.java.simpleName)
    /**
     * Position 0 always holds an empty label, so option labels start at position 1.
     */
    var listLabel: MutableList<String> = ArrayList()
    /**
     * Maps an option value to its position in listLabel; for options with values A and B this
     * gives A to 1 and B to 2.
     */
    var keysMap: MutableMap<String, Int> = HashMap()
    /**
     * Position 0 means no answer is selected.
     */
    var savedAnswerIndex: Int = 0
    private val elementRequired: Boolean = element.isRequired

    init {
        this.translator = translator
        label = if (canBeTranslated(element.labelTranslationTag)) translator[element.labelTranslationTag] ?: element.label else if (element.label != null) element.label else ""
        baseHiddenState = element.isHidden
        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        setLabelAndHintColor(element)
        // The blank first entry lets savedAnswerIndex 0 mean that nothing is chosen.
        listLabel.add(0, "")
        hasCondition = !element.conditions.isNullOrEmpty()
        savedAnswerIndex = 0
        if (element.options != null) {
            var i = 1
            for (option in element.options) {
                // A missing or empty translation falls back to the option's own text.
                listLabel.add(i, if (canBeTranslated(option.textTranslationTag)) (translator[option.textTranslationTag] ?: "").ifEmpty { option.text } else option.text)
                // If two options share a value, the later position overwrites the earlier one, so
                // the earlier position no longer has a key.
                keysMap[option.value] = i
                i++
            }
        } else {
            error = "select option is null"
        }
        // Runs after keysMap is filled so that a stored value can be resolved to its position.
        getSavedAnswer()
    }

    override fun isAnswerProvided(): Boolean {
        // Rereads the session each time, so the result follows the latest stored value rather than
        // the value from construction.
        getSavedAnswer()
        return savedAnswerIndex > 0
    }
    private fun getSavedAnswer() {
        val savedFormAnswer = DerSession.lastUpdateData.formData!!
        val answer: String = if (savedFormAnswer.containsKey(this.id)) {
            savedFormAnswer[this.id] as String
        } else {
            ""
        }
        // A stored value that matches no option falls back to 0. For options A and B, a stored "B"
        // gives index 2, and answer becomes the label shown at position 2.
        savedAnswerIndex = keysMap[answer] ?: 0
        this.answer = listLabel[savedAnswerIndex]
    }

    override fun updateUi() {
        getSavedAnswer()
    }

    class SelectViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger(SelectViewHolder::class.java.simpleName)
        var container: ConstraintLayout
        var asterisk: TextView
        var label: TextView
        var spinner: Spinner
        var answerContainer: ConstraintLayout

        init {
            container = itemView.findViewById(R.id.element_container)
            asterisk = itemView.findViewById(R.id.red_asterisk)
            label = itemView.findViewById(R.id.spinner_label)
            spinner = itemView.findViewById(R.id.spinner_answer)
            answerContainer = itemView.findViewById(R.id.answer_content)
        }

        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            val currentViewModel = viewModel as SelectViewModel
            // isAnswerProvided rereads the session, so the red border depends on the stored value.
            if (viewModel.showRedBorder && !viewModel.isAnswerProvided()) {
                showRedBorderItem(answerContainer, true)
            } else {
                showRedBorderItem(answerContainer, false)
            }
            // Hiding clears the answer, drops the required flag, writes null under this id in the
            // session form data, and reports the empty answer.
            if (currentViewModel.hidden) {
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                currentViewModel.answer = ""
                currentViewModel.required = false
                currentViewModel.savedAnswerIndex = 0
                currentViewModel.answer = ""
                val lastFormData = DerSession.lastUpdateData.formData!!
                lastFormData[currentViewModel.id] = null
                showRedBorderItem(answerContainer, false)
                callBack?.userUpdateAnswer(currentViewModel.answer, currentViewModel.id)
            } else {
                container.visibility = View.VISIBLE
                // Restores the required flag from the element when a previously hidden element is
                // shown again.
                currentViewModel.required = currentViewModel.required || currentViewModel.elementRequired
                container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                asterisk.visibility = isHidden(!currentViewModel.required)
                label.text = currentViewModel.label
                showTextColor(label, currentViewModel.labelColor)
                // A new adapter is created on every bind, using the current label list.
                val spinnerArrayAdapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_dropdown_item, currentViewModel.listLabel)
                spinner.adapter = spinnerArrayAdapter
                spinner.setSelection(currentViewModel.savedAnswerIndex)
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Searches keysMap for the selected position. Position 0 never has a key,
                        // so choosing the blank entry skips this loop and reports an empty answer.
                        for ((key, value) in currentViewModel.keysMap) {
                            if (value == position) {
                                showRedBorderItem(answerContainer, false)
                                currentViewModel.answer = key
                                callBack?.userUpdateAnswer(currentViewModel.answer, currentViewModel.id)
                                return
                            }
                        }
                        callBack?.userUpdateAnswer("", currentViewModel.id)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        }
    }
}
