/*
 * Supplies ViewPager pages, each inflated from a layout resource id in the given array, so the
 * page count equals the array length. For pages 0, 1, 2 and 5 it also finds a description TextView
 * and fills it from a string resource, raising the first registered-sign character to superscript.
 * instantiateItem adds the page view to the container and returns that same view as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes the key cast to a
 * View.
 */
package com.zenlara.mentor.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zenlara.mentor.business.R
import com.zenlara.mentor.util.MentorValues

class QuickTourPagerAdapter(
    context: Context,
    data: Array<Int>
) : PagerAdapter() {

    /**
     * Used only to obtain a LayoutInflater.
     */
    private var mContext = context
    /**
     * Each element is a layout resource id, and the index equals the page position.
     */
    private var mData = data

    override fun instantiateItem(collection: ViewGroup, position: Int): ViewGroup {
        val group =
            LayoutInflater.from(mContext).inflate(mData[position], collection, false) as ViewGroup

        var tv: TextView? = null;
        var str: SpannableString? = null;
        // Stays -1 for positions with no case, so those pages keep their layout text untouched.
        var strIndex: Int = -1

        try {
            when (position) {
                0 -> {
                    tv = group.findViewById(R.id.quick_tour_dash_tv) as TextView
                    str = SpannableString(
                        MentorValues.getString(R.string.quick_tour_desc_1)
                    )
                    // indexOf finds only the first occurrence, and any later ones stay normal
                    // size.
                    strIndex = MentorValues.getString(R.string.quick_tour_desc_1).indexOf("\u00ae")
                }
                1 -> {
                    tv = group.findViewById(R.id.quick_tour_progress_tv) as TextView
                    str = SpannableString(
                        MentorValues.getString(R.string.quick_tour_desc_2)
                    )
                    strIndex = MentorValues.getString(R.string.quick_tour_desc_2).indexOf("\u00ae")
                }
                2 -> {
                    tv = group.findViewById(R.id.quick_tour_trips_tv) as TextView
                    str = SpannableString(
                        MentorValues.getString(R.string.quick_tour_desc_3)
                    )
                    strIndex = MentorValues.getString(R.string.quick_tour_desc_3).indexOf("\u00ae")
                }
                5 -> {
                    tv = group.findViewById(R.id.quick_tour_trends_tv) as TextView
                    str = SpannableString(
                        MentorValues.getString(R.string.quick_tour_desc_6)
                    )
                    strIndex = MentorValues.getString(R.string.quick_tour_desc_6).indexOf("\u00ae")
                }

            }

            // Show the registered trademark sign as superscript
            if (strIndex != -1) {
                // The span covers exactly one character, from strIndex to strIndex + 1.
                // EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at either edge.
                str?.setSpan(SuperscriptSpan(), strIndex, strIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Text is set only when the sign was found, so a description without it leaves the
                // layout's own text in place.
                tv?.text = str
            }
        } catch (ex: Exception) {
            // If a lookup or span step throws, any SpannableString already built is still applied,
            // possibly without the superscript. tv is still null if the view lookup itself failed.
            tv?.text = str
        }

        collection.addView(group)

        return group;
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key from instantiateItem is the page view itself, so it can be removed directly.
        container.removeView(obj as View)
    }

    override fun getCount() = mData.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
