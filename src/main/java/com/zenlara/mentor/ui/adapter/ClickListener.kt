/*
 * Declares a callback reporting an item click by its category string.
 */
package com.zenlara.mentor.ui.adapter

interface ClickListener {
    fun itemClicked(itemCategory: String)
}
