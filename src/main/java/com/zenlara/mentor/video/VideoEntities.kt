/*
 * Exposes every Video constant as a list, in declaration order.
 */
package com.zenlara.mentor.video

val listVideos = listOf(
    Video.WELCOME_TO_MENTOR,
    Video.FICO_SAFE_DRIVING_SCORE,
    Video.CIRCLES,
    Video.COACHING,
    Video.EMERGENCY_RESPONSE_SERVICES,
    Video.ECO_DRIVE,
    Video.REWARDS
)
