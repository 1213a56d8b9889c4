package com.zenlara.mentor.util.uiutil

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ListView
import android.widget.RelativeLayout

object ListViewUtil {
    /**** Method for Setting the Height of the ListView dynamically. */
    fun setListViewHeightBasedOnChildren(listView: ListView) {

        val listAdapter = listView.adapter ?: return

        // Padding is counted here but not in the other two helpers.
        var totalHeight = listView.paddingTop + listView.paddingBottom
        // Rows are measured at most as wide as the list, so wrapped text gets its real height.
        // Before the first layout the width is 0, and the rows are measured unbounded.
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width,
                if (listView.width > 0) View.MeasureSpec.AT_MOST else View.MeasureSpec.UNSPECIFIED)
        for (i in 0 until listAdapter.count) {
            val listItem = listAdapter.getView(i, null, listView)
            if (listItem != null) {
                // This next line is needed before you measure
                listItem.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                listItem.measure(desiredWidth, 0)
                totalHeight += listItem.measuredHeight
            }
        }

        val params = listView.layoutParams
        // There are n rows and n - 1 dividers. For example, 3 rows of 100 px with 2 px dividers
        // give 304 px plus padding.
        params.height = totalHeight + listView.dividerHeight * maxOf(0, listAdapter.count - 1)
        listView.layoutParams = params
        listView.requestLayout()
    }

    fun setMoreListViewHeightBasedOnChildren(listView: ListView) {
        val listAdapter = listView.adapter ?: return

        var totalHeight = 0
        var mView: View?
        for (i in 0 until listAdapter.count) {
            mView = listAdapter.getView(i, null, listView)
            // A measure spec of 0 is UNSPECIFIED in both directions, so wrapping text is measured
            // as one line.
            mView.measure(0, 0)
            totalHeight += mView.measuredHeight
        }

        val params = listView.layoutParams
        params.height = totalHeight + listView.dividerHeight * maxOf(0, listAdapter.count - 1)
        listView.layoutParams = params
        listView.requestLayout()
    }

    fun getListHeightBasedOnChildren(expandableListView: ExpandableListView): Int {

        // With no adapter the height is 0. Dividers and padding are not added.
        val listAdapter = expandableListView.adapter ?: return 0

        var totalHeight = 0
        for (i in 0 until listAdapter.count) {
            val listItem = listAdapter.getView(i, null, expandableListView)
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }

        return totalHeight
    }
}
