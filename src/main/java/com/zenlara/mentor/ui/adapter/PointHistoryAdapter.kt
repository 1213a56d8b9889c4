/*
 * Shows a list of Reward entries as rows with a title, a short date and a plus-prefixed point
 * count. Callers pass new lists to submitList, and DIffCallback decides which rows moved, changed
 * or stayed. onCreateViewHolder inflates one row binding per holder. onBindViewHolder looks up the
 * Reward and hands it to VH.bind, which fills the three text views.
 */
package com.zenlara.mentor.ui.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.PointHistoryItemLayoutBinding
import com.zenlara.mentor.network.model.Reward
import com.zenlara.mentor.util.MentorValues

class PointHistoryAdapter : ListAdapter<Reward, PointHistoryAdapter.VH>(DIffCallback()) {

    class DIffCallback : DiffUtil.ItemCallback<Reward>() {
        override fun areItemsTheSame(oldItem: Reward, newItem: Reward): Boolean {
            // Identity is the id alone, so two Rewards with the same id count as one row that
            // changed, not as a removal plus an insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Reward, newItem: Reward): Boolean {
            // Relies on Reward's equals, so a difference in any compared field rebinds that row.
            return oldItem == newItem
        }
    }

    class VH(val binding: PointHistoryItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * attachToRoot is false because RecyclerView attaches the row view itself.
             */
            fun getInstance(parent: ViewGroup): VH {
                return VH(
                    PointHistoryItemLayoutBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }

        fun bind(model: Reward) {
            binding.tvTitle.text = model.title

            val dateString = try {
                // model.date is read as a numeric string of epoch milliseconds and shown as
                // month/day/two-digit year. A null date throws at !! and a non-numeric string
                // throws at toLong, and both end in the catch.
                DateFormat.format("MM/dd/yy", model.date!!.toLong()).toString()
            } catch (ex: Exception) {
                // Any formatting failure shows the localized not-available text in place of a
                // date.
                MentorValues.getString(R.string.not_available)
            }

            binding.tvDate.text = dateString
            binding.tvDate.visibility = if (dateString != null) View.VISIBLE else View.GONE

            // The plus sign is always added, so a value of 5 shows as +5.
            binding.tvPoints.text = "+${model.points}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH.getInstance(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Takes the Reward at the holder's absolute adapter position and leaves all view filling
        // to VH.bind.
        val model = getItem(holder.absoluteAdapterPosition)
        holder.bind(model)
    }
}
