/*
 * Lists one Option per row as a labeled checkbox and reports each check or uncheck, together with
 * its Option, to the listener given at construction. The list is fixed when the adapter is built.
 */
package com.zenlara.mentor.mvr.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Option

class MultiCheckBoxAdapter(
    private val items: List<Option>,
    private val callback: OnCheckBoxStateChangedListener
) : RecyclerView.Adapter<MultiCheckBoxAdapter.MultiCheckBoxViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiCheckBoxViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.checkbox_list_item, parent, false)
        return MultiCheckBoxViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MultiCheckBoxViewHolder, position: Int) {
        val currentItem = items[position]
        holder.checkBox.text = currentItem.text
        // Replaces any listener left from an earlier bind of this holder, so each event reports
        // the Option currently shown in the row.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            callback.onCheckBoxChecked(currentItem, isChecked)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class MultiCheckBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(com.mapbox.maps.R.id.checkbox)
    }

    /**
     * Called with the Option and its new checked state on every change.
     */
    interface OnCheckBoxStateChangedListener {
        fun onCheckBoxChecked(option: Option, isChecked: Boolean)
    }
}
