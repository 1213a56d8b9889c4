/*
 * Shows each photo of a form as a row labelled with the photo string resource and a number, and
 * hands taps on a row's name or delete icon back to a ClickOnPhotoListListener by position. Names
 * are read from the adapter's photoList, but the row count comes from the session's photo list, so
 * both lists need the same size for binding to stay in range.
 */
package com.zenlara.mentor.der.ui.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlara.mentor.business.R
import com.zenlara.mentor.der.model.form.PhotoItemModel
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.util.MentorValues

import org.apache.log4j.Logger

class FormPhotoListAdapter(photoList: MutableList<PhotoItemModel>, callback: ClickOnPhotoListListener) :
    RecyclerView.Adapter<FormPhotoListAdapter.PhotoListViewHolder>() {
    var photoList: MutableList<PhotoItemModel> = photoList
    var callback: ClickOnPhotoListListener? = callback
    private val logger: Logger = Logger.getLogger(FormPhotoListAdapter::class.java.simpleName)

    interface ClickOnPhotoListListener {
        fun showDeletePhotoOption(position: Int)
        fun showPhoto(position: Int)
    }

    /**
     * Replaces the list and redraws every row, but the row count still follows the session list.
     */
    fun setData(photoList: MutableList<PhotoItemModel>) {
        this.photoList = photoList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.photo_name_item, parent, false)
        return PhotoListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PhotoListViewHolder, position: Int) {
        // The photo number is the part of the name after the first underscore
        val photoNumber = try {
            // With no underscore, indexOf gives -1 and the whole name is used, so "photo_3" gives
            // "3" and "photo" gives "photo". If reading the entry throws, such as for a position
            // past the end of photoList, the label falls back to 1.
            photoList[position].photoName.substring(photoList[position].photoName.indexOf("_") + 1)
        } catch (error: Exception) {
            logger.error("Failed to get index " + error.localizedMessage)
            1
        }

        holder.photoName.text = "${MentorValues.getString(R.string.photo)} $photoNumber"
        // These listeners capture the position from this bind, so callbacks report the position
        // the row had when it was last bound.
        holder.photoName.setOnClickListener {
            callback?.showPhoto(position)
        }
        holder.closeIcon.setOnClickListener {
            callback?.showDeletePhotoOption(position)
        }
    }

    override fun getItemCount(): Int {
        return SessionManager.getInstance().derUserDerPhotoList.photoList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is never reused for another position;
     * onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class PhotoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var photoName: TextView = itemView.findViewById(R.id.photo_name)
        var closeIcon: ImageView = itemView.findViewById(R.id.delete_icon)
    }
}
