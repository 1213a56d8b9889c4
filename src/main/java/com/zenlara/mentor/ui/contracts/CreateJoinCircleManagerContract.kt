package com.zenlara.mentor.ui.contracts

import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.model.GenericResponse

/**
 * The server work behind creating or joining a circle. The calls block; the view model runs them
 * on its IO dispatcher.
 */
interface CreateJoinCircleManagerContract {
    /** A successful response holds the new circle's CircleInfo. */
    fun createCircle(circleName: String, allow_push_notification: Int, is_private: Int): GenericResponse

    /** A successful response holds the joined membership's CircleUserInfo. */
    fun joinCircle(circleCode: String): GenericResponse

    fun refreshCache(field: CachePolicyManager.CacheField)

    /** Reads the circle's detail into the cache; false when it can't be read. */
    fun loadCircleDetail(circleId: String): Boolean
}
