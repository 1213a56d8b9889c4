/*
 * Turns a form element's options, and the multi-select screens linked to them, into a list of
 * selectable items. An item or screen entry is marked selected when its value appears among the
 * answers stored in the session's form data. The init block copies the element's label, flags and
 * id, then reads the saved answers before building the list. updateUi repeats those two steps in
 * the same order, because building the list reads the answers. The nested view holder binds the
 * model to a row: it shows or collapses the container, draws the label and the missing-answer
 * border, and hands the items to an adapter whose callbacks report screen openings and answer
 * changes to the caller.
 */
package com.zenlara.mentor.der.model.view

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.model.form.FormMultiSelectModel
import com.zenlara.mentor.der.model.view.BaseElementViewHolder
import com.zenlara.mentor.der.model.view.BaseViewModel
import com.zenlara.mentor.der.model.view.MultiSelectorItem
import com.zenlara.mentor.der.model.view.ScreenItem
import com.zenlara.mentor.der.ui.adaptor.MultiSelectAdapter
import com.zenlara.mentor.der.ui.custom.PreLoadingLinearLayoutManager
import com.zenlara.mentor.der.ui.storage.DerSession
import android.view.View
import org.apache.log4j.Logger

class MultiSelectViewModel(element: FormElementModel, translator: Map<String, String>, screens: List<FormMultiSelectModel>?) : BaseViewModel() {

    private val logger = Logger.getLogger(MultiSelectViewModel::class.simpleName)

    var element: FormElementModel?
    var optionAnswer: List<String> = emptyList()
    var screens: List<FormMultiSelectModel>? = null

    /**
     * Saved answers keyed by screen id, filled by getSavedAnswers for every entry of
     * screenModelList.
     */
    var screenAnswer = mutableMapOf<String, List<String>>()
    var optionList = mutableListOf<MultiSelectorItem>()

    /**
     * Falls back to an empty list when no screens are passed, so getSavedAnswers can iterate
     * without a null check.
     */
    var screenModelList = listOf<FormMultiSelectModel>()

    override fun isAnswerProvided(): Boolean {
        return optionAnswer.isNotEmpty()
    }

    fun getUserAnswerAsString(): String {
        TODO("Not yet implemented")
    }

    init {
        this.element = element
        this.translator = translator
        baseHiddenState = element.isHidden
        this.screens = screens

        // Uses the translated label when the tag can be translated and the translator holds it;
        // otherwise it uses the element's own label, and only the untranslated branch turns a null
        // label into an empty string.
        label = if (canBeTranslated(element.labelTranslationTag)){
            translator[element.labelTranslationTag] ?: element.label
        }else{
            element.label ?: ""
        }

        screenModelList = screens ?: ArrayList()
        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = !element.conditions.isNullOrEmpty()
        // Runs after id is set, because it reads the element's answer under that id, and before
        // updateUiModel, which computes every selection flag from optionAnswer and screenAnswer.
        getSavedAnswers()
        updateUiModel()
    }

    private fun updateUiModel(){
        optionList.clear()
        // If the element or its options are null, the elvis branch sets error and optionList stays
        // empty after the clear.
        element?.options?.mapIndexed { _, formOptionModel ->
            val formOptionName = getTranslation(formOptionModel.text, formOptionModel.textTranslationTag)
            val formScreenList = mutableListOf<ScreenItem>()
            // Screen entries are collected only for an option with a screen flag and a screen id,
            // by matching that id against each screen's id.
            if (formOptionModel.isHasScreen && formOptionModel.screenId != null){
                screens?.forEachIndexed { _, formMultiSelectModel ->
                    if (formMultiSelectModel.id == formOptionModel.screenId){
                        val selectedValues = screenAnswer[formMultiSelectModel.id]
                        formMultiSelectModel.options.forEachIndexed { index, formMultiSelectOption ->
                            var selected = false
                            selectedValues?.forEachIndexed { _, s ->
                                if (s == formMultiSelectOption.value){
                                    selected = true
                                }
                            }

                            val itemName = getTranslation(formMultiSelectOption.text, formMultiSelectOption.textTranslationTag)
                            // Inserted at the entry's position within its screen's options, which
                            // for one matching screen keeps the screen's own order.
                            formScreenList.add(index, ScreenItem(itemName, formMultiSelectOption.value, selected))
                        }
                    }
                }
            }

            // An option is selected when any saved answer equals its value, e.g. saved answers a
            // and c mark options a and c but not b.
            var result = false
            optionAnswer.forEachIndexed { _, s ->
                if (s == formOptionModel.value)
                    result = true
            }
            optionList.add(MultiSelectorItem(formOptionName, formOptionModel.value, formOptionModel.isHasScreen, formOptionModel.screenId, result, formScreenList))
        }
            ?: run { error = "select option is null" }

    }

