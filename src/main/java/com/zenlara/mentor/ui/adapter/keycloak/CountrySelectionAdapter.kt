/*
 * Shows a list of CountryStateModel as dropdown rows in the platform's spinner dropdown layout.
 * Each row shows the entry's code when useCode is true, otherwise its name.
 */
package com.zenlara.mentor.ui.adapter.keycloak

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.zenlara.mentor.network.model.CountryStateModel

class CountrySelectionAdapter(
    context: Context,
    private var countryList: List<CountryStateModel>,
    private var useCode: Boolean
) :
    BaseAdapter() {
    var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
     * notify an attached view for the new rows to appear.
     */
    fun setData(countryList: List<CountryStateModel>) {
        this.countryList = countryList
    }

    override fun getCount(): Int {
        return countryList.size
    }

    override fun getItem(position: Int): CountryStateModel {
        return countryList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a row only when convertView is null and otherwise reuses the recycled one. The row
     * must contain a CheckedTextView with id text1, which the platform layout supplies.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        if (convertView == null) {
            convertView =
                inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        }
        val tv = convertView!!.findViewById<CheckedTextView>(android.R.id.text1)
        if (useCode) {
            tv.text = countryList[position].code
        } else {
            tv.text = countryList[position].name
        }
        return convertView
    }
}
