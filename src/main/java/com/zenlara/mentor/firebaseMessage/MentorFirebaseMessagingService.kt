/*
 * Receives push messages from Firebase and hands their data payloads to
 * MentorFirebaseMessagingHelper, but only while an access token is set. While SessionManager
 * reports active driving, payloads are queued instead of shown. The next payload that arrives when
 * not driving first replays and clears the whole queue, then shows itself. A refreshed token only
 * resets a flag in SessionManager.
 */
package com.zenlara.mentor.firebaseMessage

import com.zenlara.mentor.network.SessionManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.apache.log4j.Logger

class MentorFirebaseMessagingService : FirebaseMessagingService() {
    private val logger = Logger.getLogger("MentorFirebaseMessagingService")

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        logger.info("fire_base_messaging, The Token has been refreshed}")
        SessionManager.getInstance().resetTokenFlag()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Check if the user already logged in
        if (SessionManager.getAccessToken().isNotEmpty()) {

            // Messages whose data map is empty are ignored entirely.
            if (remoteMessage.data.isNotEmpty()) {
                logger.info("fire_base_messaging, handling a new FireBase messages")
                val payload = remoteMessage.data

                // check if the app is driving
                if (SessionManager.getInstance().isActiveDriving) {
                    // save in the queue
                    logger.info("fire_base_messaging, Since the user driving, adding to the queue. Queue size: ${SessionManager.getInstance().messageQueue.size}")
                    SessionManager.getInstance().addToMessageQueue(payload)
                    logger.info("fire_base_messaging,  Queue size: ${SessionManager.getInstance().messageQueue.size}")
                    return
                }


                // if the user not driving, handling the queue
                if (SessionManager.getInstance().messageQueue.isNotEmpty()) {
                    logger.info("fire_base_messaging, Number of messages in queue:[${SessionManager.getInstance().messageQueue.size}]")
                    for (message in SessionManager.getInstance().messageQueue) {
                        val mentorMessagingHelper = MentorFirebaseMessagingHelper()
                        mentorMessagingHelper.createPushNotification(message)
                    }

                    SessionManager.getInstance().cleanTheMessageQueue()
                }

                val mentorMessagingHelper = MentorFirebaseMessagingHelper()
                mentorMessagingHelper.createPushNotification(payload)

            }
        }
    }
}
