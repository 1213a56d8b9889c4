/*
 * Lets form element view models ask their adapter to redraw one row by position.
 */
package com.zenlara.mentor.mvr.ui.adapter

interface FormViewAdapterCallBack {
    fun refreshElement(row: Int)
}
