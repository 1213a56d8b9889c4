/*
 * Implements CreateJoinCircleManagerContract by passing each call straight to the SessionManager
 * singleton or to CachePolicyManager, with no logic of its own. Callers decide when to call
 * refreshCache or loadCircleDetail after a create or a join.
 */
package com.zenlara.mentor.ui.manager

import com.zenlara.mentor.cache.CachePolicyManager
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.GenericResponse
import com.zenlara.mentor.ui.contracts.CreateJoinCircleManagerContract

/** Creates and joins circles through the session's gateway and refreshes the circle cache. */
class CreateJoinCircleManager : CreateJoinCircleManagerContract {
    /**
     * The two Int flags are passed through exactly as given; no values are checked here.
     */
    override fun createCircle(circleName: String, allow_push_notification: Int, is_private: Int): GenericResponse =
        SessionManager.getInstance().createCircle(circleName, allow_push_notification, is_private)

    override fun joinCircle(circleCode: String): GenericResponse = SessionManager.getInstance().joinCircle(circleCode)

    override fun refreshCache(field: CachePolicyManager.CacheField) = CachePolicyManager.instance.refreshCache(field)

    override fun loadCircleDetail(circleId: String): Boolean = SessionManager.getInstance().loadCircleDetail(circleId)
}
