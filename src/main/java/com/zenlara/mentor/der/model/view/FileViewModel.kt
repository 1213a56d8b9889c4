/*
 * Backs a file or photo upload element in the form. The model fills its label, flags and hint from
 * a FormElementModel, translating through the translator map where allowed. It then mirrors the
 * session's saved upload ids into the photo list shared through SessionManager. FileViewHolder
 * binds the model to a button and a RecyclerView over that shared list. It forwards taking,
 * showing and deleting photos to UserUpdateAnswerCallBack. The photo list is session state rather
 * than model state, so every holder bind reads whatever getSavedAnswer and the callbacks have left
 * in it.
 */
package com.zenlara.mentor.der.model.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.FormElementModel
import com.zenlara.mentor.der.model.form.PhotoItemModel
import com.zenlara.mentor.der.ui.adaptor.FormPhotoListAdapter
import com.zenlara.mentor.der.ui.custom.PreLoadingLinearLayoutManager
import com.zenlara.mentor.der.ui.storage.DerSession
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger

class FileViewModel(element: FormElementModel, translator: Map<String, String>) : BaseViewModel() {

    /**
     * Ids of the driver uploads last read from DerSession, refreshed on each getSavedAnswer call.
     */
    var savedPhotoId: List<String>? = null

    private val logger = Logger.getLogger(FileViewModel::class.java.simpleName)

    var showHint = false
    var hint: String? = null
    init {

        this.translator = translator

        label = if (canBeTranslated(element.labelTranslationTag)) translator[element.labelTranslationTag] ?: element.label!! else  element.label ?: ""
        required = element.isRequired
        type = element.type
        id = element.id
        disabled = element.isDisabled
        hidden = element.isHidden
        hasCondition = !element.conditions.isNullOrEmpty()
        setLabelAndHintColor(element)
        showHint = !element.hint.isNullOrEmpty()
        // Hint stays null when the element has none; with translation the map lookup can also give
        // null.
        if(element?.hint != null){
            hint = if (canBeTranslated(element.hintTranslationTag)) translator[element.hintTranslationTag] else element.hint
        }

        // Must run after the fields above so the shared photo list already matches saved uploads
        // before the first bind.
        getSavedAnswer()
    }


    /**
     * Judged from the session's driver uploads, not from the shared photo list, so photos that are
     * listed but not yet recorded as uploads do not count.
     */
    override fun isAnswerProvided(): Boolean {
        val fileName: List<String> = DerSession.lastUpdateData.getDriverUploads()
        return fileName.isNotEmpty()
    }

    /**
     * Each saved upload id is appended to the shared photo list only when no existing photo has
     * that submitId. Repeated calls from init and updateUi therefore skip ids already matched. For
     * example, with uploads ["a","b"] and a list holding submitId "a", only "b" gets a new item.
     * That item takes the current newPhotoName, and increasePhotoIndex then advances it for the
     * next one.
     */
    private fun getSavedAnswer(){
        savedPhotoId = DerSession.lastUpdateData.getDriverUploads()
        //create list item
        if (savedPhotoId != null) {
            for (item in savedPhotoId!!) {
                var found = false
                for (pm in SessionManager.getInstance().derUserDerPhotoList.photoList) {
                    if (pm.submitId == item) {
                        found = true //it is already in the list
                    }
                }
                if (!found) {
                    SessionManager.getInstance().derUserDerPhotoList.photoList.add(PhotoItemModel(SessionManager.getInstance().derUserDerPhotoList.newPhotoName,
                        item,
                        false))
                    SessionManager.getInstance().derUserDerPhotoList.increasePhotoIndex()
                }
            }
        }
    }
    override fun updateUi() {
        getSavedAnswer()
    }

    class FileViewHolder(itemView: View) : BaseElementViewHolder(itemView) {
        private val logger = Logger.getLogger(FileViewModel.FileViewHolder::class.java.simpleName)

        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var hint: TextView = itemView.findViewById(R.id.file_hint)
        var answerContainer: ConstraintLayout = itemView.findViewById(R.id.answer_content)
        var fileButton: Button = itemView.findViewById(R.id.file_label)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.photo_list)


        override fun setView(viewModel: BaseViewModel, callBack: UserUpdateAnswerCallBack?) {
            // The adapter binds this holder only to FileViewModel; any other model type throws
            // here.
            val fileViewModel = viewModel as FileViewModel
            //hidden
            if (fileViewModel.hidden) {
                container.visibility = View.GONE
                showRedBorderContainer(container, false)
                // Zero-size params make the hidden row take no space; the visible branch restores
                // full width and wrapped height.
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
            } else {
                container.visibility = View.VISIBLE
                container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }

            hint.text = fileViewModel.hint
            hint.visibility = isHidden(!fileViewModel.showHint)
            fileButton.text = fileViewModel.label
            //-----for label has asterisk
            try {
                val str = SpannableString(fileViewModel.label)
                val start = fileViewModel.label!!.indexOf("*")
                str.setSpan(SuperscriptSpan(), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                str.setSpan(ForegroundColorSpan(Color.RED), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                fileButton.text = str
            }catch (ex: Exception){
                fileButton.text = fileViewModel.label
            }

            fileButton.background =
                if (fileViewModel.disabled) MentorValues.getDrawable(R.drawable.round_corner_grey_btn) else MentorValues.getDrawable(R.drawable.dark_blue_button_with_corner)
            fileButton.isEnabled = !fileViewModel.disabled

            showTextColor(hint, fileViewModel.hintColor)

            //red border
            if(fileViewModel.showRedBorderBecauseAnswerMissing()) {
                showRedBorderContainer(answerContainer, true)
            } else {
                showRedBorderContainer(answerContainer, false)
            }

            //action to update data
            fileButton.setOnClickListener {
                showRedBorderContainer(answerContainer, false)
                callBack?.takePhoto(SessionManager.getInstance().derUserDerPhotoList.newPhotoName)
            }
            //recycle list
            val layoutManager = PreLoadingLinearLayoutManager(container.context, LinearLayoutManager.VERTICAL, false)
            layoutManager.setPages(2)
            recyclerView.layoutManager = layoutManager
            val photoListAdapter = FormPhotoListAdapter(SessionManager.getInstance().derUserDerPhotoList.photoList, object : FormPhotoListAdapter.ClickOnPhotoListListener{
                override fun showPhoto(position: Int) {
                    callBack?.showPhoto(position)
                }

                override fun showDeletePhotoOption(position: Int) {
                    callBack?.deletePhoto(position)
                }

            })
            recyclerView.adapter = photoListAdapter

        }
    }
}
