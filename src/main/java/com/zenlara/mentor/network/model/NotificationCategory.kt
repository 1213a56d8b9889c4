/*
 * Maps the string ids "1" to "4" onto four notification categories, with CIRCLE as the fallback.
 */
package com.zenlara.mentor.network.model

enum class NotificationCategory (val categoryId: String){
    CIRCLE("1"),
    TRIPS("2"),
    DRIVING_TIPS("3"),
    MENTOR_REWARDS("4");
    companion object {
        /**
         * Null, empty or unrecognised ids all resolve to CIRCLE, so this never returns null. For
         * example, "2" gives TRIPS while "7" gives CIRCLE.
         */
        fun getCategoryId(categoryId : String?) : NotificationCategory {
            if(categoryId.isNullOrEmpty()) return CIRCLE

            return when(categoryId) {
                CIRCLE.categoryId -> CIRCLE
                TRIPS.categoryId -> TRIPS
                DRIVING_TIPS.categoryId -> DRIVING_TIPS
                MENTOR_REWARDS.categoryId -> MENTOR_REWARDS
                else -> CIRCLE
            }
        }
    }
}
