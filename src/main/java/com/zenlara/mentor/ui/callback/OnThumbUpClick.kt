/*
 * Callback that receives the group index of a thumbs-up click.
 */
package com.zenlara.mentor.ui.callback

interface OnThumbUpClick {
    fun onUpClick(groupIndex: Int)
}
