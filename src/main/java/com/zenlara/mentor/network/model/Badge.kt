package com.zenlara.mentor.network.model

/** The badge list of v1/VRMEU/users/{userId}/badges is the list of UserBadge. */
typealias Badge = UserBadge
