/*
 * Backs a ListView-style widget with a fixed list of strings. Each row shows one string and
 * reports taps on its container to the given ClickListener with that string. getView reuses a
 * recycled row when one is passed and otherwise inflates the feedback row layout.
 */
package com.zenlara.mentor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlara.mentor.business.R

class SupportActivityAdapter(
    private val items: List<String>,
    private val clickListener: ClickListener
) : BaseAdapter() {
    override fun getCount(): Int {
        // An empty list yields zero rows.
        return if (items.isNullOrEmpty()) 0 else items.size
    }

    override fun getItem(position: Int): Any? {
        // Returns null for an empty list, and otherwise the string at that index.
        return if (items.isEmpty()) null else items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, column: View?, parent: ViewGroup?): View {
        // A recycled view is reused as is. Only when none is given is the layout inflated, with
        // attachToRoot false.
        val view: View = column
            ?: (parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.feedback_list_item,
                parent,
                false
            )
        val item = view.findViewById<RelativeLayout>(R.id.item)

        // The listener is replaced on every bind, so a recycled row reports the string for its
        // current position.
        item?.setOnClickListener {
           clickListener.itemClicked(items[position])
        }

        val text = view.findViewById<TextView>(R.id.feedback_text)
        // If the row has no view with this id, the text is skipped.
        text?.text = items[position]

        return view
    }

}
