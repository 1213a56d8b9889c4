/*
 * Callback for a two-option dialog, with separate negative and positive handlers.
 */
package com.zenlara.mentor.util.uiutil

interface DialogTwoOptionClickListener {
    fun onNegativeClicked()
    fun onPositiveClicked()
}
