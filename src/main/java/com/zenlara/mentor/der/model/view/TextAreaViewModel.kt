/*
 * Builds a multi-line text form element and binds it to an EditText. The label, placeholder and
 * hint are resolved through the translator, falling back to the element's own text. The answer is
 * read from the session's form data. The view holder detaches its previous text watcher before
 * rebinding. It fills the field, and only then attaches a new watcher that reports each edit
 * through the callback. Because of this order, filling the field does not fire a watcher, and an
 * old watcher never writes into another view model.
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

class TextAreaViewModel(element: FormElementModel, translator: Map<String, String>) : BaseViewModel() {
    private val logger = Logger.getLogger(TextAreaViewModel::class.java.simpleName)

    /**
     * Placeholder shown inside the EditText, separate from hint, which is shown in its own
     * TextView.
     */
    var editTextHint: String? = null
    var showHint: Boolean = false
    var hint: String? = null
    private val elementRequired: Boolean = element.isRequired

    init {
        this.translator = translator
        label = if (canBeTranslated(element.labelTranslationTag)) translator[element.labelTranslationTag] ?: element.label else if (element.label != null) element.label else ""
        baseHiddenState = element.isHidden
        // A missing translation falls back to the placeholder, and a null placeholder becomes "".
        editTextHint = if (canBeTranslated(element.placeholderTranslationTag)) translator[element.placeholderTranslationTag] ?: element.placeholder else if (element.placeholder != null) element.placeholder else ""
        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        baseHiddenState = element.isHidden
        hasCondition = !element.conditions.isNullOrEmpty()
        setLabelAndHintColor(element)
        // showHint depends on the untranslated hint. When the hint's tag has no translation, hint
        // can be null while showHint is true.
        showHint = !(element.hint.isNullOrEmpty())
        if (element.hint != null) hint = if (canBeTranslated(element.hintTranslationTag)) translator[element.hintTranslationTag] else element.hint
        answer = getSavedAnswer()
    }

    /**
     * Returns "" when the session has no entry for this id.
     */
    private fun getSavedAnswer(): String {
        val savedFormAnswer = DerSession.lastUpdateData.formData!!
        return if (savedFormAnswer.containsKey(this.id)) {
            savedFormAnswer[this.id] as String
        } else {
            ""
        }
    }

    override fun isAnswerProvided(): Boolean {
        // Checks the stored value in the session, not the answer field held by this model.
        return getSavedAnswer().isNotEmpty()
    }

    override fun updateUi() {
        answer = getSavedAnswer()
    }

    class TextAreaViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger(TextAreaViewHolder::class.java.simpleName)
        var container: ConstraintLayout
        var asterisk: TextView
        var label: TextView
        var hint: TextView
        var answerText: EditText
        private var textWatcher: TextWatcher? = null
        init {
            container = itemView.findViewById(R.id.element_container)
            asterisk = itemView.findViewById(R.id.red_asterisk)
            label = itemView.findViewById(R.id.text_area_label)
            hint = itemView.findViewById(R.id.text_area_hint)
            answerText = itemView.findViewById(R.id.text_area_answer)

        }

        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            val currentViewModel = viewModel as TextAreaViewModel
            // Removing the watcher from the previous bind keeps the setText below from reporting
            // into whichever model the recycled view showed before.
            textWatcher?.let { this.answerText.removeTextChangedListener(it) }
            textWatcher = null
            if (currentViewModel.hidden) {
                this.container.visibility = View.GONE
                this.container.layoutParams = LinearLayout.LayoutParams(0, 0)
                currentViewModel.required = false
                // Unlike the select element, hiding keeps the current answer and reports it
                // unchanged.
                callBack?.userUpdateAnswer(currentViewModel.answer, currentViewModel.id)
            } else {
                this.container.visibility = View.VISIBLE
                currentViewModel.required = currentViewModel.required || currentViewModel.elementRequired
                this.container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // An empty placeholder leaves the EditText's existing hint as it is.
                if (currentViewModel.editTextHint.isNullOrEmpty().not()) {
                    this.answerText.hint = currentViewModel.editTextHint
                }
                this.asterisk.visibility = isHidden(!currentViewModel.required)
                this.label.text = currentViewModel.label
                this.hint.text = currentViewModel.hint
                this.hint.visibility = isHidden(!currentViewModel.showHint)
                this.answerText.setText(currentViewModel.answer)
                // A disabled element gets the filled grey background, and editing is switched off
                // on the next line.
                this.answerText.background = if (currentViewModel.disabled) MentorValues.getDrawable(R.drawable.round_corner_grey_btn) else MentorValues.getDrawable(R.drawable.round_corner_grey_stroke)
                this.answerText.isEnabled = !currentViewModel.disabled
                showTextColor(this.label, currentViewModel.labelColor)
                showTextColor(this.hint, currentViewModel.hintColor)
                if (currentViewModel.showRedBorderBecauseAnswerMissing()) {
                    showRedBorderItem(this.answerText, true)
                } else {
                    showRedBorderItem(this.answerText, false)
                }
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    // Each change stores the full current text as the answer and reports it
                    // through the callback.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        showRedBorderItem(answerText, false)
                        currentViewModel.answer = s.toString()
                        callBack?.userUpdateAnswer(currentViewModel.answer, currentViewModel.id)
                    }

                }
                // Kept so the next setView call can detach it before the field is filled again.
                textWatcher = watcher
                this.answerText.addTextChangedListener(watcher)
            }
        }
    }
}
