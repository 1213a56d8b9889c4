/*
 * Receives each answer change from a form row, with its element id.
 */
package com.zenlara.mentor.mvr.ui.view

interface UserUpdateAnswerCallBack {
    fun userUpdateAnswer(newAnswer: Any?, currentItemId: String, isAnswerProvided: Boolean)
}
