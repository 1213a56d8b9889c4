/*
 * Turns a form group into a heading row that takes no answer. HeaderViewModel takes its label from
 * the group's translated name or its raw group name, and it always reports an answer, so it never
 * counts as missing. HeaderViewHolder only applies the hidden flag and the label text.
 */
package com.zenlara.mentor.der.model.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormGroupModel

class HeaderViewModel(element : FormGroupModel, translator : Map<String, String>) : BaseViewModel() {

    init {
        type = "groupname"
        this.translator = translator
        // The raw groupName is asserted non-null on both branches, so a group without a name fails
        // here unless its translation tag resolves.
        label = if (canBeTranslated(element.nameTranslationTag)) {
            translator[element.nameTranslationTag] ?: element.groupName!!
        } else {
            element.groupName!!
        }
        hasCondition = (element.conditions != null) && element.conditions!!.isNotEmpty()
    }

    override fun isAnswerProvided(): Boolean {
        return true
    }

    /**
     * Nothing to refresh, because a header reads no saved answer from the session.
     */
    override fun updateUi() {

    }

    class HeaderViewHolder(itemView : View) : BaseElementViewHolder(itemView) {
        var container : ConstraintLayout
        var label : TextView

        init {
            container = itemView.findViewById(R.id.element_container)
            label = itemView.findViewById(R.id.text_view)
        }

        override fun setView(
            viewModel: BaseViewModel,
            callBack: BaseElementViewHolder.UserUpdateAnswerCallBack?
        ) {
            val model = viewModel as HeaderViewModel
            setViewItemHide(container, model.hidden)
            label.text = viewModel.label
        }
    }
}
