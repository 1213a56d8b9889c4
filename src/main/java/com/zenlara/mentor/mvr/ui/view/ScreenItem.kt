/*
 * Serializable selectable entry pairing display text with a value.
 */
package com.zenlara.mentor.mvr.ui.view

import java.io.Serializable

data class ScreenItem(val text: String, val value: String, var selected: Boolean): Serializable{
    override fun toString(): String = "ScreenItem(text='$text', value='$value', selected=$selected)"
}