    private fun getSavedAnswers() {
        optionAnswer = ArrayList()
        screenAnswer.clear()
        optionAnswer = readListAnswer(id)
        screenModelList.forEach {
            val key = it.id
            val value = readListAnswer(key)
            screenAnswer[key] = value
        }
    }

    /**
     * Returns the value stored under itemId in the session form data as a list of strings. A
     * missing key gives an empty list, and any exception while reading is logged and also gives an
     * empty list.
     */
    private fun readListAnswer(itemId: String): List<String> {
        val forms = DerSession.lastUpdateData.formData
        return try {
            if(forms.containsKey(itemId)){
                forms[itemId] as List<String>
            }else emptyList()
        }catch (e : Exception){
            logger.error("Failed to read the main category ${e.localizedMessage}")
            emptyList()
        }
    }

    /**
     * Rereads the session answers before rebuilding, so the items reflect the latest stored form
     * data.
     */
    override fun updateUi(){
        getSavedAnswers()
        updateUiModel()
    }

    class MultiSelectViewHolder(itemView: android.view.View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger(MultiSelectViewHolder::class.java.simpleName)
        var container: LinearLayout = itemView.findViewById(R.id.element_container)
        var label: TextView = itemView.findViewById(R.id.multi_select_label)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.multi_select_recyclerview)

        override fun setView(
            viewModel: BaseViewModel,
            callBack: UserUpdateAnswerCallBack?
        ) {
            val currentItem = viewModel as com.zenlara.mentor.der.model.view.MultiSelectViewModel

            //Hide the view if this question is hidden
            if (currentItem.hidden) {
                // GONE together with zero-size layout params collapses the row, so a hidden
                // question takes no space.
                container.visibility = View.GONE
                showRedBorderItem(recyclerView,false)
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
            } else {
                container.visibility = View.VISIBLE
                // Restores full width and wrapped height, undoing a zero size that an earlier
                // hidden binding may have left on this recycled holder.
                container.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            label.text = currentItem.label
            showTextColor(label, currentItem.labelColor)

            if (viewModel.showRedBorderBecauseAnswerMissing()) {
                showRedBorderItem(recyclerView,true)
            } else {
                showRedBorderItem(recyclerView, false)
            }

            // A new layout manager and adapter are created on every bind, built from the model's
            // current optionList.
            val mLayoutManager = PreLoadingLinearLayoutManager(container.context, RecyclerView.VERTICAL, false)
            mLayoutManager.setPages(4)

            recyclerView.layoutManager = mLayoutManager
            val adaptor = MultiSelectAdapter(
                currentItem.id,
                currentItem.optionList,
                object : MultiSelectAdapter.MultiSelectCallback{
                    override fun openScreenView(currentOption: MultiSelectorItem) {
                        // Clears the border before asking the caller to open the sub list for the
                        // chosen option.
                        showRedBorderItem(recyclerView,false)
                        callBack?.openSubList(currentItem, currentOption)
                    }

                    override fun updateAnswer(items: List<MultiSelectorItem>) {
                        // Stores a copy of the adapter's items, so a later rebind shows the
                        // changed selection until updateUi rebuilds the list from the saved
                        // answers.
                        currentItem.optionList = items.toMutableList()
                        showRedBorderItem(recyclerView,false)
                        callBack?.userUpdateAnswer(getUserAnswer() , currentItem.id)
                    }

                }
            )
            recyclerView.adapter = adaptor

        }

        private fun getUserAnswer(): String {
            return ""
        }

    }

}
