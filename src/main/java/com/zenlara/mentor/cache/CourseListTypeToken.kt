/*
 * Captures the generic List<Course> type so Gson can deserialize it despite erasure.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.Course
import com.google.gson.reflect.TypeToken

internal class CourseListTypeToken : TypeToken<List<Course>>()
