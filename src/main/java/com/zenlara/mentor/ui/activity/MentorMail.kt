/*
 * One mail entry: an id and the title the list shows.
 */
package com.zenlara.mentor.ui.activity

data class MentorMail(val id: Int, val title: String)
