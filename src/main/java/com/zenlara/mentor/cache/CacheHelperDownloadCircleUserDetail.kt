/*
 * Fetches one circle member's details through a blocking Retrofit call and merges them into the
 * cached circle data, then reports the outcome to the callback on the main dispatcher. For a
 * predefined circle, the matching user in the predefined circle list gets its score-related fields
 * overwritten in place, the list is stored back and the coaching update timestamp is refreshed.
 * For any other circle, the cached circle detail has the matching user swapped for the downloaded
 * object and is saved again. A non-successful response or any thrown exception ends in
 * onTaskFailed.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.ui.uimodel.NetworkTaskCallback
import com.zenlara.mentor.util.CircleUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CacheHelper.downloadCircleUserDetailCoroutine (
    currentCircleId: String,
    currentUserId: String,
    callBack: NetworkTaskCallback
) {

    try {

        // execute() blocks the current thread until the response arrives; the !! turns a null call
        // into an exception, which the catch turns into onTaskFailed.
        SessionManager.getInstance().loadCircleUserDetail(currentCircleId, currentUserId)!!.execute().let {
            if (it.isSuccessful) {
                val circleUser = it.body()

                log.info("Download Circle UserDetail, onResponse isSuccessful")

                // A null body or missing user id skips all caching but still reaches
                // onTaskComplete below.
                if (circleUser != null && circleUser.userId != null) {

                    if (CircleUtil.isPredefinedCircle(currentCircleId)) {
                        val circles = getPredefinedCircle()?.toMutableList()

                        circles?.forEach { circle ->
                            circle.users?.also { users ->
                                if (circle.id == currentCircleId) {
                                    for (user: CircleUser in users) {
                                        if (user.userId == currentUserId) {
                                            user.stats = circleUser.stats
                                            user.playlistSummary = circleUser.playlistSummary
                                            user.ecoScore = circleUser.ecoScore
                                            user.scores = circleUser.scores
                                            user.previousScores = circleUser.previousScores
                                            // Stops at the first match, so any later entries with
                                            // the same user id keep their old values.
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // Throws when getPredefinedCircle returned null, which leads to
                        // onTaskFailed instead of completion.
                        predefinedCircleList = circles!!
                        SessionManager.getInstance().lastCoachingUpdateTimeStamp = Date().time
                    } else {
                        // Replace the matching user of the cached circle with the downloaded one
                        getCircleDetail(currentCircleId)?.let { circle ->

                            val users = arrayListOf<CircleUser>()

                            // A circle with null users throws here. If no entry matches, the
                            // rebuilt list equals the old one and the downloaded user is not
                            // added.
                            circle.users!!.forEach { user ->
                                if (user.userId == circleUser.userId!!) {
                                    users.add(circleUser)
                                } else {
                                    users.add(user)
                                }
                            }

                            circle.users = users

                            // Save the updated circle details
                            setCircleDetail(currentCircleId, circle)
                        }
                    }
                } else {
                    log.error("Download Circle UserDetail, user id is null!! for $currentUserId")
                }

                withContext(Dispatchers.Main) {
                    callBack.onTaskComplete()
                }
                // Returning here skips the onTaskFailed call at the end, which only error
                // responses and exceptions reach.
                return

            } else {
                // After the error handler runs, control leaves the let and try blocks and falls
                // through to onTaskFailed.
                SessionManager.getInstance().handleRetrofitErrors(it.raw(), it.code())
            }
        }

    } catch (e: Exception) {
        log.error("Failed to get the user information! ${e.localizedMessage}")
    }

    withContext(Dispatchers.Main) {
        callBack.onTaskFailed()
    }
}
