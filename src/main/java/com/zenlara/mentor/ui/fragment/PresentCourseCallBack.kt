package com.zenlara.mentor.ui.fragment

import com.zenlara.mentor.network.model.Course

/** A course row was tapped: open the course. */
interface PresentCourseCallBack {
    fun startCourse(course: Course?)
}
