/*
 * Response holding one optional url that stays null unless set.
 */
package com.zenlara.mentor.network.model

data class CourseResponse(
    var url: String?=null
)
