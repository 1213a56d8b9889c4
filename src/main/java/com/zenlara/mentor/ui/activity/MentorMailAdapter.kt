/*
 * Feeds a fixed list of MentorMail items into a RecyclerView. onCreateViewHolder inflates each row
 * through data binding, and VH.bind writes only the item's title into it.
 */
package com.zenlara.mentor.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.MentorMailItemLayoutBinding

class MentorMailAdapter(val mails:List<MentorMail>):RecyclerView.Adapter<MentorMailAdapter.VH>() {

    class VH(val binding: MentorMailItemLayoutBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(mentorMail: MentorMail) {
            binding.textMailTitle.text = mentorMail.title
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding: MentorMailItemLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.mentor_mail_item_layout,parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(mails[position])
    }

    /**
     * The count comes from the list passed at construction, which the adapter never changes.
     */
    override fun getItemCount(): Int = mails.size

}
