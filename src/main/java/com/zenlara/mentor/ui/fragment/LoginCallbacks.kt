package com.zenlara.mentor.ui.fragment

/** The login screen's host: after a successful sign-in with [emailOrPhone], go on to the app. */
interface LoginCallbacks {
    fun startLaunchActivity(emailOrPhone: String, isEmail: Boolean)
}
