package com.zenlara.mentor.network.model

/**
 * One predefined comment offered for a report item, and whether the driver ticked it.
 */
class PredefinedCommentData(val item: DVCRCommentItem.CommentItem) {
    var isSelected: Boolean = false
}
