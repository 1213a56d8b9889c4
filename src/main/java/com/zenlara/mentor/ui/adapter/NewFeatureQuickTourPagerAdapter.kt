/*
 * Pages through a fixed array of layout resource ids, inflating one layout per page and removing
 * it when the pager drops that page.
 */
package com.zenlara.mentor.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import org.apache.log4j.Logger

class NewFeatureQuickTourPagerAdapter (context: Activity, data: Array<Int>) : PagerAdapter() {
    private val logger = Logger.getLogger(NewFeatureQuickTourPagerAdapter::class.java.simpleName)

    private var mContext: Activity = context
    private var mData: Array<Int> = data
    /**
     * The constructor throws ClassCastException unless the activity implements
     * NewFeatureAdaptorInterface.
     */
    private var callBack : NewFeatureAdaptorInterface = context as NewFeatureAdaptorInterface

    override fun instantiateItem(collection: ViewGroup, position: Int): ViewGroup {
        val resId = mData[position]
        val inflatedView = LayoutInflater.from(mContext).inflate(resId, collection, false) as ViewGroup
        collection.addView(inflatedView)
        return inflatedView
    }

    override fun destroyItem(container: ViewGroup, position: Int, layout: Any) {
        container.removeView(layout as View)
    }

    /**
     * The inflated view itself is the page key returned by instantiateItem, so an identity check
     * is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return mData.size
    }

    interface NewFeatureAdaptorInterface {
        fun callWebView(url: String, pageTitle: String)
    }
}
