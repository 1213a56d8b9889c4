/*
 * Lists the screen items of one option of a multi-select question and keeps two stored answers in
 * step with taps. A tap flips an item's selected flag. updateData then writes the option's
 * presence into the parent question's value list and the selected item values under the option's
 * screenId in DerSession.lastUpdateData.formData, and asks the callback to refresh the main list.
 * updateCheckMark shows or hides the check and also calls updateMainAdapter, so every bind and
 * every tap triggers that call.
 */
package com.zenlara.mentor.der.ui.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.view.MultiSelectViewModel
import com.zenlara.mentor.der.model.view.MultiSelectorItem
import com.zenlara.mentor.der.model.view.ScreenItem
import com.zenlara.mentor.der.ui.storage.DerSession

import org.apache.log4j.Logger

class MultiSelectorSubListAdapter(currentParent: MultiSelectViewModel, currentOption: MultiSelectorItem?, callback: MultiSelectorCallback) :
    RecyclerView.Adapter<MultiSelectorSubListAdapter.SubListViewHolder>() {
    private val logger: Logger = Logger.getLogger(MultiSelectorSubListAdapter::class.java.simpleName)
    var currentParent: MultiSelectViewModel? = currentParent
    var currentOption: MultiSelectorItem? = currentOption
    var callback: MultiSelectorCallback? = callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubListViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dvir_predefined_comment_item, parent, false)
        return SubListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SubListViewHolder, position: Int) {
        // Needs currentOption and its listOfScreen to be non-null, or the !! throws. When either
        // is null, getItemCount returns 0, so no row is bound.
        val item: ScreenItem = currentOption!!.listOfScreen?.get(position)!!
        holder.itemTitle.text = item.text
        holder.itemTitle.setOnClickListener {
            item.selected = !item.selected
            // The toggled flag is also written to the list entry at this position.
            currentOption!!.listOfScreen?.get(position)!!.selected = item.selected
            updateData()
            updateCheckMark(item, holder)
        }

        // Runs the same steps as a tap on the title.
        holder.itemCheck.setOnClickListener {
            item.selected = !item.selected
            currentOption!!.listOfScreen?.get(position)!!.selected = item.selected
            updateData()
            updateCheckMark(item, holder)
        }

        updateCheckMark(item, holder)
    }

    override fun getItemCount(): Int {
        return try {
            // A null option or screen list makes the !! throw, and the catch turns that into 0
            // rows.
            currentOption?.listOfScreen!!.size
        } catch (ex: Exception) {
            0
        }
    }

    interface MultiSelectorCallback {
        fun updateMainAdapter()
    }

    inner class SubListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTitle: TextView = itemView.findViewById(R.id.item_title)
        var itemCheck: ImageView = itemView.findViewById(R.id.check_icon)
    }

    /**
     * The option counts as answered in the parent list when at least one of its screen items is
     * selected.
     */
    private fun updateData() {
        var found = false
        var isAnyChildSelected = false
        currentOption!!.listOfScreen!!.forEach {
            if (it.selected) {
                isAnyChildSelected = true
            }
        }
        // Keeps all other parent values, and keeps this option's value only while a child is
        // selected. With option value "opt", stored ["x","opt"] and no child selected becomes
        // ["x"], while stored null with one child selected becomes ["opt"].
        val listOfValues: MutableList<String> = mutableListOf()
        val currentQuestInfo: List<String>? =
            DerSession.lastUpdateData.formData[currentParent!!.id] as List<String>?
        currentQuestInfo?.let { itemList ->
            itemList.forEach {
                if (it == currentOption!!.value) {
                    if (isAnyChildSelected) {
                        listOfValues.add(it)
                        found = true
                    }
                } else {
                    listOfValues.add(it)
                }
            }
        }

        if (isAnyChildSelected && !found) {
            listOfValues.add(currentOption!!.value)
        }

        if (listOfValues.isEmpty()) {
            DerSession.lastUpdateData.formData[currentParent!!.id] = null
        } else {
            DerSession.lastUpdateData.formData[currentParent!!.id] = listOfValues.toList()
        }

        // Collects the selected child values in list order and stores them under screenId; when
        // none is selected, null is stored.
        val list: MutableList<String> = mutableListOf()
        currentOption!!.listOfScreen!!.forEach { item ->
            if (item.selected) {
                list.add(item.value)
            }
        }

        if (list.isEmpty()) {
            DerSession.lastUpdateData.formData[currentOption!!.screenId] = null
        } else {
            DerSession.lastUpdateData.formData[currentOption!!.screenId] = list.toList()
        }

        // The refresh is requested only after both formData entries have been written.
        callback?.updateMainAdapter()
    }

    private fun updateCheckMark(currentScreen: ScreenItem, holder: SubListViewHolder) {
        val result = currentScreen.selected
        if (result) {
            holder.itemCheck.visibility = View.VISIBLE
        } else {
            holder.itemCheck.visibility = View.GONE
        }
        callback?.updateMainAdapter()
    }
}
