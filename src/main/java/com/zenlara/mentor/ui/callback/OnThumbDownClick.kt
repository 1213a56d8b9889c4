/*
 * Callback that receives the group index of a thumbs-down click.
 */
package com.zenlara.mentor.ui.callback

interface OnThumbDownClick {
    fun onDownClick(groupIndex: Int)
}
