/*
 * One selectable option with its value, its selection flag and the entries of its linked screen,
 * made Serializable; toString leaves out the screen entries.
 */
package com.zenlara.mentor.mvr.ui.view

import java.io.Serializable

data class MultiSelectorItem(
    val label: String,
    val value: String,
    val hasScreen: Boolean,
    val screenId: String?,
    var selected: Boolean,
    val listOfScreen: List<ScreenItem>?
) : Serializable{
    override fun toString(): String {
        return "MultiSelectorItem(name='$label', id='$value', hasScreen=$hasScreen, screenId=$screenId, selected=$selected)"
    }
}
