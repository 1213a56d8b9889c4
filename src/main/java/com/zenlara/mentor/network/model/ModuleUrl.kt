package com.zenlara.mentor.network.model

/** v2/users/{userId}/modules/{code}/url answers with the same body as getCourseLink. */
typealias ModuleUrl = CourseResponse
