/*
 * Backs a form's phone-number field: the view model reads an element definition and any saved
 * answers into a label, a hint, the allowed country codes and a current PhoneNumber answer. The
 * nested view holder binds these to a country-code spinner and a number input. Edits in either
 * widget go through one text watcher, which updates the view model's answer and spinner index and
 * reports the answer as JSON through the answer callback. The holder writes the view model's
 * private state directly, so the next bind restores the last selection and text.
 */
package com.zenlara.mentor.mvr.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.data.entity.PhoneNumber
import com.zenlara.mentor.mvr.data.entity.toJson
import com.zenlara.mentor.mvr.ui.adapter.FormViewAdapterCallBack
import com.zenlara.mentor.util.Util

/**
 * Holds one phone-number form element; position is the element's index in the form adapter and is
 * used when asking the adapter callback to redraw it.
 */
class PhoneNumberViewModel(
    element: Element,
    private val answers: Map<String, Any>?,
    private val position: Int,
    translator: Map<String, String>,
    private val callBack: FormViewAdapterCallBack
) : MvrBaseViewModel() {
    /**
     * Latest accepted answer; it starts from the saved answers in init and is replaced by the view
     * holder as the user types or when the field is hidden.
     */
    private var currentAnswer = PhoneNumber()
    /**
     * Spinner position to restore on bind; it stays 0 when the element lists no allowed country
     * codes.
     */
    private var savedIndexValue = 0
    var width = ""
    var hint: String? = null
    var listOfCountryCodes: MutableList<String> = mutableListOf()

    init {
        super.translatorMap = HashMap(translator)
        // The translated label is used only when the tag can be translated; a missing translation
        // falls back to the raw label, and a missing label to an empty string.
        label = canBeTranslated(element.labelTranslationTag).let {
            if (it) translator[element.labelTranslationTag] ?: element.label ?: "" else element.label
                ?: ""
        }
        baseHiddenState = element.hidden ?: false
        required = element.required ?: false
        type = element.type
        id = element.id
        disabled = element.disabled ?: false
        hidden = element.hidden ?: false
        hasCondition = !element.conditions.isNullOrEmpty()
        width = element.width ?: ""
        // hint stays null when the element has none, which makes the holder show the label in its
        // place.
        if (element.hint != null) {
            hint = if (canBeTranslated(element.hintTranslationTag))
                translator[element.hintTranslationTag] ?: element.hint ?: ""
            else
                element.hint ?: ""
        }
        //getting saved data
        currentAnswer = getSavedAnswer()
        // The saved prefix is looked up among the allowed codes so the spinner reopens on the
        // saved country.
        element.allowedCountryCodes?.let { countryCodes ->
            listOfCountryCodes.addAll(countryCodes)
            savedIndexValue = listOfCountryCodes.indexOf(currentAnswer.countryPrefix)
        }
    }

    /**
     * Returns the answer stored under this element's id only when it is already a PhoneNumber; a
     * null map, a missing key or a value of another type gives a PhoneNumber with both parts
     * empty.
     */
    private fun getSavedAnswer(): PhoneNumber {
        val userAnswer = answers?.get(this.id)
        return if (userAnswer is PhoneNumber)
            userAnswer
        else PhoneNumber("", "")
    }

    /**
     * Counts as answered only when both the number and the country prefix are non-empty, so a
     * number with no selected code is not provided.
     */
    override fun isAnswerProvided(): Boolean {
        return !currentAnswer.number.isNullOrEmpty() && !currentAnswer.countryPrefix.isNullOrEmpty()
    }

    override fun getUserAnswerAsString(): Any? {
        return currentAnswer.toJson()
    }

    override fun updateUi() {
        callBack.refreshElement(position)
    }

    class PhoneNumberViewHolder(itemView: View) : GeneralBaseViewHolder(itemView) {
        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var asterisk: TextView = itemView.findViewById(R.id.red_asterisk)
        var label: TextView = itemView.findViewById(R.id.spinner_label)
        var spinner: Spinner = itemView.findViewById(R.id.country_code_spinner)
        var phoneNumber: EditText = itemView.findViewById(R.id.phone_number)

        override fun setView(
            viewModel: MvrBaseViewModel?,
            savedAnswers: Map<String, Any>?,
            translationMap: Map<String, String>,
            callBack: UserUpdateAnswerCallBack?
        ) {
            // The cast assumes the adapter passes a PhoneNumberViewModel; a hidden field collapses
            // to zero size, stops being required and drops its answer and spinner index.
            if ((viewModel as PhoneNumberViewModel).hidden) {
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                viewModel.required = false
                viewModel.currentAnswer = PhoneNumber()
                viewModel.savedIndexValue = 0
            } else {

                container.visibility = View.VISIBLE
                container.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // When a hint is present, it replaces the label both in the label view and in the
                // input's hint.
                if (viewModel.hint != null) {
                    phoneNumber.hint = viewModel.hint
                    label.text = viewModel.hint
                } else {
                    phoneNumber.hint = viewModel.label
                    label.text = viewModel.label
                }

                asterisk.visibility = View.GONE
                showTextColor(label, viewModel.labelColor)
                // The adapter is rebuilt on each bind from the view model's code list, and then
                // the saved index and number are restored.
                val adapter = ArrayAdapter(
                    this.itemView.context,
                    android.R.layout.simple_spinner_dropdown_item,
                    viewModel.listOfCountryCodes
                )
                spinner.adapter = adapter
                spinner.setSelection(viewModel.savedIndexValue)
                phoneNumber.setText(viewModel.currentAnswer.number)

                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                        // empty function
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // empty function
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        // Only a valid number replaces the answer, and invalid text leaves the
                        // last valid answer in place; deleting the number removes the answer. The
                        // prefix is read from the spinner here, when the text or the country code
                        // changes.
                        if (Util.isPhoneNumberValid(phoneNumber.text.toString())) {
                            // selectedItem is null when the spinner holds no codes; the null
                            // prefix then makes isAnswerProvided return false.
                            viewModel.currentAnswer =
                                PhoneNumber(
                                    spinner.selectedItem?.toString(),
                                    phoneNumber.text.toString()
                                )//update the currentAnswer container

                            // Keeping the position lets the next bind restore the same country.
                            viewModel.savedIndexValue = spinner.selectedItemPosition

                            callBack?.userUpdateAnswer(
                                viewModel.currentAnswer.toJson(),
                                viewModel.id,
                                viewModel.isAnswerProvided()
                            )
                        } else if (phoneNumber.text.isEmpty()) {
                            viewModel.currentAnswer = PhoneNumber()
                            callBack?.userUpdateAnswer(null, viewModel.id, false)
                        }
                    }
                }
                phoneNumber.addTextChangedListener(watcher)
                // Choosing a country reruns the watcher on the current text instead of building
                // the answer here, so a code change while the text is invalid leaves the answer
                // unchanged.
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                        watcher.afterTextChanged(phoneNumber.text)
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                        // empty function
                    }
                }

            }
        }


    }
}
