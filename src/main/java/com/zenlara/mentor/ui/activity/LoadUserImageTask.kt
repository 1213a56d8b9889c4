/*
 * Passes the session's current userId to SessionManager's loadUserImageDirect.
 */
package com.zenlara.mentor.ui.activity

import com.zenlara.mentor.network.SessionManager

fun refreshCircleUserImages() {
    SessionManager.getInstance().loadUserImageDirect(SessionManager.getInstance().userId)
}
