package com.zenlara.mentor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.PredefinedCommentData

/**
 * The predefined comments of a damaged report item. A tap ticks or unticks a comment (the ticks
 * live in the caller's PredefinedCommentData objects) and tells the listener whether any is
 * ticked; the "other" comment instead asks the listener for a free-text comment.
 */
class PredefinedCommentAdapter(
    private val context: Context,
    private val comments: List<PredefinedCommentData>,
    private val listener: OnOtherClickedListener
) : RecyclerView.Adapter<PredefinedCommentAdapter.Holder>() {

    interface OnOtherClickedListener {
        fun onOtherClicked()
        fun disableDoneButton()
        fun enableDoneButton()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.predefined_comment_title)
        val check: ImageView = view.findViewById(R.id.predefined_comment_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.predefined_comment_item, parent, false))

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = comments[position]
        holder.title.text = data.item.displayName ?: data.item.name
        holder.check.visibility = if (data.isSelected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            if (data.item.isTypeOther) {
                listener.onOtherClicked()
            } else {
                data.isSelected = !data.isSelected
                holder.check.visibility = if (data.isSelected) View.VISIBLE else View.INVISIBLE
                if (comments.any { it.isSelected }) listener.enableDoneButton() else listener.disableDoneButton()
            }
        }
    }
}
