/*
 * Shows a list of courses, each either completed or still assigned, and passes taps on a row's
 * buttons to two callbacks that the screen registers. DiffCallback lets ListAdapter work out which
 * rows changed when a new list is submitted. Each MyViewHolder resets its views and click handlers
 * on every bind. The callbacks are read when a button is tapped, not when a row is bound, so they
 * may be set before or after rows appear.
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
import com.zenlara.mentor.copilotandroid.databinding.DefenderPlayListItemLayoutBinding
import com.zenlara.mentor.eventtrack.EventTracker
import com.zenlara.mentor.network.model.Course
import com.zenlara.mentor.util.MentorValues
import java.util.Date

class DefenderPlaylistAdapter :
    ListAdapter<Course, DefenderPlaylistAdapter.MyViewHolder>(DiffCallback()) {

    /**
     * Stays null until set. While it is null, taps on Start, Resume or Retake do nothing, and the
     * rate field below does the same for Rate.
     */
    private var mPlayClickListener: ((Course) -> Unit)? = null
    private var mRateClickListener: ((Course) -> Unit)? = null
    fun setOnPlayClickListener(playClickListener: (Course) -> Unit) {
        this.mPlayClickListener = playClickListener
    }

    fun setOnRateClickListener(rateClickListener: (Course) -> Unit) {
        this.mRateClickListener = rateClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): MyViewHolder {
        val binding =
            DefenderPlayListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = getItem(position)
        holder.bindData(data)
    }

    inner class MyViewHolder(val binding: DefenderPlayListItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * This is captured when the holder is created, before any bind changes the color. A
         * recycled row that last showed an assigned course can then get back the layout's own
         * description color when it shows a completed one.
         */
        private val defaultDescColors = binding.courseDesc.textColors

        fun bindData(course: Course) {
            with(binding) {
                courseCategory.text = course.category
                courseDesc.text = course.name
                if (course.completedOn != null) {
                    // If completedOn is not a whole number of milliseconds, it becomes 0L, and the
                    // row then shows the Unix epoch as its completion date.
                    val timeStampMillis = course.completedOn?.toLongOrNull() ?: 0L
                    val date = Date(timeStampMillis)
                    val formattedDate = DateFormat.format("MMM dd, yyyy", date)
                    courseCompletedDate.text = MentorValues.getString(R.string.completed_on)
                        .plus(" ")
                        .plus(formattedDate)
                    courseDesc.setTextColor(defaultDescColors)
                    layoutButtonsCompleted.visibility = View.VISIBLE
                    layoutButtonsAssigned.visibility = View.GONE
                } else {
                    courseDesc.setTextColor(MentorValues.getColor(R.color.main_text_color))
                    layoutButtonsAssigned.visibility = View.VISIBLE
                    layoutButtonsCompleted.visibility = View.GONE
                }
                // Start, Resume and Retake all open the course through the play callback and
                // differ only in the event name. For example, a course named Basics logs
                // Playlist_Basics_Start.
                buttonStart.setOnClickListener {
                    EventTracker.trackFirebaseEvent("Playlist_${course.name}" + "_Start")
                    mPlayClickListener?.invoke(course)
                }
                buttonResume.setOnClickListener {
                    EventTracker.trackFirebaseEvent("Playlist_${course.name}" + "_Resume")
                    mPlayClickListener?.invoke(course)
                }
                buttonRetake.setOnClickListener {
                    EventTracker.trackFirebaseEvent("Playlist_${course.name}" + "_Retake")
                    mPlayClickListener?.invoke(course)
                }

                buttonRate.setOnClickListener {
                    EventTracker.trackFirebaseEvent("Playlist_${course.name}" + "_Rate")
                    mRateClickListener?.invoke(course)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Course>() {

        override fun areItemsTheSame(oldItem: Course, newItem: Course): Boolean {
            // Rows are matched by productCode, so a course whose other fields change is updated in
            // place instead of being removed and reinserted.
            return oldItem.productCode == newItem.productCode
        }

        override fun areContentsTheSame(oldItem: Course, newItem: Course): Boolean {
            // The content check relies on Course's equals, so any difference it reports causes the
            // row to be rebound.
            return oldItem == newItem
        }
    }

}
