/*
 * Lists circles by name in a RecyclerView. Tapping a name calls selectListener, and tapping the
 * edit icon calls editClickedListener. Each listener receives the circle found at the holder's
 * current adapter position, so a tap resolves to the row that is showing at that moment.
 */
package com.zenlara.mentor.ui.fragment.circle

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.copilotandroid.databinding.CircleItemLayoutBinding
import com.zenlara.mentor.network.model.Circle

class CircleItemAdapter(
    val circles: List<Circle>,
    val selectListener: (Circle) -> Unit,
    val editClickedListener: (Circle) -> Unit
) : RecyclerView.Adapter<CircleItemAdapter.VH>() {

    class VH(val binding: CircleItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(circle: Circle) {
            // Only the name is bound. The click handlers are set in onBindViewHolder.
            binding.textCircleName.text = circle.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            CircleItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(circles[position])
        // Each bind replaces the previous listeners on the recycled views. The position is read
        // when the tap happens rather than captured here, so it stays correct after the list is
        // reordered or changed.
        holder.binding.textCircleName.setOnClickListener {
            val pos = holder.adapterPosition
            // NO_POSITION means the holder is no longer tied to a row, so the tap is ignored
            // instead of being used as an index into circles.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            selectListener(circles[pos])
        }
        holder.binding.imageEdit.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            editClickedListener(circles[pos])
        }
    }

    override fun getItemCount(): Int = circles.size
}
