/*
 * Keeps the course list and the current form step as Gson JSON strings in the app's default shared
 * preferences, next to their save timestamps and the current step name. Each save writes its
 * fields in one editor batch committed with apply(), so the write reaches disk asynchronously.
 * Readers return null, a default or zero instead of throwing, and log parse failures.
 * getCourseState reads the stored list back on every call and searches it by course name.
 */
package com.zenlara.mentor.mvr.reposistory

import android.preference.PreferenceManager
import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.mvr.data.entity.AvailableCourse
import com.zenlara.mentor.mvr.data.entity.CourseStatus
import com.zenlara.mentor.mvr.data.entity.CourseStep
import com.zenlara.mentor.mvr.utils.MvrConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.log4j.Logger

class MvrCourseStorageImpl : MvrCourseStorage {
    companion object{
        private val logger = Logger.getLogger("MvrCourseStorageImpl")
        private const val AVAILABLE_COURSE_LIST_KEY = "AVAILABLE_COURSE_LIST_KEY"
        private const val CURRENT_SAVED_COURSE_KEY = "CURRENT_SAVED_COURSE_KEY"
        private const val AVAILABLE_COURSE_LAST_UPDATE_TIME_STAMP_KEY = "AVAILABLE_COURSE_LAST_UPDATE_TIME_STAMP_KEY"
        private const val CURRENT_COURSE_NAME_KEY = "CURRENT_COURSE_NAME_KEY"
        private const val CURRENT_SAVED_COURSE_TIME_STAMP_KEY = "CURRENT_SAVED_COURSE_TIME_STAMP_KEY"
    }

    /**
     * Serializes the list, where Gson turns a null list into the JSON text null, and stamps the
     * current time in the same edit so the timestamp tracks the last list write.
     */
    override fun saveAvailableCourses(availableCourses: List<AvailableCourse>?) {
        val json = Gson().toJson(availableCourses)
        PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).edit()
            .putString(AVAILABLE_COURSE_LIST_KEY, json)
            .putLong(AVAILABLE_COURSE_LAST_UPDATE_TIME_STAMP_KEY, System.currentTimeMillis())
            .apply()
    }
    /**
     * Returns 0 when the course list has never been saved.
     */
    override fun getLastAvailableCoursesTimeStamp(): Long {
        return PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context)
            .getLong(AVAILABLE_COURSE_LAST_UPDATE_TIME_STAMP_KEY, 0)
    }

    /**
     * Returns null when nothing is stored, when the JSON fails to parse, or when it parses to
     * something other than a list, such as a stored null.
     */
    override fun getSaveAvailableCourses(): List<AvailableCourse>? {
        var result: List<AvailableCourse>? = null
        try {
            val json = PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context)
                .getString(AVAILABLE_COURSE_LIST_KEY, "") ?: ""
            logger.debug("getSaveAvailableCourses(), Saved data for AVAILABLE_COURSE_LIST_KEY: $json")
            try {
                val type = object : TypeToken<List<AvailableCourse>>() {}.type
                if (json.isNotEmpty()) {
                    val res = Gson().fromJson<Any?>(json, type)
                    if (res is MutableList<*>) {
                        // The cast is unchecked and elements are not verified, so entries may be
                        // null; getCourseState skips those.
                        result = res as List<AvailableCourse>
                    }
                }
            } catch (e: Exception) {
                logger.error("Failed to read from storage the $AVAILABLE_COURSE_LIST_KEY, ${e.localizedMessage}")
            }
        } catch (e: Exception) {
            logger.error("Exception in $AVAILABLE_COURSE_LIST_KEY, ${e.localizedMessage}")
        }
        return result
    }

    override fun saveCurrentFormName(name: String) {
        PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).edit()
            .putString(CURRENT_COURSE_NAME_KEY, name)
            .apply()
    }

    /**
     * Falls back to MvrConstants.DEFAULT_COUSER_STEP when no name has been stored; the elvis
     * covers the platform type that getString returns.
     */
    override fun getCurrentSavedFormName(): String {
        val json = PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context)
            .getString(CURRENT_COURSE_NAME_KEY, MvrConstants.DEFAULT_COUSER_STEP)
        return json ?: MvrConstants.DEFAULT_COUSER_STEP
    }

    override fun getLastSaveCurrentSavedFormTimeStamp(): Long {
        return PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context)
            .getLong(CURRENT_SAVED_COURSE_TIME_STAMP_KEY, 0)
    }
    /**
     * Also overwrites the stored name with the step's name, or empty text when the step has none,
     * so getCurrentSavedFormName follows the last saved step; the save time is stamped in the same
     * batch.
     */
    override fun saveCurrentSavedForm(courseStep: CourseStep) {
        val json = Gson().toJson(courseStep)
        logger.debug("saveCurrentSavedForm, json:$json")
        PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context).edit()
            .putString(CURRENT_SAVED_COURSE_KEY, json)
            .putString(CURRENT_COURSE_NAME_KEY, courseStep.name?:"")
            .putLong(CURRENT_SAVED_COURSE_TIME_STAMP_KEY, System.currentTimeMillis())
            .apply()
    }

    /**
     * A missing entry is read as empty text, which Gson turns into no object, so the result stays
     * null; a parse error is logged and also gives null.
     */
    override fun getCurrentSavedForm(): CourseStep? {
        var result: CourseStep? = null
        try {
            val json = PreferenceManager.getDefaultSharedPreferences(EdMentorApp.context)
                .getString(CURRENT_SAVED_COURSE_KEY, "") ?: ""
            val type = object : TypeToken<CourseStep>() {}.type
            val res = Gson().fromJson<Any?>(json, type)
            if (res is CourseStep) {
                result = res
            }
        } catch (e: Exception) {
            logger.error("Failed to read the latest saved data, ${e.localizedMessage}")
        }
        return result
    }

    /**
     * Checks stored courses in order and returns the status of the first whose course equals
     * subjectName. A missing list or no match gives CourseStatus.NOT_SUPPORTED. Example: with one
     * stored course Math, asking for Math returns CourseStatus.getCourseStatus of its
     * courseStatus, and asking for anything else returns NOT_SUPPORTED.
     */
    override fun getCourseState(subjectName: String): CourseStatus {
        val manist = getSaveAvailableCourses()
        manist?.let {
            for (item in manist) {
                // Null entries in the deserialized list are skipped.
                item?.run {
                    if (item.course == subjectName) {
                        return CourseStatus.getCourseStatus(item.courseStatus)
                    }
                }
            }
        }
        return CourseStatus.NOT_SUPPORTED
    }

}
