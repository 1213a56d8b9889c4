/*
 * Displays earned badges, each with its image, title, description and an awarded date reformatted
 * for display. The list is diffed by badge id. Rows respond to taps only in the Defender
 * environment, where a tap passes the badge at the row's current position to clickListener.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.EarnedBadgeItemLayoutBinding
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.EarnedBadge
import java.text.SimpleDateFormat
import java.util.Locale

class EarnedBadgesAdapter : ListAdapter<EarnedBadge, EarnedBadgesAdapter.VH>(DIffCallback()) {

    class DIffCallback : DiffUtil.ItemCallback<EarnedBadge>() {
        override fun areItemsTheSame(oldItem: EarnedBadge, newItem: EarnedBadge): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EarnedBadge, newItem: EarnedBadge): Boolean {
            return oldItem == newItem
        }
    }

    var clickListener: ((EarnedBadge) -> Unit)? = null


    /**
     * Replaces any earlier listener. Rows already bound pick up the new one, because clickListener
     * is read at tap time.
     */
    fun setonClickListener(pClickListener: (EarnedBadge) -> Unit) {
        clickListener = pClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH.getInstance(parent)


    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(holder.adapterPosition)
        holder.bind(item)
        if (EnvironmentManager.isDefender()) {
            holder.itemView.setOnClickListener {
                // The position is read again at tap time so that it reflects moves since the bind.
                // NO_POSITION, returned while the row's item is being removed, is ignored.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) clickListener?.invoke(getItem(pos))
            }
        }

    }

    class VH(val binding: EarnedBadgeItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {


        fun bind(model: EarnedBadge) {
            Glide.with(binding.ivEarnedBadgeLogo).load(model.imgUri).into(binding.ivEarnedBadgeLogo)
            binding.tvTitle.text = model.title
            binding.tvDescription.text = model.description

            // The stored timestamp is parsed (with milliseconds and no zone) and reformatted as
            // abbreviated month, day and year, then upper-cased. Parsing and month names both
            // follow the device locale. If parsing throws, the raw earnedDate is shown unchanged.
            var formattedDate: String = try {
                val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                val targetFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                val date = originalFormat.parse(model.earnedDate)
                (date?.let {
                    targetFormat.format(it)
                } ?: model.earnedDate).uppercase(Locale.getDefault())
            } catch (e: Exception) {
                model.earnedDate
            }
            binding.tvDate.text = binding.root.context.getString(R.string.awarded_x, formattedDate)
        }


        companion object {
            fun getInstance(parent: ViewGroup): VH {
                // The view is inflated against parent to get its layout params but is not
                // attached, because RecyclerView adds the view itself.
                val binding = EarnedBadgeItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return VH(binding)
            }
        }
    }
}
