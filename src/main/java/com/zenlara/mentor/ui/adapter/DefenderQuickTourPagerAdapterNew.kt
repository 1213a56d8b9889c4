/*
 * Shows a fixed sequence of quick-tour pages, one per layout resource, and lets any page that has
 * a close view call onCloseClick. Each position's view type is its layout id, so holders are
 * inflated directly from that id and are reused only between positions that share a layout. On
 * every bind, the feature texts get the bullet treatment. Once pages is set, the header,
 * description and image are overwritten from it.
 */
package com.zenlara.mentor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenlara.mentor.business.R

class DefenderQuickTourPagerAdapterNew(
    private val layouts: List<Int>,
    val onCloseClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var pages: List<PageData> = emptyList()
    override fun getItemViewType(position: Int): Int {
        return layouts[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return layouts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        val entriesListId = listOf(
            R.id.tv_feature1,
            R.id.tv_feature2,
            R.id.tv_feature3,
            R.id.tv_feature4,
            R.id.tv_feature5,
            R.id.tv_feature6,
            R.id.tv_feature7
        )
        // Ids that a page's layout lacks are skipped. Text that already starts with "•" is left
        // alone, which stops a rebound view from being wrapped a second time whenever the
        // placeholder's output begins with that bullet.
        entriesListId.forEach { entryId ->
            holder.itemView.findViewById<TextView>(entryId)?.let { textView ->
                if (textView.text?.toString()?.startsWith("•") == false) {
                    textView.text =
                        context.getString(R.string.dot_placeholder, textView.text.toString())
                }
            }
        }

        // The close handler is attached only on pages whose layout has image_close.
        holder.itemView.findViewById<View>(R.id.image_close)?.setOnClickListener {
            onCloseClick()
        }

        // Unlike the lookups above, these three are not null-checked, so every layout needs
        // tv_head, image_main and description whenever pages is non-empty.
        val textView = holder.itemView.findViewById<TextView>(R.id.tv_head)
        val imageView = holder.itemView.findViewById<ImageView>(R.id.image_main)
        val description = holder.itemView.findViewById<TextView>(R.id.description)

        // While pages is empty, the layout's own image and texts are left as they are. Once it
        // is set, it is indexed by adapter position and needs an entry for every layout.
        if (this.pages.isNotEmpty()) {
            val pageData = pages[holder.bindingAdapterPosition]
            Glide.with(holder.itemView)
                .load(pageData.drawable).into(imageView)
            textView.text = pageData.title
            description.text = pageData.description
        }
    }
}
