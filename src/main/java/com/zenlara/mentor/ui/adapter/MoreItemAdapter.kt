/*
 * Supplies the rows of a list of MoreListItem entries, each shown as its title in the
 * more_item_white layout.
 */
package com.zenlara.mentor.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.ui.uimodel.MoreListItem

/**
 * The adapter for more tab item
 */
class MoreItemAdapter(activity: Activity, mMoreItems: List<MoreListItem>) : BaseAdapter() {
    private val mInflater: LayoutInflater
    internal var mMoreItems: List<MoreListItem>

    init {
        this.mMoreItems = mMoreItems
        mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }

    override fun getCount(): Int {
        return mMoreItems.size
    }

    /**
     * Returns null for an empty list. Otherwise the index is not range-checked, so an out-of-range
     * location throws.
     */
    override fun getItem(location: Int): Any? {
        return if (mMoreItems.isNotEmpty()) mMoreItems[location] else null
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(location: Int): Long {
        return 0
    }

    class ViewHolder {
        var title: TextView? = null

    }

    /**
     * A new view gets a ViewHolder stored in its tag, and a recycled view gets its holder back
     * from the tag, so findViewById runs only once per row view.
     */
    override fun getView(position: Int, theConvertView: View?, parent: ViewGroup): View {
        var convertView = theConvertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.more_item_white, parent, false)
            holder = ViewHolder()
            holder.title = convertView!!.findViewById<View>(R.id.more_item_title) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        holder.title!!.text = (getItem(position) as MoreListItem).title
        return convertView
    }

}
