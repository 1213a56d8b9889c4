/*
 * Lays out categories.size rows of one view type followed by a single submit row of another type.
 * Positions 0 to size-1 map straight to categories, and position size is the button. Each bind
 * rebuilds a location's part labels from its ReportItem, so the rows show the damage state the
 * items hold at bind time. Clicks go back to the GuidedReportListInterface listener as indexes.
 */
package com.zenlara.mentor.dvcr.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.dvcr.interfaces.GuidedReportListInterface
import com.zenlara.mentor.dvcr.model.ReportItem
import com.zenlara.mentor.dvcr.utils.StringUtil

/**
 * The guided inspection overview: one row per location (category) with its parts (sub-categories)
 * and whether damage was reported on each, then the submit button. A tap on a location or part
 * opens it; the button submits.
 */
class GuidedReportCategoryListAdapter(
    private val categories: List<ReportItem>,
    private val listener: GuidedReportListInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A plain holder: views are looked up again on each bind instead of being kept in fields.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Example: 4 locations give 5 rows, and the last one (position 4) is the submit button.
     */
    override fun getItemCount() = categories.size + 1

    override fun getItemViewType(position: Int) = if (position < categories.size) CATEGORY else SUBMIT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == CATEGORY) R.layout.guided_report_category_item else R.layout.guided_report_submit_item
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == categories.size) {
            view.setOnClickListener { listener.clickOnSubmitButton() }
            return
        }
        val category = categories[position]
        view.requireViewById<TextView>(R.id.report_category_name).apply {
            text = label(this, category)
            // Reads holder.bindingAdapterPosition when the click happens, not the position bound
            // earlier, so a row that has moved since binding reports its current index.
            setOnClickListener { listener.clickOnCategory(holder.bindingAdapterPosition) }
        }
        val parts = view.requireViewById<LinearLayout>(R.id.report_sub_category_container)
        // A recycled row still holds the previous location's part views. Clearing them first keeps
        // them from piling up.
        parts.removeAllViews()
        category.subItemsList.forEachIndexed { index, part ->
            parts.addView(TextView(view.context).apply {
                text = label(this, part)
                // setPadding takes pixels, not dp.
                setPadding(0, 8, 0, 8)
                setOnClickListener { listener.clickOnSubCategory(holder.bindingAdapterPosition, index) }
            })
        }
    }

    /**
     * The template key picks a translated name, falling back to the item's own name. That name is
     * then placed in the damage-found or the no-damage text, depending on isHasDamage.
     */
    private fun label(view: TextView, item: ReportItem): String {
        val name = StringUtil.getStringResourceByName(view.context, item.uiComponentObject?.itemNameKey, item.itemName)
        return view.context.getString(if (item.isHasDamage) R.string.guided_report_damage_found else R.string.guided_report_no_damage, name)
    }

    companion object {
        private const val CATEGORY = 0
        private const val SUBMIT = 1
    }
}
