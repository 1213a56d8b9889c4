/*
 * Mutable feedback body whose fields default to zero or empty strings.
 */
package com.zenlara.mentor.network.model

class PlaylistFeedbackBody {
    var rating = 0f
    var user_id = ""
    var moduleCode = ""
    var feedback = ""

}
