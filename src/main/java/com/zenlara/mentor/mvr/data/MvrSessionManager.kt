package com.zenlara.mentor.mvr.data

import androidx.lifecycle.ViewModel
import com.zenlara.mentor.network.EntitlementManager

/**
 * Session manager for MVR module
 */
object MvrSessionManager : ViewModel() {

    // User has at least one course
   fun isUserHasAnyCourse() : Boolean{
       EntitlementManager.getInstance().hasInAppCourses()
    return false
}
}
