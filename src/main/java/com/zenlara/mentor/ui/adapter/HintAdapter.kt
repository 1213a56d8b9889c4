/*
 * Array adapter for a spinner whose last item serves as a hint: the count hides that item.
 * Drop-down rows use the cat_item layout and raise the first ® sign of a label as superscript.
 */
package com.zenlara.mentor.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenlara.mentor.business.R

/**
 * Spinner adapter that hides the last item and superscripts the ® sign
 */
class HintAdapter(context: Context, items: List<String>, theLayoutResId: Int)
    : ArrayAdapter<String>(context, theLayoutResId, items) {
    /**
     * Example: five items give a count of four, so only the first four drop down; an empty list
     * stays at zero.
     */
    override fun getCount(): Int {
        val count = super.getCount()
        // The last item in the list is not displayed. This behaves
        // like a hint in the spinner control.
        return if (count > 0) count - 1 else count
    }

    /**
     * Only drop-down rows go through initView; the closed spinner still uses the layout passed as
     * theLayoutResId.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return initView(position, convertView)
    }

    private fun initView(position: Int, theConvertView: View?): View {
        var convertView = theConvertView
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cat_item, null)
        }
        val textView: TextView = convertView!!.findViewById<View>(R.id.cat_tv) as TextView

        if (getItem(position)!!.contains("®")){
            try {
                var item = SpannableString(getItem(position))
                // Only the first ® is superscripted. If building the span throws, the row falls
                // back to plain text.
                val termsOfUseTextStart = getItem(position)!!.indexOf("®")
                item.setSpan(SuperscriptSpan(), termsOfUseTextStart, termsOfUseTextStart+1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.text = item
            } catch (e: Exception) {
                textView.text = getItem(position)
            }
        } else {
            textView.text = getItem(position)
        }

        return convertView
    }

}
