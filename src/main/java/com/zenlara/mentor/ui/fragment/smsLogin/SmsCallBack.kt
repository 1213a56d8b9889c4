package com.zenlara.mentor.ui.fragment.smsLogin

/**
 * The host of the SMS sign-in / password-reset steps and of the country picker: the steps call
 * it to move on, show progress or messages, and read what the user typed.
 */
interface SmsCallBack {
    fun disableBottomButton()
    fun enableBottomButton()
    fun showResetPasswordFragment(phone: String)
    fun showCheckingVerificationCodeFragment(phone: String)
    fun displayProgressDialog()
    fun dismissProgressDialog()
    fun displayDialog(message: String)
    fun displayDialog(title: String, message: String)
    fun displayDialogBackToScreen(title: String, message: String, targetScreen: String)
    fun displayDialogFinish(title: String, message: String)
    fun getPhoneNumber(): String?
    fun getVerificationCode(): String?
}
