/*
 * Shows address search results as a list of titles and reports the tapped result to an
 * OnAddressSelected listener. Callers replace the whole result set through setData, which redraws
 * every row.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.HereMapAddressMetaData

class HereMapSearchAdaptor (callback: OnAddressSelected) : RecyclerView.Adapter<HereMapSearchAdaptor.SearchViewHolder>() {

    private val addressSearchResult: MutableList<HereMapAddressMetaData> = mutableListOf()

    private var callback: OnAddressSelected? = callback

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    fun setData(addressList: List<HereMapAddressMetaData>) {
        addressSearchResult.clear()
        addressSearchResult.addAll(addressList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        return SearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cat_item, parent, false))
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.address.text = addressSearchResult[position].title

        // The listener gets the result at the position bound here. Because callback is nullable, a
        // null listener makes taps do nothing.
        holder.address.setOnClickListener {
            if (callback != null) {
                callback?.selectAddress(addressSearchResult[position])
            }
        }
    }

    override fun getItemCount(): Int = addressSearchResult.size

    /**
     * callback to main activity on selection
     */
    interface OnAddressSelected{
        fun selectAddress(selectedAddress: HereMapAddressMetaData)
    }

    inner class SearchViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
        var address: TextView = itemView.findViewById(R.id.cat_tv)

    }

}
