package com.zenlara.mentor.ui.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.Course
import com.zenlara.mentor.ui.fragment.PresentCourseCallBack
import java.util.Date

/**
 * The playlist's courses: category, name and, for a completed course, its completion date. The
 * row or its button starts the course through [callback]. The list is the caller's own list,
 * refilled in place before notifyDataSetChanged.
 */
class CourseAdapter(
    private val activity: FragmentActivity,
    private val courses: List<Course>,
    private val callback: PresentCourseCallBack?
) : RecyclerView.Adapter<CourseAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val category: TextView = view.findViewById(R.id.course_item_category)
        val name: TextView = view.findViewById(R.id.course_item_name)
        val completed: TextView = view.findViewById(R.id.course_item_completed)
        val start: Button = view.findViewById(R.id.course_item_start)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_course, parent, false))

    override fun getItemCount() = courses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val course = courses[position]
        holder.category.text = course.category ?: ""
        holder.name.text = course.name ?: ""
        val completedOn = completedDate(course)
        holder.completed.visibility = if (completedOn != null) View.VISIBLE else View.GONE
        holder.completed.text = completedOn?.let {
            activity.getString(R.string.completed_on) + " " + DateFormat.format("MMM dd, yyyy", it)
        }
        holder.itemView.setOnClickListener { callback?.startCourse(course) }
        holder.start.setOnClickListener { callback?.startCourse(course) }
    }

    companion object {
        /** completedOn holds epoch milliseconds; null when the course is not completed or the value is not a number. */
        fun completedDate(course: Course): Date? = course.completedOn?.trim()?.toLongOrNull()?.let { Date(it) }
    }
}
