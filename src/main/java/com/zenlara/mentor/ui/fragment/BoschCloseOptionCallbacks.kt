package com.zenlara.mentor.ui.fragment

/** Choices of the dialog shown when the SOS card is closed. */
interface BoschCloseOptionCallbacks {
    fun trySosCallAgain()
    fun userAlreadyReceivedCall()
}
