package com.zenlara.mentor.ui.fragment

/** Choices of the dialog shown when the insurance offer card is closed. */
interface JerryCloseOptionCallbacks {
    fun onReminderMeLaterSelection()
    fun onNotInterestingSelection()
}
