/*
 * Declares how the course list, the current form step and its name are stored and read back, along
 * with when each was last saved.
 */
package com.zenlara.mentor.mvr.reposistory

import com.zenlara.mentor.mvr.data.entity.AvailableCourse
import com.zenlara.mentor.mvr.data.entity.CourseStatus
import com.zenlara.mentor.mvr.data.entity.CourseStep

interface MvrCourseStorage {
    fun saveAvailableCourses(availableCourses: List<AvailableCourse>?)
    fun getSaveAvailableCourses(): List<AvailableCourse>?
    fun getLastAvailableCoursesTimeStamp(): Long
    fun saveCurrentFormName(name: String)
    fun getCurrentSavedFormName(): String
    fun saveCurrentSavedForm(courseStep: CourseStep)
    fun getCurrentSavedForm(): CourseStep?
    fun getCourseState(subjectName: String): CourseStatus
    fun getLastSaveCurrentSavedFormTimeStamp(): Long
}
