/*
 * Lists UserRewardItem redemptions as rows with a formatted point amount and a short date, and
 * forwards row taps to a callback set by the caller. ListAdapter diffs submitted lists through
 * DIffCallback using id and equals. VH.bind fills the text. onBindViewHolder attaches a click
 * listener that re-reads the item when the row is tapped. While showRewardDetail is null, taps do
 * nothing.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.RedemptionItemLayoutBinding
import com.zenlara.mentor.network.model.UserRewardItem
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class RedemptionAdapter : ListAdapter<UserRewardItem, RedemptionAdapter.VH>(DIffCallback()) {

    /**
     * Set by the owning screen and invoked with the tapped item.
     */
    var showRewardDetail: ((UserRewardItem) -> Unit)? = null
    class DIffCallback : DiffUtil.ItemCallback<UserRewardItem>() {
        override fun areItemsTheSame(oldItem: UserRewardItem, newItem: UserRewardItem): Boolean {
            // Rows are matched by id alone, and equals then decides whether a matched row is
            // rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserRewardItem, newItem: UserRewardItem): Boolean {
            return oldItem == newItem
        }
    }

    class VH(val binding: RedemptionItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun getInstance(parent: ViewGroup): VH {
                return VH(
                    RedemptionItemLayoutBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }

        fun bind(model: UserRewardItem) {
            binding.tvTitle.text = binding.root.context.getString(
                R.string.redeem_points_value,
                "%,d".format(abs(model.points ?: 0))
            )

            val dateStr = try {
                // createdAt is expected as local ISO text with milliseconds and no zone, with 'T'
                // as a literal. Both formatters use the device locale and time zone.
                val responseFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                val localFormat = SimpleDateFormat("MM/dd/yy", Locale.getDefault())
                // parse throws on null or non-matching text, which lands in the catch. The row
                // then shows the raw createdAt, or an empty string when it is null.
                val date = responseFormat.parse(model.createdAt)
                if (date != null) {
                    localFormat.format(date)
                } else {
                    model.createdAt ?: ""
                }
            } catch (ex: Exception) {
                model.createdAt ?: ""
            }
            binding.tvDate.text = dateStr
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH.getInstance(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val model = getItem(holder.absoluteAdapterPosition)
        holder.bind(model)

        holder.binding.redemptionItemContainer.setOnClickListener {
            // Position is re-read at tap time because the row may have moved or been removed since
            // binding. NO_POSITION means it is no longer in the adapter.
            val position = holder.absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val rewardItem = getItem(position)
            // Items whose redeem_type equals this one value open no detail. Every other type,
            // including null, is forwarded.
            if (rewardItem?.redeem_type != "ECOLAB") {
                showRewardDetail?.invoke(rewardItem)
            }
        }
    }
}
