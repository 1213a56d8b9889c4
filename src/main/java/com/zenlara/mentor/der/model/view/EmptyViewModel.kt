/*
 * Stands in for a form element with no dedicated view: the model copies only id and type, fixes
 * its error text, and the holder shows that text. isAnswerProvided always returns true, so this
 * element never counts as an unanswered answer.
 */
package com.zenlara.mentor.der.model.view

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel

class EmptyViewModel(element: FormElementModel) : BaseViewModel() {

    init {
        id = element.id
        type = element.type
        error = "Not Support"
        hasCondition = false
    }

    override fun isAnswerProvided(): Boolean {
        return true
    }

    override fun updateUi() {
    }

    class EmptyViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var message : TextView  = itemView.findViewById(R.id.text_view)

        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            message.text = viewModel.error
        }
    }
}
