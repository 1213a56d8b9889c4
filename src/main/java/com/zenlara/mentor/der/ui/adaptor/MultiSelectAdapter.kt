/*
 * Lists multi-select options with a check icon and keeps the stored answer for question parentId
 * in step with taps. An option with its own screen is not toggled here: a tap passes it to
 * openScreenView, and its check shows when any of its screen items is selected. A plain option
 * flips its selected flag and its check changes at once. updateCurrentItem then rewrites the
 * stored value list in DerSession.lastUpdateData.formData, and the whole option list is passed to
 * updateAnswer.
 */
package com.zenlara.mentor.der.ui.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.view.MultiSelectorItem
import com.zenlara.mentor.der.model.view.ScreenItem
import com.zenlara.mentor.der.ui.storage.DerSession

class MultiSelectAdapter(parentId: String, private var itemList: List<MultiSelectorItem>, callback: MultiSelectCallback) :
    RecyclerView.Adapter<MultiSelectAdapter.MultiSelectViewHolder>() {

    var callback: MultiSelectCallback? = callback
    var parentId: String? = parentId

    /**
     * Swaps the options and redraws all rows; the stored answers in DerSession are left as they
     * are.
     */
    fun setData(items: MutableList<MultiSelectorItem>) {
        this.itemList = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dvir_predefined_comment_item, parent, false)
        return MultiSelectViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MultiSelectViewHolder, position: Int) {
        val item = itemList[position]
        holder.itemTitle.text = itemList[position].label

        // For example, a screen option whose screen items are [unselected, selected] shows the
        // check even when its own selected flag is false.
        if ((item.hasScreen && isAnyItemSelected(itemList[position].listOfScreen)) || (!item.hasScreen && item.selected)) {
            holder.itemCheck.visibility = View.VISIBLE
        } else {
            holder.itemCheck.visibility = View.GONE
        }

        // The title and the check icon run the same steps, so tapping either one toggles the
        // option or opens its screen.
        holder.itemTitle.setOnClickListener {
            if (itemList[position].hasScreen) {
                callback?.openScreenView(itemList[position])
            } else {
                itemList[position].selected = !itemList[position].selected
                if (itemList[position].selected) {
                    holder.itemCheck.visibility = View.VISIBLE
                } else {
                    holder.itemCheck.visibility = View.GONE
                }
                updateCurrentItem(item)
                callback?.updateAnswer(itemList)
            }
        }
        holder.itemCheck.setOnClickListener {
            if (itemList[position].hasScreen) {
                callback?.openScreenView(itemList[position])
            } else {
                itemList[position].selected = !itemList[position].selected
                if (itemList[position].selected) {
                    holder.itemCheck.visibility = View.VISIBLE
                } else {
                    holder.itemCheck.visibility = View.GONE
                }
                updateCurrentItem(item)
                callback?.updateAnswer(itemList)
            }
        }
    }

    interface MultiSelectCallback {
        fun openScreenView(screenId: MultiSelectorItem)
        fun updateAnswer(items: List<MultiSelectorItem>)
    }

    /**
     * Rebuilds the stored values by keeping every other value in order, keeping this option's
     * value only while it is selected, and appending it if it is selected but not yet stored. For
     * example, with stored ["a","b"], deselecting "b" gives ["a"] and selecting "c" gives
     * ["a","b","c"]. An empty result is stored as null rather than as an empty list.
     */
    private fun updateCurrentItem(currentScreen: MultiSelectorItem) {
        var found = false
        val listOfValues: MutableList<String> = mutableListOf()
        val selectedId = currentScreen.selected
        val currentQuestInfo: List<String>? = DerSession.lastUpdateData.formData[parentId] as List<String>?
        currentQuestInfo?.let { itemList ->
            itemList.forEach {
                if (it == currentScreen.value) {
                    if (selectedId) {
                        listOfValues.add(it)
                        found = true
                    }
                } else {
                    listOfValues.add(it)
                }
            }
        }

        if (selectedId && !found) {
            listOfValues.add(currentScreen.value)
        }

        if (listOfValues.isEmpty()) {
            DerSession.lastUpdateData.formData[parentId] = null
        } else {
            DerSession.lastUpdateData.formData[parentId] = listOfValues.toList()
        }
    }

    /**
     * A null list counts as nothing selected.
     */
    private fun isAnyItemSelected(listOfScreen: List<ScreenItem>?): Boolean {
        listOfScreen?.let {
            listOfScreen.forEach {
                if (it.selected) {
                    return true
                }
            }
        }

        return false
    }

    inner class MultiSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTitle: TextView = itemView.findViewById(R.id.item_title)
        var itemCheck: ImageView = itemView.findViewById(R.id.check_icon)
    }
}
