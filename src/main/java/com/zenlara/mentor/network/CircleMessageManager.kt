/*
 * Keeps no state of its own: messages and unread counts live in SessionManager's cacheHelper. Each
 * count method reads a map from the cache, copies it, changes the copy and writes it back whole.
 * loadCircleMessages is the path for fetched messages: it counts those from other users that are
 * newer than the session's last fetch time, then stores the whole list. Outgoing messages are
 * built by formMessage and sent by sendCircleMessage on a worker thread, with the result posted to
 * the main thread.
 */
package com.zenlara.mentor.network

import android.os.Handler
import android.os.Looper
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.model.CircleDirectMessageCountMap
import com.zenlara.mentor.network.model.CircleMessage
import com.zenlara.mentor.network.model.CircleMessages
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.NetworkResponseStatus
import com.zenlara.mentor.ui.BackgroundTaskListenerWithContent
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.Util
import org.apache.log4j.Logger

/**
 * Circle messages: builds outgoing ones, sends them, stores fetched ones and keeps the unread
 * counts (group per circle, direct per circle and sender, activities per circle).
 */
class CircleMessageManager private constructor() {

    companion object {
        /** Activity messages whose text is one of these are a poke or a tease, not free text. */
        const val ED_POKE = "ED_POKE"
        const val ED_TEASE = "ED_TEASE"
        private val log: Logger = Logger.getLogger(CircleMessageManager::class.java.simpleName)
        /**
         * One lazily created instance per process. getInstance is synchronized so two threads
         * can't each create one.
         */
        private var current: CircleMessageManager? = null

        @Synchronized
        fun getInstance(): CircleMessageManager = current ?: CircleMessageManager().also { current = it }
    }

    /**
     * Getters, so each use goes to the current SessionManager instance and its cache.
     */
    private val session get() = SessionManager.getInstance()
    private val cache get() = session.cacheHelper

    /**
     * Looks in the cached circle detail first, then in the predefined circles. Returns null when
     * the circle or the user is in neither.
     */
    fun findUserById(userId: String, circleId: String): CircleUser? =
        (session.getCircleDetailFromCache(circleId) ?: session.predefinedCircleList?.firstOrNull { it.id == circleId })
            ?.users?.firstOrNull { it.userId == userId }

    /** A message to the whole circle. */
    fun formMessage(text: String, circleId: String, isComment: Boolean): CircleMessage =
        formMessage(text, circleId, ArrayList(), ArrayList(), false, isComment, null).apply { isGroupMessage = true }

    /**
     * A message to [toIds]; [includeUser] adds the sender to the recipients, [isComment] makes it an
     * activity (poke, tease, coaching note) rather than a chat message.
     */
    fun formMessage(text: String, circleId: String, toIds: List<String>, toNames: List<String>, includeUser: Boolean, isComment: Boolean, vrmCreatorId: String?): CircleMessage {
        val me = session.userId
        // The sender's name comes from the circle's member record, else from the cached profile as
        // "first last" trimmed (a missing last name leaves just the first), else it is empty.
        val myName = findUserById(me, circleId)?.let { Util.getUserName(it) } ?: session.getCircleUserProfile(me)?.let { "${it.firstName ?: ""} ${it.lastName ?: ""}".trim() } ?: ""
        return CircleMessage().apply {
            messageText = text
            this.circleId = circleId
            fromDriverId = me
            fromDriverName = myName
            messageTimestamp = System.currentTimeMillis()
            // Copies the caller's list so it stays untouched. The sender is added only if not
            // already listed, so it never appears twice.
            toDriverIds = toIds.toMutableList().also { if (includeUser && me !in it) it.add(me) }
            // A name is added only when the id list grew past the names, so ids and names stay in
            // step. Example: ids [a, b] with names [A, B] and includeUser gives three of each. Ids
            // that already hold the sender add nothing to either list.
            toDriverNames = toNames.toMutableList().also { if (includeUser && toDriverIds!!.size > it.size) it.add(myName) }
            isGroupMessage = false
            isActivityMessage = isComment
            managerId = vrmCreatorId
        }
    }

    fun getMessagesByCircleId(circleId: String): MutableList<CircleMessage> = cache.getGroupMessages(circleId).toMutableList()

    /**
     * Null entries in the cached list are dropped.
     */
    fun getMessagesByUserAndCircle(circleId: String, userId: String): MutableList<CircleMessage> = cache.getDirectMessages(circleId, userId).filterNotNull().toMutableList()

