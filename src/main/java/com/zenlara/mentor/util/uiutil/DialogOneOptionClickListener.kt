/*
 * Callback for a dialog with one option, handled in onOptionClicked.
 */
package com.zenlara.mentor.util.uiutil

interface DialogOneOptionClickListener {
    fun onOptionClicked()
}
