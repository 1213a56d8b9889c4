/*
 * Shows a form as a RecyclerView with one row per Element, picking the layout, view holder and
 * view model from the element's type. setData supplies the elements, a translation map and the
 * shared answer map, and it must run before rows are drawn because every bind reads them. Editable
 * rows report changes through an inner callback into updateItemAnswer, which records the answer in
 * the shared map and forwards it to the constructor callback. View models also receive the adapter
 * as a FormViewAdapterCallBack so they can trigger refreshElement for their own row.
 */
package com.zenlara.mentor.mvr.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element
import com.zenlara.mentor.mvr.ui.view.EmptyViewModel
import com.zenlara.mentor.mvr.ui.view.GeneralBaseViewHolder
import com.zenlara.mentor.mvr.ui.view.HtmlViewModel
import com.zenlara.mentor.mvr.ui.view.MultiCheckBoxViewModel
import com.zenlara.mentor.mvr.ui.view.PhoneNumberViewModel
import com.zenlara.mentor.mvr.ui.view.SelectViewModel
import com.zenlara.mentor.mvr.ui.view.TextBoxViewModel
import com.zenlara.mentor.mvr.ui.view.UserUpdateAnswerCallBack
import com.zenlara.mentor.mvr.utils.FormElementType
import org.apache.log4j.Logger

class FromViewAdapter(private val callBack: UserUpdateAnswerCallBack) : RecyclerView.Adapter<GeneralBaseViewHolder>(), FormViewAdapterCallBack {
    companion object {
        private val logger = Logger.getLogger("FromViewAdapter")
    }

    private var elements: List<Element> = ArrayList()
    private var translationMap: Map<String, String> = HashMap()
    /**
     * Shared with every view model and written by updateItemAnswer, keyed by item id.
     */
    private var answers: MutableMap<String, Any>? = HashMap()

    fun setData(elements: List<Element>, translationMap: Map<String, String>, answers: Map<String, Any>?) {
        this.elements = elements
        this.translationMap = translationMap
        // The cast keeps the caller's map instance, so answers recorded later land in that same
        // map; the map therefore has to be mutable at runtime.
        this.answers = answers as MutableMap<String, Any>?
        notifyDataSetChanged()
    }

    /**
     * TEXT_BOX, HTML, CHECK_BOX, PHONE_NUMBER and SELECT each get their own layout and holder,
     * while NOT_SUPPORTED and any other type fall back to the empty item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralBaseViewHolder {
        // The view type is the element position, see getItemViewType()
        return when (FormElementType.getType(elements[viewType].type)) {
            FormElementType.NOT_SUPPORTED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_empty_item, parent, false)
                EmptyViewModel.EmptyViewHolder(view)
            }
            FormElementType.TEXT_BOX -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_text_box_item, parent, false)
                TextBoxViewModel.TextBoxViewHolder(view)
            }
            FormElementType.HTML -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_html_item, parent, false)
                HtmlViewModel.HtmlViewHolder(view)
            }
            FormElementType.CHECK_BOX -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_multi_checkbox, parent, false)
                MultiCheckBoxViewModel.MultiCheckBoxViewHolder(view)
            }
            FormElementType.PHONE_NUMBER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_phone_number_item, parent, false)
                PhoneNumberViewModel.PhoneNumberViewHolder(view)
            }
            FormElementType.SELECT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_select_item, parent, false)
                SelectViewModel.SelectViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_empty_item, parent, false)
                EmptyViewModel.EmptyViewHolder(view)
            }
        }
    }

    override fun getItemCount() = elements.size

    /**
     * Builds a fresh view model for the element at position on every bind and hands it to the
     * holder along with the current answers and translations.
     */
    override fun onBindViewHolder(holder: GeneralBaseViewHolder, position: Int) {
        when (FormElementType.getType(elements[position].type)) {
            FormElementType.NOT_SUPPORTED -> {
                // Unsupported elements take no input, so no answer callback is passed.
                holder.setView(
                    EmptyViewModel(elements[position]),
                    answers,
                    translationMap,
                    null
                )
            }
            FormElementType.TEXT_BOX -> {
                // The view model gets the row position and this adapter so it can ask for its own
                // row to be redrawn; the callback object routes user edits to updateItemAnswer.
                holder.setView(
                    TextBoxViewModel(
                        elements[position],
                        answers,
                        position,
                        translationMap,
                        this as FormViewAdapterCallBack
                    ),
                    answers,
                    translationMap,
                    object : UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(
                            newAnswer: Any?,
                            currentItemId: String,
                            isAnswerProvided: Boolean
                        ) {
                            updateItemAnswer(currentItemId, newAnswer, isAnswerProvided)
                        }
                    }

                )
            }
            FormElementType.HTML -> {
                // HTML rows are display only and get no answer callback.
                holder.setView(HtmlViewModel(elements[position], translationMap),
                    answers,
                    translationMap,
                    null
                )
            }


            FormElementType.CHECK_BOX -> {
                holder.setView(
                    MultiCheckBoxViewModel(
                        elements[position],
                        answers,
                        position,
                        translationMap,
                        this as FormViewAdapterCallBack
                    ),
                    answers,
                    translationMap,
                    object :
                        UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(
                            newAnswer: Any?,
                            currentItemId: String,
                            isAnswerProvided: Boolean
                        ) {
                            updateItemAnswer(currentItemId, newAnswer, isAnswerProvided)
                        }
                    }
                )
            }