    /**
     * Returns 0 when the circle or the sender has no stored count.
     */
    fun getUnreadMessageCount(circleId: String, userId: String): Int? = cache.getUnreadMessageCount()?.get(circleId)?.scores?.get(userId) ?: 0

    fun resetUnreadMessageCount(circleId: String, userId: String) = setDirectCount(circleId, userId, 0)

    fun getUnreadGroupMessageCount(circleId: String): Int? = cache.getUnreadGroupMessageCount()?.get(circleId) ?: 0

    fun resetUnreadGroupMessageCount(circleId: String) {
        // Copying into a new HashMap avoids changing the cached map in place before it is stored
        // again.
        cache.setUnreadGroupMessageCount(HashMap(cache.getUnreadGroupMessageCount() ?: emptyMap()).apply { put(circleId, 0) })
    }

    private fun setDirectCount(circleId: String, userId: String, count: Int) {
        val all = HashMap(cache.getUnreadMessageCount() ?: emptyMap())
        // The circle's entry is replaced by a new map holding the old scores plus this one. Other
        // circles' entries are kept as they were.
        all[circleId] = CircleDirectMessageCountMap().apply { scores = HashMap(all[circleId]?.scores ?: emptyMap()).apply { put(userId, count) } }
        cache.setUnreadMessageCount(all)
    }

    /** Stores fetched messages and counts the ones from others as unread. */
    fun loadCircleMessages(messages: CircleMessages) {
        // Messages without a circle id are dropped. A null list, or one that is empty after that,
        // returns before any count or message is stored.
        val list = messages.circleMessages?.filter { it.circleId != null } ?: return
        if (list.isEmpty()) return
        val me = session.userId
        // since is the stored previous fetch time and is only read here. A message stamped at or
        // before it is not counted; a missing timestamp counts as 0.
        val since = session.lastMessageFetchTimeStamp
        val group = HashMap(cache.getUnreadGroupMessageCount() ?: emptyMap())
        val activity = HashMap(cache.getUnreadActivityCount() ?: emptyMap())
        val direct = HashMap(cache.getUnreadMessageCount() ?: emptyMap())
        for (m in list) {
            // The user's own messages and old ones are skipped for counting, but they are still
            // stored with the rest at the end.
            if (m.fromDriverId == me || (m.messageTimestamp ?: 0L) <= since) continue
            val circleId = m.circleId!!
            // The branches are exclusive and checked in this order: a message flagged both
            // activity and group counts only as activity. A direct message counts only when the
            // user is a recipient, under the sender's id. Example: two new direct messages from u1
            // in circle c add 2 to direct[c].scores[u1].
            when {
                m.isActivityMessage == true -> activity[circleId] = (activity[circleId] ?: 0) + 1
                m.isGroupMessage == true -> group[circleId] = (group[circleId] ?: 0) + 1
                m.toDriverIds?.contains(me) == true && m.fromDriverId != null -> {
                    val scores = HashMap(direct[circleId]?.scores ?: emptyMap())
                    scores[m.fromDriverId!!] = (scores[m.fromDriverId!!] ?: 0) + 1
                    direct[circleId] = CircleDirectMessageCountMap().apply { this.scores = scores }
                }
            }
        }
        // All three maps are written back even when nothing changed.
        cache.setUnreadGroupMessageCount(group)
        cache.setUnreadActivityCount(activity)
        cache.setUnreadMessageCount(direct)
        cache.setCircleMessages(list, null)
    }

    /** Sends off the main thread; the listener runs on the main thread with the new message id. */
    fun sendCircleMessage(message: CircleMessage, listener: BackgroundTaskListenerWithContent) {
        // A new thread for each send, because session.sendCircleMsg blocks on the network.
        Thread {
            val status = try {
                val response = session.sendCircleMsg(message)
                // Any status other than SUCCESS, including a null response, reports the generic
                // internal error text. An exception reports its own message, or empty text when it
                // has none.
                if (response?.status == "SUCCESS") NetworkResponseStatus(true, response.value ?: "")
                else NetworkResponseStatus(false, MentorValues.getString(R.string.internal_error))
            } catch (e: Exception) {
                log.error("Failed to send the circle message: " + e.localizedMessage)
                NetworkResponseStatus(false, e.localizedMessage ?: "")
            }
            // Posting to the main looper lets the listener touch views.
            Handler(Looper.getMainLooper()).post { listener.onTaskComplete(status) }
        }.start()
    }
}
