/*
 * Shows the rules for earning reward points as rows, each with a description and a plus-prefixed
 * point value. Callers submit lists of RewardRule. DIffCallback treats rules with the same name as
 * the same row and rebinds a row when equals differs. Each holder is filled by VH.bind, called
 * from onBindViewHolder.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.copilotandroid.databinding.RewardItemLayoutBinding
import com.zenlara.mentor.network.model.RewardRule

class RewardPointHowToEarnAdapter : ListAdapter<RewardRule, RewardPointHowToEarnAdapter.VH>(DIffCallback()) {

    class DIffCallback : DiffUtil.ItemCallback<RewardRule>() {
        override fun areItemsTheSame(oldItem: RewardRule, newItem: RewardRule): Boolean {
            // The name is the identity key, so two rules sharing a name are diffed as one item.
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: RewardRule, newItem: RewardRule): Boolean {
            return oldItem == newItem
        }
    }

    class VH(val binding: RewardItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun getInstance(parent: ViewGroup): VH {
                return VH(
                    RewardItemLayoutBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }

        fun bind(model: RewardRule) {
            binding.tvTitle.text = model.desc
            // The plus sign is always added, so a rule worth 10 points shows as +10.
            binding.tvPoints.text = "+${model.points}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH.getInstance(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Takes the rule at the holder's current adapter position and passes it to bind.
        val model = getItem(holder.adapterPosition)
        holder.bind(model)
    }
}
