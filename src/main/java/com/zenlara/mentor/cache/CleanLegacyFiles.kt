/*
 * Deletes a fixed list of cached data files by passing each file name, with the application
 * Context read from EdMentorApp.context, to deleteFile. The names are private constants of the
 * class, and deleteAllOfflineFile is its one method. It returns nothing and does not report
 * failures to the caller.
 */
package com.zenlara.mentor.cache

import android.content.Context

import com.zenlara.mentor.EdMentorApp
import com.zenlara.mentor.util.Util.deleteFile

class CleanLegacyFiles {

    /**
     * Bare file names with no directory part; deleteFile decides where they resolve.
     */
    private val USER_TRIP_LIST_FILE = "user_trip_list_file_v2.txt"
    private val DRIVER_STATS_FILE = "driver_stats_file_v2.txt"
    private val DRIVER_INDEX_RESPONSE_FILE = "driver_index_response_file.txt"
    private val TRIP_DETAIL_FILE = "trip_detail_v2.txt"
    private val DRIVER_TRENDS_FILE = "driver_trends_file_v2.txt"
    private val LOCAL_DRIVER_INDEX_FILE = "local_driver_index_file.txt"

    //FILENAME For Courses
    private val COURSES_LIST_FILE = "courses_list_file.txt"

    private val CIRCLE_LIST_FILE = "circle_list_file.txt"
    private val CIRCLE_DETAIL_FILE = "circle_detail_file.txt"
    private val USER_IMAGE_BYTE = "user_image_byte.txt"
    private val USER_IMAGE_TIMESTAMP = "user_image_timestamp.txt"
    private val CIRCLE_MESSAGES = "circle_messages.txt"
    private val CIRCLE_UNREAD_MESSAGE_COUNT = "circle_unread_message_count.txt"
    private val MODULE_SUMMARY_DATA = "module_summary_data.txt"
    private val MODULE_SUMMARY_TIMESTAMP = "module_summary_timestamp.txt"

    fun deleteAllOfflineFile() {
        try {
            val mentorApp: Context? = EdMentorApp.context
            // With a null context the method skips every deletion and returns quietly.
            if (null != mentorApp) {

                // All fifteen calls share one try block, so an exception thrown by any call skips
                // every call after it, and the empty catch then hides that exception.
                deleteFile(mentorApp, USER_TRIP_LIST_FILE)
                deleteFile(mentorApp, DRIVER_STATS_FILE)
                deleteFile(mentorApp, DRIVER_INDEX_RESPONSE_FILE)
                deleteFile(mentorApp, TRIP_DETAIL_FILE)
                deleteFile(mentorApp, DRIVER_TRENDS_FILE)
                deleteFile(mentorApp, COURSES_LIST_FILE)

                deleteFile(mentorApp, CIRCLE_LIST_FILE)
                deleteFile(mentorApp, CIRCLE_DETAIL_FILE)

                deleteFile(mentorApp, LOCAL_DRIVER_INDEX_FILE)
                deleteFile(mentorApp, USER_IMAGE_BYTE)
                deleteFile(mentorApp, USER_IMAGE_TIMESTAMP)

                deleteFile(mentorApp, CIRCLE_MESSAGES)
                deleteFile(mentorApp, CIRCLE_UNREAD_MESSAGE_COUNT)
                deleteFile(mentorApp, MODULE_SUMMARY_DATA)
                deleteFile(mentorApp, MODULE_SUMMARY_TIMESTAMP)
            }

        } catch (e: Exception) {
        }
    }

}
