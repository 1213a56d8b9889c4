/*
 * Models a multiple-choice form element whose answer is the list of selected option values. The
 * view model copies the element's settings, builds a translated option list and loads the saved
 * selection for its id. The holder binds the options to a nested RecyclerView through
 * MultiCheckBoxAdapter. Each check change edits the model's currentAnswers, keeps them in option
 * order and reports them through UserUpdateAnswerCallBack. updateUi asks the owning adapter
 * callback to refresh this element's row.
 */
package com.zenlara.mentor.mvr.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.ui.custom.PreLoadingLinearLayoutManager
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.data.entity.Option
import com.zenlara.mentor.mvr.ui.adapter.FormViewAdapterCallBack
import com.zenlara.mentor.mvr.ui.adapter.MultiCheckBoxAdapter

import org.apache.log4j.Logger

/**
 * answers is the saved answer map, read once in init; position is the row index that updateUi
 * hands to refreshElement.
 */
class MultiCheckBoxViewModel(
    element: Element,
    private val answers: Map<String, Any>?,
    private val position: Int,
    translator: Map<String, String>,
    private val callBack: FormViewAdapterCallBack
) : MvrBaseViewModel() {

    private val logger = Logger.getLogger("MultiCheckBoxViewModel")

    var optionList: MutableList<Option> = mutableListOf()
    /**
     * Holds the selected option values; isAnswerProvided is true once it holds at least one value.
     */
    private var currentAnswers: MutableList<String> = mutableListOf()
    var width: String? = ""

    init {
        this.baseHiddenState = element.hidden ?: false
        translatorMap = HashMap(translator)
        label = if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label ?: ""
        } else {
            element.label ?: ""
        }
        // Unlike HtmlViewModel, required defaults to false here.
        required = element.required ?: false
        type = element.type
        id = element.id
        disabled = element.disabled ?: false
        hidden = element.hidden ?: false
        this.hasCondition = !element.conditions.isNullOrEmpty()

        width = element.width

        // setOptions must run after translatorMap is assigned, because the option texts are looked
        // up in it.
        setOptions(element)
        currentAnswers = getSavedAnswers()
    }

    private fun setOptions(element: Element) {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // options.
        optionList.clear()
        element.options?.forEach {
            val optionText = if (canBeTranslated(it.textTranslationTag)) {
                translatorMap[it.textTranslationTag] ?: it.text ?: ""
            } else {
                it.text ?: ""
            }
            // A new Option is built for each entry, so only the shown text changes while tag,
            // value, hasScreen and screenId carry over.
            optionList.add(
                Option(
                    optionText,
                    it.textTranslationTag,
                    it.value,
                    it.hasScreen,
                    it.screenId
                )
            )
        }
    }

    private fun getSavedAnswers(): MutableList<String> {
        // With no map, no entry for this id, or a null entry, the result is an empty list. A
        // present entry is cast to a list of strings, so the model edits that same list object
        // rather than a copy.
        return if (answers != null && answers.containsKey(this.id)) {
            answers[this.id] as MutableList<String>? ?: mutableListOf()
        } else {
            mutableListOf()
        }
    }

    override fun isAnswerProvided(): Boolean {
        return !currentAnswers.isNullOrEmpty()
    }

    override fun getUserAnswerAsString(): String? {
        // For example, selected values a and c give "a, c"; no selection gives an empty string,
        // not null.
        return currentAnswers.joinToString()
    }

    override fun updateUi() {
        callBack.refreshElement(position)
    }

    class MultiCheckBoxViewHolder(itemView: View) : GeneralBaseViewHolder(itemView) {

        private val logger = Logger.getLogger(MultiCheckBoxViewHolder::class.java.simpleName)

        var container: LinearLayout = itemView.findViewById(R.id.element_container)
        var label: TextView = itemView.findViewById(R.id.checkbox_label_text)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.multi_checkbox_recyclerview)

        override fun setView(
            viewModel: MvrBaseViewModel?,
            savedAnswers: Map<String, Any>?,
            translationMap: Map<String, String>,
            callBack: UserUpdateAnswerCallBack?
        ) {
            // The cast requires this holder to be bound only to a MultiCheckBoxViewModel.
            val currentViewModel = viewModel as MultiCheckBoxViewModel
            label.text = currentViewModel.label

            if (currentViewModel.hidden) {
                container.visibility = View.GONE
                // A hidden element loses its selection: currentAnswers becomes a new empty list,
                // and that empty answer is reported at once with provided set to false.
                currentViewModel.currentAnswers = mutableListOf()
                showRedBorderItem(recyclerView, false)
                container.layoutParams = LinearLayout.LayoutParams(0,0)

                callBack?.userUpdateAnswer(
                    currentViewModel.currentAnswers,
                    currentViewModel.id,
                    currentViewModel.isAnswerProvided()
                )
            } else {
                container.visibility = View.VISIBLE
                container.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // This also runs for hidden rows after the border was cleared above, so the final
            // border always comes from showRedBorderBecauseAnswerMissing.
            if (currentViewModel.showRedBorderBecauseAnswerMissing()) {
                showRedBorderItem(recyclerView, true)
            } else {
                showRedBorderItem(recyclerView, false)
            }

            // A new layout manager and adapter are created on every bind, so the nested rows
            // always show the current optionList.
            recyclerView.layoutManager =
                PreLoadingLinearLayoutManager(container.context, LinearLayoutManager.VERTICAL, false)
                    .apply {
                        setPages(4)
                    }

            recyclerView.adapter = MultiCheckBoxAdapter(
                currentViewModel.optionList,
                object : MultiCheckBoxAdapter.OnCheckBoxStateChangedListener {
                    // The model is updated before the callback, so the reported list and provided
                    // flag already include this change.
                    override fun onCheckBoxChecked(option: Option, isChecked: Boolean) {
                        updateAnswers(isChecked, currentViewModel, option)
                        callBack?.userUpdateAnswer(
                            currentViewModel.currentAnswers,
                            currentViewModel.id,
                            viewModel.isAnswerProvided()
                        )
                    }
                }
            )

        }

        private fun updateAnswers(
            isChecked: Boolean,
            currentViewModel: MultiCheckBoxViewModel,
            option: Option
        ) {

            // Checking appends the option's value, which must be non-null or the !! throws.
            // Unchecking removes the first equal value and does nothing if that value is absent.
            if (isChecked) {
                currentViewModel.currentAnswers.add(option.value!!)
            } else {
                currentViewModel.currentAnswers.remove(option.value)
            }

            // Keep the answers in the same order as the options they belong to
            if (currentViewModel.currentAnswers.size > 1) {
                // For options a, b and c checked in the order c then a, the list becomes [a, c]. A
                // value not found among the options gets index -1 and sorts first.
                currentViewModel.currentAnswers.sortBy { answer ->
                    currentViewModel.optionList.indexOfFirst { it.value == answer }
                }
            }
        }

    }
}
