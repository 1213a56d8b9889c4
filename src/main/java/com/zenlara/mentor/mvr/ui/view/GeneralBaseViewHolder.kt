/*
 * Base holder for form rows. Each subclass fills its views in setView from a view model, the saved
 * answers, a translation map and an optional answer callback. The shared helpers here toggle the
 * red error border, map a hidden flag to a visibility value, and collapse or restore a view's size
 * and margins.
 */
package com.zenlara.mentor.mvr.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util

abstract class GeneralBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun setView(
        viewModel: MvrBaseViewModel?,
        savedAnswers: Map<String, Any>?,
        translationMap: Map<String, String>,
        callBack: UserUpdateAnswerCallBack?
    )

    open fun showTextColor(textView: TextView,color :Int?){
        color?.let {
            textView.setTextColor(it)
        }
    }

    /**
     * Switches between the red-stroke, pink-fill error drawable and a grey-stroke rounded
     * drawable; showRedBorderContainer differs only in falling back to a gray background.
     */
    fun showRedBorderItem(container: View, show: Boolean) {

        if (show) {
            container.background =
                MentorValues.getDrawable(R.drawable.round_corner_event_red_stroke_pink_fill_btn)
        } else {
            container.background = MentorValues.getDrawable(R.drawable.round_corner_grey_stroke)
        }
    }

    fun showRedBorderContainer(container: View, show: Boolean) {

        if (show) {
            container.background =
                MentorValues.getDrawable(R.drawable.round_corner_event_red_stroke_pink_fill_btn)
        } else {
            container.background = MentorValues.getDrawable(R.drawable.gray_background)
        }
    }

    fun isHidden(flag: Boolean): Int {
        return if (flag) View.GONE else View.VISIBLE
    }

    /**
     * The view's layoutParams must be MarginLayoutParams, or the cast throws. Hiding zeroes size
     * and margins so the view takes no space; showing restores full width, wrapped height and a 5
     * dp margin above and below.
     */
    fun setViewItemHide(view : View, isHidden : Boolean){
        val params = view.layoutParams as ViewGroup.MarginLayoutParams

        if (isHidden){
            view.visibility = View.GONE
            params.width = 0
            params.height = 0
            params.setMargins(0,0,0,0)

        }else{
            view.visibility = View.VISIBLE
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.setMargins(0, Util.pxFromDp(5), 0, Util.pxFromDp(5))
        }

        // Assigning the params back is what makes the view apply the changed size and margins.
        view.layoutParams = params
    }
}
