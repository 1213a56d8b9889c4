/*
 * Replays the push payloads that were queued while driving, once a broadcast with the expected
 * action reports that the user is not driving. After logout the queue is discarded without being
 * shown. While is_driving is true, the queue is left for a later broadcast or message.
 */
package com.zenlara.mentor.firebaseMessage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenlara.mentor.network.SessionManager
import org.apache.log4j.Logger

class MentorFirebaseQueueManager : BroadcastReceiver() {
    companion object {
        const val FIREBASE_QUEUE_MANAGER_ACTION = "com.zenlara.firebase.queue.manager.action"
        const val FIREBASE_QUEUE_MANAGER_PERMISSION = "com.zenlara.firebase.queue.manager"
    }

    val logger = Logger.getLogger("MentorFirebaseQueueManager")

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action // get the action
        // A null intent gives a null action, so it is rejected here as well.
        if (FIREBASE_QUEUE_MANAGER_ACTION != action) {
            logger.info("Intent is null or action is not matched!!")
            return
        }
        // Check if the user already log out
        if (SessionManager.getInstance().accessToken.isEmpty()) {
            logger.warn("The user logged out clean the queue:[${SessionManager.getInstance().messageQueue.size}]")
            SessionManager.getInstance().cleanTheMessageQueue()
            return
        }

        // Check if the user is driving stop the notification here!
        if (isUserDriving(intent!!)) {
            logger.info("Ignore the queue:[${SessionManager.getInstance().messageQueue.size}] the user is driving")
            return
        }


        logger.info("Handling the queue notifications! Number of messages in queue:[${SessionManager.getInstance().messageQueue.size}]")
        if (SessionManager.getInstance().messageQueue.isNotEmpty()) {
            for (message in SessionManager.getInstance().messageQueue) {
                val mentorMessagingHelper = MentorFirebaseMessagingHelper()
                mentorMessagingHelper.createPushNotification(message)
            }
            SessionManager.getInstance().cleanTheMessageQueue()
        }

    }

    /**
     * A broadcast without the is_driving extra counts as not driving, so it drains the queue.
     */
    private fun isUserDriving(intent: Intent): Boolean {
        return intent.getBooleanExtra("is_driving", false)
    }
}