            FormElementType.PHONE_NUMBER -> {
                holder.setView(
                    PhoneNumberViewModel(
                        elements[position],
                        answers,
                        position,
                        translationMap,
                        this as FormViewAdapterCallBack
                    ),
                    answers,
                    translationMap,
                    object :
                        UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(
                            newAnswer: Any?,
                            currentItemId: String,
                            isAnswerProvided: Boolean
                        ) {
                            updateItemAnswer(currentItemId, newAnswer, isAnswerProvided)
                        }
                    }
                )
            }

            FormElementType.SELECT -> {
                holder.setView(
                    SelectViewModel(
                        elements[position],
                        answers,
                        position,
                        translationMap,
                        this as FormViewAdapterCallBack
                    ),
                    answers,
                    translationMap,
                    object :
                        UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(
                            newAnswer: Any?,
                            currentItemId: String,
                            isAnswerProvided: Boolean
                        ) {
                            updateItemAnswer(currentItemId, newAnswer, isAnswerProvided)
                        }
                    }
                )
            }
            else -> {
                // Unrecognized types get a callback that ignores every update.
                holder.setView(
                    EmptyViewModel(elements[position]),
                    answers,
                    translationMap,
                    object : UserUpdateAnswerCallBack {
                        override fun userUpdateAnswer(
                            newAnswer: Any?,
                            currentItemId: String,
                            isAnswerProvided: Boolean
                        ) {
                        }
                    }
                )
            }
        }
    }

    /**
     * Stores a null answer as empty text but forwards the original value, so for a cleared field
     * the map holds "" while callBack receives null together with isAnswerProvided.
     */
    private fun updateItemAnswer(
        currentItemId: String,
        newAnswer: Any?,
        isAnswerProvided: Boolean
    ) {
        answers!![currentItemId] = newAnswer ?: ""
        callBack.userUpdateAnswer(
            newAnswer,
            currentItemId,
            isAnswerProvided
        )
    }

    /**
     * notifyItemChanged makes RecyclerView rebind the row, which builds a new view model from the
     * current answers. RecyclerView throws if this is called during layout or scrolling, so the
     * failure is logged and that refresh is dropped.
     */
    override fun refreshElement(row: Int) {
        try {
            this.notifyItemChanged(row)
        } catch (e: Exception) {
            logger.error("Failed to update Ui in Row: $row, ${e.localizedMessage}")
        }
    }

    /**
     * Uses the position as the item id, so ids follow row order rather than element identity.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, which lets onCreateViewHolder look up the element by
     * view type; as a result, holders are reused only for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
