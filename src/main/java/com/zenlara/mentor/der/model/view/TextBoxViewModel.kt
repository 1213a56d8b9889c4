/*
 * View model and view holder for a free-text form field. The init block builds the model from a
 * FormElementModel: it fills the inherited label, id and flags, and resolves the label,
 * placeholder and hint through the translator map when a translation tag allows it. The saved
 * answer is read from DerSession.lastUpdateData.formData under the element id.
 * TextBoxViewHolder.setView binds a model to a recycled row, either collapsing it when hidden or
 * filling the EditText. It then attaches a TextWatcher that copies every edit into the model's
 * answer and forwards it to the callback.
 */
package com.zenlara.mentor.der.model.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger

class TextBoxViewModel(element: FormElementModel, translator: Map<String, String>) : BaseViewModel() {
    private val logger = Logger.getLogger("TextBoxViewModel")

    var editTextHint: String? = ""
    var showHint = false
    var hint: String? = null

    // saved user input or empty string
    private val savedAnswer: String
        get() = if (DerSession.lastUpdateData.formData.containsKey(id))
            DerSession.lastUpdateData.formData[id] as String
        else
            ""
    /**
     * Kept apart from the mutable required flag, so setView can restore the element's own
     * requirement after a hidden bind has cleared required.
     */
    private val elementRequired: Boolean = element.isRequired

    /**
     * Checks the session store, not the answer field that the watcher updates on each keystroke.
     */
    override fun isAnswerProvided() = savedAnswer.isNotEmpty()

    override fun updateUi() {
        answer = savedAnswer
    }

    class TextBoxViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger(this::class.java.simpleName)
        lateinit var container: ConstraintLayout
        lateinit var asterisk: TextView
        lateinit var label: TextView
        lateinit var hint: TextView
        lateinit var answerText: EditText
        lateinit var extraSpace: TextView
        /**
         * Holds the watcher added by the previous bind, so the next setView on this recycled
         * holder can detach it.
         */
        private var textWatcher: TextWatcher? = null

        init {
            container = itemView.findViewById(R.id.element_container)
            asterisk = itemView.findViewById(R.id.red_asterisk)
            label = itemView.findViewById(R.id.text_box_label)
            hint = itemView.findViewById(R.id.text_box_hint)
            answerText = itemView.findViewById(R.id.text_box_answer)
            extraSpace = itemView.findViewById(R.id.hidden_label)
        }

        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            val currentViewModel = viewModel as TextBoxViewModel
            if (currentViewModel.hidden) {
                // if it is hidden, just hide it.
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                // A hidden field is made optional, so it cannot be reported as missing.
                currentViewModel.required = false
                // ensure never reach the red border in this case.
                showRedBorderItem(answerText, false)

                // Even while hidden, each bind pushes the model's current answer under its id to
                // the callback.
                callBack?.userUpdateAnswer(currentViewModel.answer, currentViewModel.id)
            } else {
                container.visibility = View.VISIBLE
                // Once required is set, it stays set. For example, an element with isRequired true
                // is set to false by a hidden bind and becomes true again when the row is bound
                // visible.
                currentViewModel.required = currentViewModel.required || currentViewModel.elementRequired
                container.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // A null or empty placeholder leaves the EditText hint untouched; the placeholder
                // can be null (see init).
                if (!currentViewModel.editTextHint.isNullOrEmpty()) {
                    answerText.hint = currentViewModel.editTextHint
                }

                // hide/show the red asterisk
                asterisk.visibility = isHidden(!currentViewModel.required)
                label.text = currentViewModel.label
                hint.text = currentViewModel.hint
                hint.visibility = isHidden(!currentViewModel.showHint)
                label.visibility = isHidden(currentViewModel.label == null || currentViewModel.label!!.isEmpty())

                // With no label text but a visible asterisk, extraSpace is shown in place of the
                // hidden label.
                if (currentViewModel.label!!.isEmpty() && currentViewModel.required)
                    extraSpace.visibility = View.VISIBLE
                else
                    extraSpace.visibility = View.GONE

                // The old watcher captured the previous row's model. Without removing it first,
                // the setText below would write this row's text into that model and report it
                // under its id.
                textWatcher?.let { answerText.removeTextChangedListener(it) }
                answerText.setText(currentViewModel.answer)
                answerText.background = if (currentViewModel.disabled)
                    MentorValues.getDrawable(R.drawable.round_corner_grey_btn)
                else
                    MentorValues.getDrawable(R.drawable.round_corner_grey_stroke)
                answerText.isEnabled = !currentViewModel.disabled
                showTextColor(hint, currentViewModel.hintColor)

                // The watcher below clears this border on the first edit.
                if (currentViewModel.showRedBorderBecauseAnswerMissing()) {
                    showRedBorderItem(answerText, true)
                } else {
                    showRedBorderItem(answerText, false)
                }

                // set the listener for user
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    // Runs on every change, deletions included, and sends the whole current text
                    // as the answer each time.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        showRedBorderItem(answerText, false)
                        currentViewModel.answer = s.toString()
                        callBack?.userUpdateAnswer(
                                currentViewModel.answer,
                                currentViewModel.id
                        )
                    }
                }
                textWatcher = watcher
                answerText.addTextChangedListener(watcher)
            }
        }
    }


    /**
     * Property initializers declared above run before this block, so the assignments here override
     * those defaults.
     */
    init {
        this.translator = translator
        label = if (canBeTranslated(element.labelTranslationTag))
            // A translatable tag with no entry in the map falls back to element.label.
            translator[element.labelTranslationTag] ?: element.label!!
        else element.label ?: ""

        // use the translated placeholder when possible, otherwise the raw placeholder.
        editTextHint = if (canBeTranslated(element.placeholderTranslationTag))
            // This branch has no empty-string fallback, so editTextHint can be null here.
            translator[element.placeholderTranslationTag] ?: element.placeholder
        else element.placeholder ?: ""

        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        // Records the element's original hidden flag next to the hidden flag, which can change.
        baseHiddenState = element.isHidden
        hasCondition = !(element.conditions.isNullOrEmpty())
        setLabelAndHintColor(element)

        // showHint is derived from the raw hint. If the translation tag has no map entry, hint
        // becomes null while showHint stays true, so an empty hint view is shown.
        showHint = !(element.hint.isNullOrEmpty())
        if (element.hint != null) {
            hint = if (canBeTranslated(element.hintTranslationTag))
                translator[element.hintTranslationTag]
            else
                element.hint
        }
        // Must follow the id assignment, because savedAnswer is keyed by id.
        answer = savedAnswer
    }
}
