/*
 * Provides a free-text mileage entry row in a form. MileageViewModel copies the label,
 * placeholder, hint, flags and colours from a FormElementModel and loads its answer from
 * DerSession form data under the element id. isAnswerProvided and updateUi read that answer again.
 * MileageViewHolder binds the model to an EditText and rebuilds its TextWatcher on each bind, so
 * edits go into the currently bound model and reach the callback's userUpdateAnswer. Hidden rows
 * clear their answer and report an empty value.
 */
package com.zenlara.mentor.der.model.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.util.MentorValues
import org.apache.log4j.Logger

class MileageViewModel(element: FormElementModel, translator : Map<String, String>) : BaseViewModel() {
    /**
     * Starts as empty, then takes the translation or the raw placeholder; a translatable tag
     * missing from translator falls back to placeholder, which may be null.
     */
    var editTextHint : String? = null
    /**
     * True only when the element has a non-empty hint; the hint text itself can still be null if
     * its tag is translatable but has no translation.
     */
    var showHint : Boolean = false
    var hint : String? = null

    private val logger : Logger = Logger.getLogger("MileageViewModel")
    /**
     * Kept separate from required, which setView sets to false while the row is hidden, so the
     * requirement returns when the row is visible again.
     */
    private val elementRequired : Boolean = element.isRequired
    init {
        this.translator = translator
        label = if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label!!
        } else {
            element.label ?: ""
        }
        baseHiddenState = element.isHidden

        editTextHint = ""

        if (canBeTranslated(element.placeholderTranslationTag)) {
            editTextHint = translator[element.placeholderTranslationTag] ?: element.placeholder
        } else if (element.placeholder != null) {
            editTextHint = element.placeholder!!
        }

        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = (element.conditions != null) && element.conditions!!.isNotEmpty()
        setLabelAndHintColor(element)

        showHint = !(element.hint.isNullOrEmpty())

        if (element.hint != null) {
            hint = if (canBeTranslated(element.hintTranslationTag)) {
                translator[element.hintTranslationTag]
            } else {
                element.hint
            }
        }

        answer = getSavedAnswer()
    }

    /**
     * Checks the session copy rather than the answer field, so typed text counts only once it
     * appears in DerSession form data under this id.
     */
    override fun isAnswerProvided(): Boolean {
        return getSavedAnswer().isNotEmpty()
    }

    /**
     * Returns an empty string when the id is absent; a present value must be a non-null String for
     * the cast to succeed.
     */
    private fun getSavedAnswer() : String  {
        val savedData = DerSession.lastUpdateData

        return if (savedData.formData.containsKey(id)) {
            savedData.formData[id] as String
        } else {
            ""
        }
    }

    override fun updateUi() {
        answer = getSavedAnswer()
    }


    class MileageViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger : Logger = Logger.getLogger(MileageViewHolder::class.java.simpleName)
        var container : ConstraintLayout
        var asterisk : TextView

        var label : TextView
        var hint : TextView
        var answerText : EditText
        private var textWatcher : TextWatcher? = null

        init {
            container = itemView.findViewById(R.id.element_container)
            asterisk = itemView.findViewById(R.id.red_asterisk)

            label = itemView.findViewById(R.id.mileage_label)
            hint = itemView.findViewById(R.id.mileage_hint)
            answerText = itemView.findViewById(R.id.mileage_answer)
        }

        override fun setView(
            viewModel: BaseViewModel,
            callBack: BaseElementViewHolder.UserUpdateAnswerCallBack?
        ) {
            val model = viewModel as MileageViewModel
            // The previous watcher is detached first, so the setText below cannot trigger it and
            // report this text under the previously bound model's id.
            textWatcher?.let { answerText.removeTextChangedListener(it) }
            textWatcher = null

            if (model.hidden) {
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                // A hidden row loses its local answer, stops being required and reports an empty
                // value for its id.
                model.answer = ""
                model.required = false
                showRedBorderItem(container, false)
                callBack?.userUpdateAnswer("", model.id)

            } else {
                container.visibility = View.VISIBLE
                // Recomputed before the asterisk line, whose visibility depends on the result.
                model.required = model.required || model.elementRequired
                container.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // An empty placeholder leaves the EditText's current hint untouched, including a
                // hint set by an earlier bind.
                if (!(model.editTextHint.isNullOrEmpty()))
                    answerText.hint = model.editTextHint

                asterisk.visibility = isHidden(!model.required)


                    label.text = model.label
                    hint.text = model.hint
                    hint.visibility = isHidden(!model.showHint)
                    label.visibility = isHidden(model.label.isNullOrEmpty())
                    // Set while no watcher is attached, so loading the saved answer is not echoed
                    // back through the callback.
                    answerText.setText(model.answer)

                // A disabled field gets the grey fill drawable and is also made non-editable just
                // below.
                if (model.disabled) {
                    answerText.background = MentorValues.getDrawable(R.drawable.round_corner_grey_btn)
                } else {
                    answerText.background = MentorValues.getDrawable(R.drawable.round_corner_grey_stroke)
                }
                answerText.isEnabled = !model.disabled
                showTextColor(label, model.labelColor)
                showTextColor(hint, model.hintColor)

                if (viewModel.showRedBorderBecauseAnswerMissing()) {
                    showRedBorderItem(answerText, true)
                } else {
                    showRedBorderItem(answerText, false)
                }
                // Each text change stores the full current text in model.answer, clears the
                // missing-answer border and reports that whole text under the model id.
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        model.answer = s.toString()
                        showRedBorderItem(answerText, false)

                        callBack?.userUpdateAnswer(model.answer, model.id)
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
                // Stored so the next setView can detach it before it binds another model.
                textWatcher = watcher
                answerText.addTextChangedListener(watcher)
            }

        }

    }
}
