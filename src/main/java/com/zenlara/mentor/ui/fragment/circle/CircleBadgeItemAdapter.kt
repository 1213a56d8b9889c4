/*
 * Shows a user's earned badges in a RecyclerView with one inflated item per badge. Glide loads
 * each badge's imgUri into that item's image view.
 */
package com.zenlara.mentor.ui.fragment.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.EarnedBadge

/**
 * The list is only read, so changes made to it later are not shown until the adapter is notified.
 */
class CircleBadgeItemAdapter(
    val badges: List<EarnedBadge>
) : RecyclerView.Adapter<CircleBadgeItemAdapter.VH>() {

    class VH(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(earnedBadge: EarnedBadge) {
            // The image view is looked up again on every bind, and Glide ties the load to this
            // view.
            view.findViewById<ImageView>(R.id.image_badge).run {
                Glide.with(this).load(earnedBadge.imgUri).into(this)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.circle_badge_item_layout, parent, false)
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(badges[position])
    }


    override fun getItemCount(): Int = badges.size
}
