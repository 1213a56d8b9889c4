/*
 * Models a form element that carries only its id, type and a fixed "Not Support" error, with no
 * conditions. It always reports an answer as provided and returns no answer string, so it never
 * holds back the form. Its holder writes that error into the row's text view.
 */
package com.zenlara.mentor.mvr.ui.view

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element

class EmptyViewModel(
    element: Element
) : MvrBaseViewModel() {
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

    override fun getUserAnswerAsString(): String? {
        return null
    }

    class EmptyViewHolder(itemView: View) : GeneralBaseViewHolder(itemView) {
        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var message: TextView = itemView.findViewById(R.id.text_view)

        override fun setView(
            viewModel: MvrBaseViewModel?,
            savedAnswers: Map<String, Any>?,
            translationMap: Map<String, String>,
            callBack: UserUpdateAnswerCallBack?
        ) {
            // A null view model, or an empty error, leaves the text view showing whatever text it
            // already had.
            if (viewModel != null) {
                if (viewModel.error.isNotEmpty()) {
                    message.text = viewModel.error
                }
            }
        }
    }
}
