/*
 * Holds the state of a free-text form element and binds it to a recycled row with an EditText. The
 * init block resolves the translated label, placeholder and hint, copies the element's flags, and
 * loads any saved answer into currentAnswer. TextBoxViewHolder.setView has two paths. It either
 * collapses the row and clears the answer, or fills the views from the model and attaches a fresh
 * TextWatcher. That watcher writes each edit back to currentAnswer and reports it through the
 * answer callback. The holder keeps its last watcher so the next bind can detach it first.
 */
package com.zenlara.mentor.mvr.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.ui.adapter.FormViewAdapterCallBack
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger

class TextBoxViewModel(
    element: Element,
    private val answers:  Map<String, Any>?,
    private val position: Int,
    translator: Map<String, String>,
    private val callBack: FormViewAdapterCallBack
) : MvrBaseViewModel() {

    /**
     * Can be null when a translatable tag has no entry and the element has no placeholder. The
     * other branch falls back to "".
     */
    var editTextHint: String? = null
    /**
     * True only when the element's own hint is non-empty. The translated text in hint is looked up
     * only when that raw hint is non-null.
     */
    var showHint: Boolean = false
    var hint: String? = null
    private var currentAnswer: String? = null

    init {
        translatorMap = HashMap(translator)
        label = (if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label ?: ""
        } else {
            element.label ?: ""
        })

        editTextHint = if (canBeTranslated(element.placeholderTranslationTag)) {
            translator[element.placeholderTranslationTag] ?: element.placeholder
        } else {
            element.placeholder ?: ""
        }

        // A missing required flag makes the text box required, while the select element defaults
        // to not required.
        required = element.required ?: true
        type = element.type
        id = element.id
        disabled = element.disabled?: false
        hidden = element.hidden ?: false
        baseHiddenState = element.hidden ?: false
        hasCondition = !(element.conditions.isNullOrEmpty())
        setLabelAndHintColor(element)
        showHint = !(element.hint.isNullOrEmpty())

        if (element.hint != null) {
            hint = if (canBeTranslated(element.hintTranslationTag)) {
                translator[element.hintTranslationTag] ?: element.hint
            } else element.hint
        }

        currentAnswer = getSavedAnswer()
    }

    /**
     * Returns the saved answer for this id cast to a string, or "" when there are no answers or
     * none for this id.
     */
    private fun getSavedAnswer(): String {
        return if (!(answers.isNullOrEmpty()) && answers?.containsKey(id) == true) {
            answers[id] as String? ?: ""
        } else ""
    }

    /**
     * Empty text, as after clearing the field or hiding the row, counts as no answer.
     */
    override fun isAnswerProvided(): Boolean = !currentAnswer.isNullOrEmpty()

    override fun getUserAnswerAsString(): String? = currentAnswer

    override fun updateUi() {
        callBack.refreshElement(position)
    }

    /**
     * A holder can be rebound to different view models, so setView reassigns visibility, layout
     * params and border on every bind.
     */
    class TextBoxViewHolder(itemView: View) : GeneralBaseViewHolder(itemView) {

        private val logger = Logger.getLogger(TextBoxViewHolder::class.java.simpleName)

        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var asterisk: TextView = itemView.findViewById(R.id.red_asterisk)
        var label: TextView = itemView.findViewById(R.id.text_box_label)
        var hint: TextView = itemView.findViewById(R.id.text_box_hint)
        var answerText: EditText = itemView.findViewById(R.id.text_box_answer)
        private var extraSpace: TextView = itemView.findViewById(R.id.hidden_label)
        /**
         * The watcher attached on the last bind, kept so it can be removed before the field is
         * refilled.
         */
        private var textWatcher: TextWatcher? = null

        override fun setView(viewModel: MvrBaseViewModel?,
                             savedAnswers: Map<String, Any>?,
                             translationMap: Map<String, String>,
                             callBack: UserUpdateAnswerCallBack?) {
            with(viewModel as TextBoxViewModel) {
                // A hidden element loses its answer and required flag and reports "" with
                // isAnswerProvided false. The zero-size layout params collapse the row.
                if (hidden) {
                    container.visibility = View.GONE
                    container.layoutParams = LinearLayout.LayoutParams(0, 0)
                    currentAnswer = ""
                    required = false
                    showRedBorderItem(answerText, false)
                    callBack?.userUpdateAnswer(currentAnswer, id, isAnswerProvided())
                } else {
                    container.visibility = View.VISIBLE
                    container.layoutParams =
                        LinearLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )

                    // A null or empty placeholder leaves the EditText hint untouched.
                    if (!editTextHint.isNullOrEmpty()) {
                        answerText.hint = editTextHint
                    }

                    asterisk.visibility = isHidden(!required)
                    this@TextBoxViewHolder.label.text = label
                    this@TextBoxViewHolder.hint.text = hint
                    this@TextBoxViewHolder.hint.visibility = isHidden(!showHint)
                    this@TextBoxViewHolder.label.visibility = isHidden(this.label.isNullOrEmpty())
                    // The extra space view shows only when the label is empty and the field is
                    // required.
                    if (this.label.isNullOrEmpty() && required) {
                        extraSpace.visibility = View.VISIBLE
                    } else {
                        extraSpace.visibility = View.GONE
                    }

                    // The old watcher must go before setText, because setText fires TextWatcher
                    // callbacks. Otherwise refilling the field would write this text into the
                    // previous view model's currentAnswer and report it under that element's id.
                    textWatcher?.let { answerText.removeTextChangedListener(it) }
                    textWatcher = null
                    // The new watcher is added only after this, so loading the saved text does not
                    // count as a user edit or clear the red border.
                    answerText.setText(currentAnswer)

                    // A disabled field gets a different background drawable and cannot be edited.
                    answerText.background = if (disabled) {
                        MentorValues.getDrawable(R.drawable.round_corner_grey_btn)
                    } else {
                        MentorValues.getDrawable(R.drawable.round_corner_grey_stroke)
                    }
                    answerText.isEnabled = !disabled

                    showTextColor(this@TextBoxViewHolder.label, labelColor)
                    showTextColor(this@TextBoxViewHolder.hint, hintColor)

                    if (showRedBorderBecauseAnswerMissing()) {
                        showRedBorderItem(answerText, true)
                    } else {
                        showRedBorderItem(answerText, false)
                    }

                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Any edit clears the red border, even one that empties the field.
                            // Only the next bind can set the border again.
                            showRedBorderItem(answerText, false)
                            currentAnswer = s.toString()
                            // Reports after every change, so an emptied field is sent as "" with
                            // isAnswerProvided false.
                            callBack?.userUpdateAnswer(currentAnswer, id, isAnswerProvided())
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }
                    }
                    textWatcher = watcher
                    answerText.addTextChangedListener(watcher)
                }
            }
        }
    }
}
