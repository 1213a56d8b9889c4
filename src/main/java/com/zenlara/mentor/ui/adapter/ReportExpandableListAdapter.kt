/*
 * Group and child views are rebuilt from headers fetched from the damage report manager. Children
 * are not stored; they are recomputed from the ReportItem enum for each group's category on every
 * call. A tap on good marks the header here and redraws the list. Taps on damaged and on parts are
 * handed to the three callbacks, which carry the rest of the report flow. Positions double as ids,
 * so ids shift whenever the header list changes.
 */
package com.zenlara.mentor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.DamageReportManager
import com.zenlara.mentor.network.model.ReportCategory
import com.zenlara.mentor.network.model.ReportHeader
import com.zenlara.mentor.network.model.ReportItem
import com.zenlara.mentor.ui.callback.OnCameraRequest
import com.zenlara.mentor.ui.callback.OnThumbDownClick
import com.zenlara.mentor.ui.callback.OnThumbUpClick

/**
 * The vehicle inspection list: one group per category of the report in progress, marked good or
 * damaged; damaged opens the category's parts, and a part asks for a photo (or, for parts with
 * nothing to photograph, goes straight to its comments).
 */
class ReportExpandableListAdapter(
    private val context: Context,
    private val thumbDown: OnThumbDownClick,
    private val thumbUp: OnThumbUpClick,
    private val cameraRequest: OnCameraRequest
) : BaseExpandableListAdapter() {

    /**
     * A snapshot taken at construction; changes in the manager show only after refreshData.
     */
    private var headers: List<ReportHeader> = DamageReportManager.getInstance().getListDataHeader()

    /**
     * Only swaps the snapshot; the list redraws once notifyDataSetChanged is called.
     */
    fun refreshData() {
        headers = DamageReportManager.getInstance().getListDataHeader()
    }

    override fun getGroupCount() = headers.size
    /**
     * Children follow ReportItem declaration order, so childPosition indexes that filtered list.
     */
    override fun getChildrenCount(groupPosition: Int) = itemsOf(headers[groupPosition].category).size
    override fun getGroup(groupPosition: Int): ReportHeader = headers[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int): ReportItem = itemsOf(headers[groupPosition].category)[childPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    /**
     * convertView is reused, so every text, alpha and listener is set anew for the current header.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.report_group_item, parent, false)
        val header = getGroup(groupPosition)
        view.findViewById<TextView>(R.id.report_group_title).text = header.category.toString()
        val good = view.findViewById<TextView>(R.id.report_group_good)
        val damaged = view.findViewById<TextView>(R.id.report_group_damaged)
        // A header that is neither GOOD nor BAD shows both choices dimmed.
        good.alpha = if (header.checkStatus == ReportHeader.CheckStatus.GOOD) 1f else UNSELECTED_ALPHA
        damaged.alpha = if (header.checkStatus == ReportHeader.CheckStatus.BAD) 1f else UNSELECTED_ALPHA
        // thumbUp hears of the tap and the list redraws even when markGood returned false because
        // parts are reported.
        good.setOnClickListener {
            markGood(header)
            notifyDataSetChanged()
            thumbUp.onUpClick(groupPosition)
        }
        // The damaged tap changes no status here; the callback decides what follows.
        damaged.setOnClickListener { thumbDown.onDownClick(groupPosition) }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.report_child_item, parent, false)
        val item = getChild(groupPosition, childPosition)
        // A part counts as reported when the header's reportedItem list holds it; a null list
        // means none.
        val reported = getGroup(groupPosition).reportedItem?.contains(item) == true
        view.findViewById<TextView>(R.id.report_child_title).text = labelOf(item)
        view.findViewById<TextView>(R.id.report_child_state).visibility = if (reported) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.report_child_camera).visibility = if (needsPhoto(item)) View.VISIBLE else View.GONE
        // Parts needing a photo go to the camera request; the others go straight to comments
        // through categoryDoNotNeedPhoto.
        view.setOnClickListener {
            if (needsPhoto(item)) cameraRequest.requestImage(item) else cameraRequest.categoryDoNotNeedPhoto(item)
        }
        return view
    }

    companion object {
        private const val UNSELECTED_ALPHA = 0.35f
        private val NO_PHOTO_ITEMS = setOf(
            ReportItem.Horn, ReportItem.SafetyAccessoriesHeader, ReportItem.MedicalSuppliesHeader, ReportItem.FuelAndFluidHeader
        )

        /**
         * Filters every ReportItem on each call and keeps declaration order.
         */
        fun itemsOf(category: ReportCategory): List<ReportItem> = ReportItem.values().filter { it.category == category }

        /** Parts that can't be shown in a photo (a sound, missing supplies) go straight to comments. */
        fun needsPhoto(item: ReportItem) = item !in NO_PHOTO_ITEMS

        /** A category is good only while none of its parts is reported damaged. */
        fun markGood(header: ReportHeader): Boolean {
            // A single reported part is enough to leave checkStatus as it was and return false.
            if (!header.reportedItem.isNullOrEmpty()) return false
            header.checkStatus = ReportHeader.CheckStatus.GOOD
            return true
        }

        /** "TIRE-FRONT_DRIVER" → "Front driver"; a part without a position takes its category's label. */
        fun labelOf(item: ReportItem): String {
            // Only the text after the first '-' is used: "A-B_C-D" gives "B_C-D", then "B c-d". A
            // name without '-' gives "" and falls to the category label.
            val position = item.getName().substringAfter('-', "")
            if (position.isEmpty()) return item.category.toString()
            return position.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
        }
    }
}
